/*
 * Binds the permission screen's two buttons to PermissionActivity.onViewClicked and detaches them
 * again. The one-argument constructor uses the window's decor view as the root, and the superclass
 * constructor runs first with the same root. Each listener is a DebouncingOnClickListener, so
 * quick repeated taps are ignored.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class PermissionActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private PermissionActivity target;

  private View cancelPView;

  private View goSettingView;

  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.cancel_p, "method 'onViewClicked'");
    cancelPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_setting, "method 'onViewClicked'");
    goSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelPView.setOnClickListener(null);
    cancelPView = null;
    goSettingView.setOnClickListener(null);
    goSettingView = null;

    super.unbind();
  }
}
