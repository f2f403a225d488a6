/*
 * Thin wrapper over android.util.Log that writes nothing until setEnable(true) is called. Each
 * message is suffixed with the caller's stack frame, so log lines show where they came from.
 */
package com.drarivik.rescueapp.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG_PREFIX = "rescuelog";
    /**
     * Off by default, so every log call is a no-op until enabled.
     */
    private static boolean sEnable = false;

    private LogUtil() {
    }

    public static void setEnable(boolean on) {
        sEnable = on;
    }

    /**
     * Unlike the other methods, logs under the caller's tag instead of TAG_PREFIX.
     */
    public static void v(String TAG, String msg) {
        if (sEnable) {
            // Index 3 skips the frames of the stack-trace call itself and of this LogUtil method,
            // so it names the method that called LogUtil.
            Log.v(TAG, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void d() {
        if (sEnable) {
            Log.d(TAG_PREFIX, " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void d(String msg) {
        if (sEnable) {
            Log.d(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void e(String msg) {
        if (sEnable) {
            Log.e(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    /**
     * The caller's tag goes into the message text; the log tag stays TAG_PREFIX.
     */
    public static void e(String TAG, String msg) {
        if (sEnable) {
            Log.e(TAG_PREFIX, TAG + " " + msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }
}
