/*
 * Binds BindPhoneActivity's phone field, code field and code button, and sends clicks on
 * tv_get_cap and tv_bind to its single onViewClicked, which tells them apart by view id. The
 * binding keeps its own references to both clickable views so that unbind can detach their
 * listeners and null the activity fields. unbind may run only once, and the base binding is
 * cleared after this class's state.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class BindPhoneActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private BindPhoneActivity target;

  private View tvGetCapView;

  private View tvBindView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches from the window's decor view, so the whole activity content is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    target.etCap = Utils.findRequiredViewAsType(source, R.id.et_cap, "field 'etCap'", AppCompatEditText.class);
    // tv_get_cap is both a field and a click source, so one lookup serves the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_get_cap, "field 'tvGetCap' and method 'onViewClicked'");
    target.tvGetCap = Utils.castView(view, R.id.tv_get_cap, "field 'tvGetCap'", AppCompatTextView.class);
    tvGetCapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_bind is only a click source, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind fails fast instead of calling setOnClickListener on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCap = null;
    target.tvGetCap = null;

    // Removing the listeners drops their references to the activity.
    tvGetCapView.setOnClickListener(null);
    tvGetCapView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;

    super.unbind();
  }
}
