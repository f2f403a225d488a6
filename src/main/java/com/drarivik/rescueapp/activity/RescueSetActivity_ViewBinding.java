/*
 * Wires a RescueSetActivity to its layout. The constructor finds the two time labels and three
 * tappable views under the given root. It stores the labels in the activity's fields and keeps the
 * tappable views here so unbind can detach them. Each tap reaches the activity's onViewClicked
 * with the tapped view, so that method tells the taps apart by view. unbind clears this class's
 * part first and the toolbar binding's part last.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Binds the two time labels and routes the start, end and save taps to onViewClicked.
 */
public class RescueSetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private RescueSetActivity target;

  private View llStartView;

  private View llEndView;

  private View tvUpdateView;

  @UiThread
  public RescueSetActivity_ViewBinding(RescueSetActivity target) {
    // The window's decor view is the search root, so every id is looked up in the whole window,
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RescueSetActivity_ViewBinding(final RescueSetActivity target, View source) {
    // The toolbar fields are bound first, so a layout missing a toolbar view fails before any of
    // the lookups below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when tv_start is absent or is not an AppCompatTextView, so a
    // layout change shows up at bind time rather than as a null later.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", AppCompatTextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
    llStartView = view;
    // The debouncing listener ignores rapid repeat clicks until the main thread re-enables it, so
    // a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
    llEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RescueSetActivity target = this.target;
    // Calling unbind twice is treated as an error, not as a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvEnd = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity, so
    // a view that outlives the screen does not keep it alive.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;

    // The toolbar fields are cleared last, after this class's own state.
    super.unbind();
  }
}
