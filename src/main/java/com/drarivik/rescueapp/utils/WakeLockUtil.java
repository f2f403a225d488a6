/*
 * Turns the screen on briefly. acquireWakeLock takes a screen wake lock that times out after five
 * seconds, and release frees it early only while it is still held, so calling it after the timeout
 * does nothing.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil {

    public static PowerManager.WakeLock acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null == powerManager) {
            // Callers get null when the power service is unavailable; release accepts that null.
            return null;
        }

        // 点亮屏幕，5秒后自动释放
        @SuppressWarnings ("deprecation")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                context.getClass().getName());
        wakeLock.acquire(5 * 1000);
        return wakeLock;
    }

    public static void release(PowerManager.WakeLock wakeLock) {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
