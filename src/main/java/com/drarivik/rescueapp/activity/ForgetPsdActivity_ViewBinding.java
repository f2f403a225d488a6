/*
 * Connects ForgetPsdActivity's view fields to views found by id under a root view, and sends
 * clicks on the get-code and confirm views to onViewClicked. unbind reverses all of this once.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class ForgetPsdActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ForgetPsdActivity target;

  private View tvGetCapView;
  private View tvConfirmView;

  public ForgetPsdActivity_ViewBinding(ForgetPsdActivity target) {
    // With no root given, the activity's window decor view is used, so every bound id must exist
    // in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    target.etCap = Utils.findRequiredViewAsType(source, R.id.et_cap, "field 'etCap'", AppCompatEditText.class);
    View view;
    // The get-code view is both a field and a click target, so it is found once and then cast to
    // AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.tv_get_cap, "field 'tvGetCap' and method 'onViewClicked'");
    target.tvGetCap = Utils.castView(view, R.id.tv_get_cap, "field 'tvGetCap'", AppCompatTextView.class);
    tvGetCapView = view;
    // The debouncing listener ignores taps that arrive in quick succession, which limits repeated
    // code or reset requests from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPwd'", AppCompatEditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_re_psd, "field 'etPwd2'", AppCompatEditText.class);
    // Confirm has no field, only a click binding; its view is kept here only so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPsdActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCap = null;
    target.tvGetCap = null;
    target.etPwd = null;
    target.etPwd2 = null;

    tvGetCapView.setOnClickListener(null);
    tvGetCapView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    // Runs after this class has cleared its own fields and listeners, so the base binding releases
    // its part last.
    super.unbind();
  }
}
