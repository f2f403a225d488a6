/*
 * Connects MinePage's annotated fields and click handler to its inflated view. The constructor
 * finds each view by id, assigns it to the page's field, and fails with the given description if a
 * required view is missing or has the wrong type. Clicks on seven ids go to onViewClicked through
 * debouncing listeners. unbind undoes this by clearing the page's fields and the listeners, and it
 * may run only once per binding.
 */
package com.drarivik.rescueapp.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;

public class MinePage_ViewBinding implements Unbinder {
  /**
   * The constructor sets target and unbind nulls it, so a null value marks these bindings as
   * cleared.
   */
  private MinePage target;

  /**
   * Each click view is kept so unbind can later remove its listener, including views that have no
   * field on the page.
   */
  private View rescueSetClickView;
  private View helpClickView;
  private View headClickView;
  private View rescueClickView;
  private View healthyRecordClickView;
  private View setClickView;
  private View modeClickView;

  public MinePage_ViewBinding(MinePage target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", AppCompatTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", AppCompatImageView.class);
    // Finding the view and casting it are separate steps here, so the same view can fill the field
    // and also receive a click listener.
    view = Utils.findRequiredView(source, R.id.ll_rescue_set, "field 'llRescueSet' and method 'onViewClicked'");
    target.llRescueSet = Utils.castView(view, R.id.ll_rescue_set, "field 'llRescueSet'", LinearLayoutCompat.class);
    rescueSetClickView = view;
    // DebouncingOnClickListener passes the click on to doClick, and the view handed on, p0, is
    // what onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartRescueCount = Utils.findRequiredViewAsType(source, R.id.tv_start_rescue_count, "field 'tvStartRescueCount'", AppCompatTextView.class);
    target.tvHelpCount = Utils.findRequiredViewAsType(source, R.id.tv_help_count, "field 'tvHelpCount'", AppCompatTextView.class);
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llJoinCount' and method 'onViewClicked'");
    target.llJoinCount = Utils.castView(view, R.id.ll_help, "field 'llJoinCount'", LinearLayoutCompat.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHealStatus = Utils.findRequiredViewAsType(source, R.id.tv_heal_status, "field 'tvHealStatus'", AppCompatTextView.class);
    target.tvRescueMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvRescueMode'", AppCompatTextView.class);
    // ll_head has no field on the page, so it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onViewClicked'");
    headClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_rescue is bound for clicks like the others, and onViewClicked receives its view with that
    // id.
    view = Utils.findRequiredView(source, R.id.ll_rescue, "method 'onViewClicked'");
    rescueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_healthy_record, "method 'onViewClicked'");
    healthyRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set, "method 'onViewClicked'");
    setClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mode, "method 'onViewClicked'");
    modeClickView = view;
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
    MinePage target = this.target;
    // A second call throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the page's references to the views once unbinding starts.
    target.tvName = null;
    target.tvPhone = null;
    target.tvIdentity = null;
    target.ivHead = null;
    target.llRescueSet = null;
    target.tvStartRescueCount = null;
    target.tvHelpCount = null;
    target.llCount = null;
    target.llJoinCount = null;
    target.tvHealStatus = null;
    target.tvRescueMode = null;

    // Each listener is removed before its reference is dropped, so these views stop holding
    // listeners that call back into the page.
    rescueSetClickView.setOnClickListener(null);
    rescueSetClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    headClickView.setOnClickListener(null);
    headClickView = null;
    rescueClickView.setOnClickListener(null);
    rescueClickView = null;
    healthyRecordClickView.setOnClickListener(null);
    healthyRecordClickView = null;
    setClickView.setOnClickListener(null);
    setClickView = null;
    modeClickView.setOnClickListener(null);
    modeClickView = null;
  }
}
