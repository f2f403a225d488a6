/*
 * Static helpers load an image from a Uri, a resource id or a string into a view through the app's
 * generated Glide API, and each sets an error drawable. Some variants also set a loading
 * placeholder, a decode size, rounded corners or a circle crop. Most variants take a plain View
 * and cast it to ImageView, so passing any other view type throws ClassCastException. Ordinary and
 * rounded images fall back to the picture icon, and circular ones fall back to the avatar
 * drawable.
 */
package com.drarivik.rescueapp.glide.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.glide.base.GlideApp;
import com.drarivik.rescueapp.utils.ScreenUtils;

public class ImageLoadUtils {


    /**
     * No placeholder is set, so the picture icon appears only when the load fails.
     */
    public static void loadImage(Context context, Uri uri, View view) {

        GlideApp.with(context)
                .load(uri)
                .error(R.drawable.image_placeholder_icon)
                .into(((ImageView) view));

    }
    public static void loadImage(Context context,int resId, View view) {

        GlideApp.with(context)
                .load(resId)
                .error(R.drawable.image_placeholder_icon)
                .into(((ImageView) view));

    }
    /**
     * This is the only variant typed to take an ImageView, so it needs no cast, and it shows the
     * picture icon both while loading and on failure.
     */
    public static void loadImage(Context context, String uri, ImageView view) {

        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.image_placeholder_icon)
                .error(R.drawable.image_placeholder_icon)
                .into(view);

    }

    /**
     * override makes Glide decode at width by height pixels instead of the view's measured size,
     * so 200 and 200 give a 200 by 200 bitmap. No placeholder is set here.
     */
    public static void loadImage(Context context, String uri, View view,int width,int height) {

        GlideApp.with(context)
                .load(uri)
                .override(width, height)
                .error(R.drawable.image_placeholder_icon)
                .into(((ImageView) view));

    }


    /**
     * 带圆角参数的图片加载
     */

    public static void loadRoundImage(Context context, Uri uri, View view, int radius) {

        // The radius goes through ScreenUtils.dp2px before it reaches RoundedCorners, and Glide's
        // RoundedCorners rejects a pixel radius of zero or less with an IllegalArgumentException.
        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.image_placeholder_icon)
                .error(R.drawable.image_placeholder_icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(context, radius))))
                .into(((ImageView) view));

    }

    /**
     * 带圆角参数的图片加载
     */

    public static void loadRoundImage(Context context, String uri, View view, int radius) {

        // This builds the same request as the Uri overload, for a string source, so any change to
        // placeholders or the transform should be made in both.
        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.image_placeholder_icon)
                .error(R.drawable.image_placeholder_icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(context, radius))))
                .into(((ImageView) view));

    }

    /**
     * 加载圆形圖片
     */
    public static void loadCircleImage(Context context, String uri, View view) {

        // CircleCrop center-crops the image to a square and masks it to a circle. This request is
        // identical to the String loadHeadImage below, so the two must be kept in step.
        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.me_default_avatar)
                .error(R.drawable.me_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(((ImageView) view));


    }

    /**
     * 加载圆形圖片
     */
    public static void loadHeadImage(Context context, String uri, View view) {

        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.me_default_avatar)
                .error(R.drawable.me_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(((ImageView) view));

    }

    /**
     * This is the Uri counterpart of the circular avatar load, with the same drawables and crop.
     */
    public static void loadHeadImage(Context context, Uri uri, View view) {

        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.me_default_avatar)
                .error(R.drawable.me_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(((ImageView) view));

    }






}
