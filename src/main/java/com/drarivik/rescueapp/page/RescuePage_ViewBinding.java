/*
 * Binds a RescuePage's layout to its fields and sends clicks on six views to its single
 * onViewClicked handler, then undoes both in unbind. The constructor looks up each view by id in
 * the source view. Butter Knife's Utils fails at bind time if a required view is absent or has the
 * wrong type, and the description string names the field or method for that error. Each clickable
 * view is kept in a field here only so that unbind can detach its listener. Calling unbind a
 * second time throws.
 */
package com.drarivik.rescueapp.page;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.drarivik.rescueapp.R;

public class RescuePage_ViewBinding implements Unbinder {
    /**
     * The page being bound; null means unbind has already run.
     */
    private RescuePage target;
    /**
     * Four of these views (location, AED marker, rescuer marker, open) have no field on the page
     * and are held only for their listeners.
     */
    private View ivLocationView;
    private View pTipView;
    private View ivMarkerAedView;
    private View ivMarkerRescuerView;
    private View tvCallView;
    private View tvOpenView;

    public RescuePage_ViewBinding(final RescuePage target, View source) {
        this.target = target;

        // Reused for every clickable view, so each one must be copied into its own field before
        // the next lookup.
        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", AppCompatTextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayoutCompat.class);
        // Looked up once as a plain View and then cast, so the same instance serves as the page
        // field and as the listener host.
        view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
        target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", AppCompatTextView.class);
        tvCallView = view;
        // Butter Knife's debouncing listener ignores a rapid second click before the first has
        // been handled, and doClick receives the clicked view so the page can tell the views
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_tip, "field 'pTip' and method 'onViewClicked'");
        target.pTip = Utils.castView(view, R.id.p_tip, "field 'pTip'", ImageView.class);
        pTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRescueMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvRescueMode'", AppCompatTextView.class);
        // Only a click handler is bound here; the page gets no field for this view.
        view = Utils.findRequiredView(source, R.id.iv_marker_aed, "method 'onViewClicked'");
        ivMarkerAedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_marker_rescuer, "method 'onViewClicked'");
        ivMarkerRescuerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
        ivLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
        tvOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RescuePage target = this.target;
        // Guards against a second call, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the page fields stops them from holding views after the layout goes away.
        target.mMapView = null;
        target.tvCity = null;
        target.tvAddress = null;
        target.llTip = null;
        target.tvCall = null;
        target.pTip = null;
        target.tvRescueMode = null;

        // Each anonymous listener captures the page, so removing it drops that reference from the
        // view.
        tvCallView.setOnClickListener(null);
        tvCallView = null;
        pTipView.setOnClickListener(null);
        pTipView = null;
        ivMarkerAedView.setOnClickListener(null);
        ivMarkerAedView = null;
        ivMarkerRescuerView.setOnClickListener(null);
        ivMarkerRescuerView = null;
        ivLocationView.setOnClickListener(null);
        ivLocationView = null;
        tvOpenView.setOnClickListener(null);
        tvOpenView = null;
    }
}
