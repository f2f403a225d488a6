// Stand-in for the keep-alive SDK's Sdk class (not served by any registry; see README, stubs/).
package com.df.deamon.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import daemon.core.ProcessUtils;

/**
 * Stand-in for the keep-alive SDK's Sdk class (not served by any registry): the battery
 * optimisation check (handed on to the app's own ProcessUtils) and the request for the exemption.
 */
public class Sdk {

    /**
     * True when the app is already exempt from battery optimisation.
     */
    public static boolean isBatteryOptimizations(Context context) {
        return ProcessUtils.isIgnoringBatteryOptimizations(context);
    }

    public static void requestBatteryOptimizations(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No such settings screen on this device.
        }
    }
}
