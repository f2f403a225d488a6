/*
 * Connects MainActivity to its layout. The pager is stored on the activity, along with an icon, a
 * label and a row for each of home, rescue and mine, and the three rows also get debounced click
 * listeners. All three rows call the same onViewClicked, which must tell them apart by id. unbind
 * clears every field and listener, and there is no parent binding to release.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biggerlens.social.widget.CostomViewPager;
import com.drarivik.rescueapp.R;

/**
 * Binds the pager and the three tabs. Taps on the tabs go to onViewClicked, which tells them apart
 * by view id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View llHomeView;

  private View llMineView;

  private View llRescueView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Lookups start from the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The view at vp_main must be a CostomViewPager, or the lookup fails.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", CostomViewPager.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", AppCompatImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", AppCompatTextView.class);
    // The row is both a field and a click target, so it is found once, cast for the field, and
    // kept in llHomeView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayoutCompat.class);
    llHomeView = view;
    // Debounced: further taps are ignored until the main thread has handled this one, so a fast
    // double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRescue = Utils.findRequiredViewAsType(source, R.id.iv_rescue, "field 'ivRescue'", AppCompatImageView.class);
    target.tvRescue = Utils.findRequiredViewAsType(source, R.id.tv_rescue, "field 'tvRescue'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_rescue, "field 'llRescue' and method 'onViewClicked'");
    target.llRescue = Utils.castView(view, R.id.ll_rescue, "field 'llRescue'", LinearLayoutCompat.class);
    llRescueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", AppCompatImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayoutCompat.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity with no references to the old views.
    target.vpMain = null;
    target.ivHome = null;
    target.tvHome = null;
    target.llHome = null;
    target.ivRescue = null;
    target.tvRescue = null;
    target.llRescue = null;
    target.ivMine = null;
    target.tvMine = null;
    target.llMine = null;

    // Listeners are removed in a different order from the one they were bound in; each removal
    // stands on its own.
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    llRescueView.setOnClickListener(null);
    llRescueView = null;
  }
}
