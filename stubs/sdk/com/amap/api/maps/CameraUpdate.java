// Stand-in for the AMap SDK's CameraUpdate (not served by any registry; see README, stubs/).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's CameraUpdate (not served by any registry): a new centre, applied by
 * AMap.moveCamera / animateCamera, or (target null) a zoom, which nothing drawn shows.
 */
public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
