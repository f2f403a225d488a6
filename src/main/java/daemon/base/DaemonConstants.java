/*
 * Holds one shared integer constant, zero, for the daemon code.
 */
package daemon.base;

public final class DaemonConstants {

    public static final int DEFAULT_VALUE = 0;

}
