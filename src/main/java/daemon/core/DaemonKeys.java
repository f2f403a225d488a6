/*
 * Constants: three process names and two broadcast actions, each action built identically from one
 * word uppercased in the default locale.
 */
package daemon.core;

import java.util.Locale;

public interface DaemonKeys {
    String[] PROCESS_NAMES = {"bddea", "bdass1", "bdass2"};

    String BROADCAST_ACTION = "deamon".toUpperCase(Locale.getDefault()) + "_BROADCAST";

    String BROADCAST_ACTION_LEGACY = "deamon".toUpperCase(Locale.getDefault()) + "_BROADCAST";
}
