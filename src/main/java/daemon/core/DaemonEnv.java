/*
 * Plain mutable holder for a process name, two directory paths and three intents, with a toString
 * that prints every field.
 */
package daemon.core;

import android.content.Intent;

/**
 * Daemon运行环境信息
 *
 */
public class DaemonEnv {
    public String processName;
    public String publicSourceDir;
    public String nativeLibraryDir;
    public Intent serviceIntent;
    public Intent broadcastIntent;
    public Intent instrumentationIntent;

    /**
     * Strings are shown in quotes, intents through their own toString, and null fields print as
     * null.
     */
    @Override
    public String toString() {
        return "DaemonEnv{" +
                "processName='" + processName + '\'' +
                ", publicSourceDir='" + publicSourceDir + '\'' +
                ", nativeLibraryDir='" + nativeLibraryDir + '\'' +
                ", serviceIntent=" + serviceIntent +
                ", broadcastIntent=" + broadcastIntent +
                ", instrumentationIntent=" + instrumentationIntent +
                '}';
    }
}
