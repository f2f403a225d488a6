// Stand-in for the AMap location SDK's AMapLocationClientOption (not served by any registry; see README, stubs/).
package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption (not served by any registry):
 * keeps the settings the client reads.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;
    private boolean needAddress = true;

    /**
     * Android's providers are asked as they are, so the mode changes nothing.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * The client always reads Android's last known fixes, so this changes nothing.
     */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
