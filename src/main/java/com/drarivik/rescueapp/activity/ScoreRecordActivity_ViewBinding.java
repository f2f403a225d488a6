/*
 * Hooks ScoreRecordActivity's toolbar right-hand text to the activity's no-argument onViewClicked,
 * on top of the toolbar fields its superclass binds. unbind removes the listener and then lets the
 * superclass clear the toolbar fields.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Routes taps on the toolbar's tv_right to the no-argument onViewClicked.
 */
public class ScoreRecordActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ScoreRecordActivity target;

  private View tvRightView;

  @UiThread
  public ScoreRecordActivity_ViewBinding(ScoreRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreRecordActivity_ViewBinding(final ScoreRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This is the same tv_right that the superclass stores in the activity's tvRight field; this
    // class only attaches a listener to it.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because this handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScoreRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops its captured reference to the activity before the toolbar fields
    // are cleared.
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    super.unbind();
  }
}
