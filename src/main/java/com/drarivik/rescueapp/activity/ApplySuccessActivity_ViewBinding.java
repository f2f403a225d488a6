/*
 * Connects ApplySuccessActivity to its view tree. The parent binding handles its own views first;
 * then tv_lookup gets a debounced listener that forwards the tapped view to onViewClicked. unbind
 * undoes this.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Routes taps on tv_lookup to onViewClicked.
 */
public class ApplySuccessActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ApplySuccessActivity target;

  private View tvLookupView;

  @UiThread
  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplySuccessActivity_ViewBinding(final ApplySuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_lookup, "method 'onViewClicked'");
    tvLookupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplySuccessActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvLookupView.setOnClickListener(null);
    tvLookupView = null;

    // The parent binding is released after this class's own listener.
    super.unbind();
  }
}
