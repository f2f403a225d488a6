// Stand-in for the AMap location SDK's AMapLocation (not served by any registry; see README, stubs/).
package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (not served by any registry): a fix read from
 * Android's LocationManager. Error code 0 is a usable fix; any other code means there is none.
 */
public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;
    private final String district;

    public AMapLocation(int errorCode, double latitude, double longitude, String address, String city,
                        String district) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
