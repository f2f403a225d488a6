// Stand-in for GeTui's PushService (not served by any registry; see README, stubs/).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for GeTui's PushService (not served by any registry): a plain service that receives
 * nothing and cannot be bound.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
