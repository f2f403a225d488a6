// Stand-in for the AMap SDK's Marker (not served by any registry; see README, stubs/).
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

/**
 * Stand-in for the AMap SDK's Marker (not served by any registry). Its info window is the view
 * the map's InfoWindowAdapter gives (getInfoWindow, else getInfoContents).
 */
public class Marker {
    private final AMap map;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private boolean removed;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        removed = true;
        infoWindow = null;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (removed || adapter == null) {
            return;
        }
        View view = adapter.getInfoWindow(this);
        infoWindow = view != null ? view : adapter.getInfoContents(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    /**
     * The info window view shown now, or null.
     */
    public View getInfoWindowView() {
        return infoWindow;
    }
}
