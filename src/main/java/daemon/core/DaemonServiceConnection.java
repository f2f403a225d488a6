/*
 * ServiceConnection for binding to another service. On connect it only builds a description
 * string, and it ignores disconnects.
 */
package daemon.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 链接远程之后处理事宜
 */
public final class DaemonServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        String info = "<<-->> : " + name + ", IBinder: " + service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
