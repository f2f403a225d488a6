/*
 * Fills and clears the ivMain field of an ImageDetailActivity. The one-argument constructor looks
 * for the view under the activity window's decor view. unbind nulls both the field and the stored
 * target, so each binding can be cleared only once.
 */
package com.drarivik.rescueapp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarivik.rescueapp.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
  private ImageDetailActivity target;

  public ImageDetailActivity_ViewBinding(ImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
    this.target = target;

    // Throws if source has no view with id iv_main, or if that view is not an AppCompatImageView;
    // the quoted text names the field in that error.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ImageDetailActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
  }
}
