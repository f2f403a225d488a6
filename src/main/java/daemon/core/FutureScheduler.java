package daemon.core;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FutureScheduler implements Scheduler {

    public ScheduledThreadPoolExecutor executor;

    public FutureScheduler(final String threadName, int threadPriority, boolean coreThreadTimeOut) {
        // One core thread, so scheduled tasks run one at a time; a rejected task is only logged
        // with the thread name and is never retried.
        executor = new ScheduledThreadPoolExecutor(1, new PriorityThreadFactory(threadName, threadPriority),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        Log.w("FutureScheduler",
                                String.format("Runnable [%s] rejected from [%s] "
                                        , r.toString(), threadName));
                    }
                });

        // Keep-alive time only applies to threads allowed to time out, so it is set together with
        // core timeout when the flag asks for it.
        if (coreThreadTimeOut) {
            executor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            executor.allowCoreThreadTimeOut(true);
        }
    }
}
