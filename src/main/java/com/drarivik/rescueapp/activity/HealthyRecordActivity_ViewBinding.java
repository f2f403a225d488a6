/*
 * Binds HealthyRecordActivity's views and clicks: the constructor finds each view by id under the
 * given root, casts it and stores it in the activity's field. For four ids it also sets a click
 * listener that calls onViewClicked. Views that get a listener are also kept in fields here so
 * unbind can detach them. unbind undoes this once: it nulls the activity's fields, removes the
 * listeners and calls the parent's unbind, and a second call throws.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity_ViewBinding;

public class HealthyRecordActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null is how a repeated unbind is detected.
   */
  private HealthyRecordActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on them.
   */
  private View tvSaveView;

  private View tvFamilyView;

  private View tvPreviousView;

  private View llAddressView;

  /**
   * Uses the window's decor view as root, so ids are looked up across the whole activity layout.
   */
  public HealthyRecordActivity_ViewBinding(HealthyRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthyRecordActivity_ViewBinding(final HealthyRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails with an error naming the field if the id is absent or the view has
    // another type, so the layout must contain every id used here.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", AppCompatEditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdCard'", AppCompatEditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", AppCompatEditText.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", AppCompatEditText.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", AppCompatTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    // Found once as a plain View and then cast, because the same view both fills a field and gets
    // a click listener.
    tvPreviousView = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'onViewClicked'");
    target.tvPrevious = Utils.castView(tvPreviousView, R.id.tv_previous, "field 'tvPrevious'", AppCompatTextView.class);
    // DebouncingOnClickListener drops a second tap that arrives before the main thread re-enables
    // it, so a double tap fires once.
    tvPreviousView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    tvFamilyView = Utils.findRequiredView(source, R.id.tv_family, "field 'tvFamily' and method 'onViewClicked'");
    target.tvFamily = Utils.castView(tvFamilyView, R.id.tv_family, "field 'tvFamily'", AppCompatTextView.class);
    tvFamilyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", AppCompatEditText.class);
    tvSaveView = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(tvSaveView, R.id.tv_save, "field 'tvSave'", AppCompatTextView.class);
    tvSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address row has a click handler but no field in the activity.
    llAddressView = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    llAddressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HealthyRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etIdCard = null;
    target.etHeight = null;
    target.etWeight = null;
    target.tvBmi = null;
    target.etName = null;
    target.etPhone = null;
    target.tvPrevious = null;
    target.tvFamily = null;
    target.tvAddress = null;
    target.etAddressDetail = null;
    target.tvSave = null;

    // Each listener holds the final target, so clearing them drops the views' references to the
    // activity.
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvFamilyView.setOnClickListener(null);
    tvFamilyView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;

    // The parent is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
