// Stand-in for the AMap SDK's UiSettings (not served by any registry; see README, stubs/).
package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK's UiSettings (not served by any registry): nothing is drawn, so the
 * switches change nothing.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
