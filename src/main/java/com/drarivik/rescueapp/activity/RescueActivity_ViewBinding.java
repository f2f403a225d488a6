/*
 * Connects RescueActivity to its layout after the parent binding has run. Fifteen views are stored
 * on the activity, among them the app bar, two lists, the map, and the input and voice bars, and
 * eight clickable views get debounced listeners. Five of those clickable views are also fields;
 * iv_send, iv_more and iv_cancel are kept only so their listeners can be removed. unbind clears
 * fields and listeners in turn, then releases the parent.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Binds the rescue screen (map, group and chat lists, input and voice bars). Every click goes to
 * onViewClicked, which tells the views apart by id; iv_more is the toolbar's icon.
 */
public class RescueActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RescueActivity target;

  private View ivSendView;

  private View ivMoreView;

  private View ivAddView;

  private View ivStartView;

  private View tvCommitView;

  private View ivCancelView;

  private View tvCancelView;

  private View ivVoiceView;

  @UiThread
  public RescueActivity_ViewBinding(RescueActivity target) {
    // Without an explicit root, every lookup searches the window's decor view, so views anywhere
    // in the window, the toolbar included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RescueActivity_ViewBinding(final RescueActivity target, View source) {
    // The parent binding runs first, so its views are bound before this screen's own.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", EasyRecyclerView.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", EasyRecyclerView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    // Views that are both fields and click targets are found once, cast for the field, and kept in
    // their own field for unbind.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", AppCompatImageView.class);
    ivAddView = view;
    // Debounced: taps that arrive before the main thread has handled this one are dropped, so a
    // double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", AppCompatImageView.class);
    ivStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", AppCompatTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain field with no listener, unlike its neighbours.
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", AppCompatTextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayoutCompat.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayoutCompat.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayoutCompat.class);
    // The activity has no field for this view; the local keeps it only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onViewClicked'");
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same onViewClicked receives this tap too, so the method must tell iv_more apart from the
    // other seven by id.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like iv_send, this view is a click target only.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RescueActivity target = this.target;
    // A null target means the binding was already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, so the activity holds no stale views.
    target.appBar = null;
    target.rvGroup = null;
    target.rvMain = null;
    target.map = null;
    target.tvTime = null;
    target.ivAdd = null;
    target.etContent = null;
    target.ivVoice = null;
    target.ivStart = null;
    target.tvCancel = null;
    target.tvSecond = null;
    target.tvCommit = null;
    target.llVoice = null;
    target.llInput = null;
    target.llBottom = null;

    // Each stored view loses its listener before the reference is dropped.
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;

    // The parent is released last, after this screen's own fields and listeners.
    super.unbind();
  }
}
