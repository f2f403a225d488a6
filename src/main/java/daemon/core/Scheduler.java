/*
 * Empty marker type. FutureScheduler implements it, and SchedulerHolder stores one instance of it.
 */
package daemon.core;

public interface Scheduler {

}
