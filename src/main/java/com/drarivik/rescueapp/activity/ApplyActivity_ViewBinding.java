/*
 * Wires ApplyActivity's layout views into its fields and sends clicks on four views to its
 * onViewClicked, then undoes both on unbind. The constructor looks up each view by id under the
 * source view and fails if one is missing or of the wrong type. It keeps its own references to the
 * clickable views so that unbind can detach their listeners. unbind may run only once per binding,
 * and it clears this class's state before handing over to the base binding for the toolbar part.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class ApplyActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ApplyActivity target;

  /**
   * Kept only so unbind can remove the listener; the other clickable-view fields below serve the
   * same purpose.
   */
  private View ivMainView;

  private View llSexView;

  private View llLocationView;

  private View tvApplyView;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    // The base binding runs first, so its fields are set before this subclass's.
    super(target, source);

    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", AppCompatEditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", AppCompatTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", AppCompatTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
    // iv_main is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_main, "field 'ivMain' and method 'onViewClicked'");
    target.ivMain = Utils.castView(view, R.id.iv_main, "field 'ivMain'", AppCompatImageView.class);
    ivMainView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_sex, ll_location and tv_apply are only click sources, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
    llLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onViewClicked'");
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyActivity target = this.target;
    // A second unbind fails here rather than calling setOnClickListener on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.tvPhone = null;
    target.etId = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvLocation = null;
    target.ivMain = null;

    // The listeners hold the activity, so removing them lets it be released.
    ivMainView.setOnClickListener(null);
    ivMainView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    llLocationView.setOnClickListener(null);
    llLocationView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;

    super.unbind();
  }
}
