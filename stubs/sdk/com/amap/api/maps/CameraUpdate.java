// Stand-in for the AMap SDK's CameraUpdate (not served by any registry; see README, stubs/).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's CameraUpdate (not served by any registry): a new centre or a new
 * zoom, applied by AMap.moveCamera / animateCamera.
 */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
