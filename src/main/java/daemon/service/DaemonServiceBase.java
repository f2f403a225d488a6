/*
 * Base Android service that, once the framework's own onCreate has run, starts three other
 * services through ServiceLauncher in a fixed order.
 */
package daemon.service;

import android.app.Service;

import com.df.deamon.sdk.AS1;
import com.df.deamon.sdk.AS2;
import com.df.deamon.sdk.DS;

import daemon.base.DaemonConstants;
import keepalive.daemon.base.core.ServiceLauncher;

public abstract class DaemonServiceBase extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        int validNotify = DaemonConstants.DEFAULT_VALUE;

        ServiceLauncher.launch(this, AS1.class);
        ServiceLauncher.launch(this, AS2.class);
        ServiceLauncher.launch(this, DS.class);
    }
}
