// Stand-in for the AMap SDK's BitmapDescriptor (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor (not served by any registry): keeps the view or
 * bitmap it was made from.
 */
public class BitmapDescriptor {
    private final View view;
    private final Bitmap bitmap;

    BitmapDescriptor(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public View getView() {
        return view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
