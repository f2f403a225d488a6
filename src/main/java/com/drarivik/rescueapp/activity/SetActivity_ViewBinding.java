/*
 * Attaches one debounced listener to each of the settings screen's five tappable views: the
 * password, feedback, about and permission rows and the log-out button. Every listener calls the
 * activity's onViewClicked with the tapped view, so that method must tell them apart by id. Apart
 * from the toolbar fields set by the superclass, no activity fields are set here. Each view is
 * kept so unbind can remove its listener before the superclass clears the toolbar.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

/**
 * Routes the settings rows and the log-out button to onViewClicked.
 */
public class SetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private SetActivity target;

  private View llEditPsdView;

  private View llFeedView;

  private View llAboutView;

  private View llPermissionView;

  private View tvLoginOutView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the window, so a layout that lacks any of these
    // five views fails in the constructor.
    view = Utils.findRequiredView(source, R.id.ll_edit_psd, "method 'onViewClicked'");
    llEditPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed, "method 'onViewClicked'");
    llFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_permission, "method 'onViewClicked'");
    llPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginOut, "method 'onViewClicked'");
    tvLoginOutView = view;
    // Same handler as the rows; the activity decides on the log-out action from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its captured reference to the activity, and nulling the view
    // fields means this binding holds no views either.
    llEditPsdView.setOnClickListener(null);
    llEditPsdView = null;
    llFeedView.setOnClickListener(null);
    llFeedView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llPermissionView.setOnClickListener(null);
    llPermissionView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;

    // The superclass runs last, and it also throws if its own target was already cleared.
    super.unbind();
  }
}
