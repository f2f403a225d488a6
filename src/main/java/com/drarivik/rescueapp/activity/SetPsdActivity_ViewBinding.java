/*
 * Binds the two password fields into SetPsdActivity and sends taps on the confirm button, through
 * a DebouncingOnClickListener, to the no-argument onViewClicked. unbind nulls those fields,
 * detaches the listener and calls the superclass, and throws if the bindings were already cleared.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class SetPsdActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private SetPsdActivity target;

  private View confirmView;

  public SetPsdActivity_ViewBinding(SetPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPsdActivity_ViewBinding(final SetPsdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", AppCompatEditText.class);
    target.etRePsd = Utils.findRequiredViewAsType(source, R.id.et_re_psd, "field 'etRePsd'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetPsdActivity target = this.target;
    // Only one unbind is allowed per binding; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPsd = null;
    target.etRePsd = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
