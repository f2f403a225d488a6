// Stand-in for GeTui's PushManager (not served by any registry; see README, stubs/).
package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for GeTui's PushManager (not served by any registry). There is no push service here:
 * initialize does nothing.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
