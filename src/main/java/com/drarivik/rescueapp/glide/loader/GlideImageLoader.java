/*
 * Adapts the image picker library's ImageLoader interface to the app's generated Glide API, so
 * picker images are loaded by Glide at the requested size, with one default drawable shown while
 * loading and on failure.
 */
package com.drarivik.rescueapp.glide.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.glide.base.GlideApp;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height) {
        GlideApp.with(activity)
                .load(uri)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .override(width, height)
                .centerInside()
                .into(imageView);
    }

    /**
     * Left empty, so a cache-clear request from the picker leaves Glide's memory cache as it is.
     */
    @Override
    public void clearMemoryCache() {
    }
}
