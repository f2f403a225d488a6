/*
 * Connects FeedActivity to its view tree. After the parent binding runs, tv_recovery gets a
 * debounced listener; unbind clears that listener and then calls the parent's unbind.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Routes taps on tv_recovery to the no-argument onViewClicked.
 */
public class FeedActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private FeedActivity target;

  private View tvRecoveryView;

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target) {
    // The decor view serves as the root when none is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedActivity_ViewBinding(final FeedActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_recovery, "method 'onViewClicked'");
    tvRecoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped, because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedActivity target = this.target;
    // A null target marks a binding that was already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvRecoveryView.setOnClickListener(null);
    tvRecoveryView = null;

    super.unbind();
  }
}
