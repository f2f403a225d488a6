/*
 * Global volatile slot holding one Scheduler, null until assigned.
 */
package daemon.core;

public class SchedulerHolder {
    public volatile static Scheduler scheduler = null;
}
