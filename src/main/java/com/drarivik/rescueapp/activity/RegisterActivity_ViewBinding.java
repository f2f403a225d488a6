/*
 * Wires up the registration screen. It finds the phone, code, password and number fields, the
 * agree checkbox, the radio group and the divider line, and stores them into RegisterActivity's
 * fields. Taps on the get-code text, the password icon and the register button go to
 * RegisterActivity.onViewClicked. Those three clickable views are also kept here so unbind can
 * detach their listeners. unbind nulls every field it set on the target, removes the listeners,
 * calls the superclass, and throws if called twice.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RegisterActivity target;

  private View getCapView;

  private View ivPsdView;

  private View registerView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each typed lookup throws if the id is missing or the view is not the stated class, and the
    // quoted string names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    target.etCap = Utils.findRequiredViewAsType(source, R.id.et_cap, "field 'etCap'", AppCompatEditText.class);
    // Views that are both a field and a click target are found once as a plain View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_cap, "field 'tvGetCap' and method 'onViewClicked'");
    target.tvGetCap = Utils.castView(view, R.id.tv_get_cap, "field 'tvGetCap'", AppCompatTextView.class);
    getCapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_psd, "field 'ivPsd' and method 'onViewClicked'");
    target.ivPsd = Utils.castView(view, R.id.iv_psd, "field 'ivPsd'", AppCompatImageView.class);
    ivPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbAgree = Utils.findRequiredViewAsType(source, R.id.rb_agree, "field 'rbAgree'", AppCompatCheckBox.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'btnReg' and method 'onViewClicked'");
    target.btnReg = Utils.castView(view, R.id.tv_register, "field 'btnReg'", AppCompatTextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", AppCompatEditText.class);
    // vLine is stored as a plain View, with no cast.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  public void unbind() {
    // Copied to a local so the target's fields can still be cleared after this.target is set to
    // null.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCap = null;
    target.tvGetCap = null;
    target.etPsd = null;
    target.ivPsd = null;
    target.rbAgree = null;
    target.rgMain = null;
    target.btnReg = null;
    target.etNumber = null;
    target.vLine = null;

    // Removing the listeners stops the views from keeping references back to the activity through
    // the anonymous listeners.
    getCapView.setOnClickListener(null);
    getCapView = null;
    ivPsdView.setOnClickListener(null);
    ivPsdView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    super.unbind();
  }
}
