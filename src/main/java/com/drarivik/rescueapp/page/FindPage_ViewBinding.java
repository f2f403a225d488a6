/*
 * Connects a FindPage's three clickable rows to its onViewClicked handler and later disconnects
 * them. The constructor looks each row up by id in the source view with findRequiredView, keeps it
 * in a field and attaches a DebouncingOnClickListener. That listener passes the clicked view to
 * target.onViewClicked, so the handler tells the rows apart by the view it receives. unbind must
 * come after the constructor and only once: it drops the target, removes each listener and clears
 * each field.
 */
package com.drarivik.rescueapp.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;

/**
 * Routes the apply, query and training rows to onViewClicked.
 */
public class FindPage_ViewBinding implements Unbinder {
  private FindPage target;

  private View llApplyView;

  private View llQueryView;

  private View llTrainView;

  @UiThread
  public FindPage_ViewBinding(final FindPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_apply, "method 'onViewClicked'");
    llApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_query, "method 'onViewClicked'");
    llQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_train, "method 'onViewClicked'");
    llTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPage target = this.target;
    // A second unbind finds target already null and throws here, before it touches the view fields
    // that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llApplyView.setOnClickListener(null);
    llApplyView = null;
    llQueryView.setOnClickListener(null);
    llQueryView = null;
    llTrainView.setOnClickListener(null);
    llTrainView = null;
  }
}
