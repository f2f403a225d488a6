/*
 * Process helpers: a battery-optimization check and two ways to find the current process name.
 * Both lookups share processNameCache, so whichever method succeeds first fixes the answer for
 * later calls to either method.
 */
package daemon.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 进程Utils
 *
 */
public class ProcessUtils {

    public static volatile String processNameCache = null;

    public static HashMap<String, List<String>> processInfoCache;

    /**
     * Returns false below Android M or when no PowerManager is available. Otherwise it asks
     * whether this package is exempt from battery optimizations.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());

            }
        }
        return isIgnoring;
    }

    /**
     * Reads the first line of /proc/self/cmdline and trims it. Any failure is printed and null is
     * returned, with nothing cached. This includes an empty file, where readLine returns null and
     * the trim call throws.
     */
    public static String readCmdline() {
        if (processNameCache != null) {
            return processNameCache;
        }

        BufferedReader cmdlineReader = null;

        try {
            File cmdlineFile = new File("/proc/self/cmdline");
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            processNameCache = cmdlineReader.readLine().trim();
            return processNameCache;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Scans running app processes for one whose pid matches this process. If none matches, it
     * returns "unknown" without caching it, so the next call scans again.
     */
    public static String getCurrentProcessName(Context context) {
        if (processNameCache != null) {
            return processNameCache;
        }

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processNameCache = processInfo.processName;
                return processNameCache;
            }
        }
        return "unknown";
    }
}
