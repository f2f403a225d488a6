/*
 * Process-wide singleton around one fixed-size thread pool. Core and maximum size are both twice
 * the processor count plus one, so a 4-core device runs 9 threads and extra tasks wait in an
 * unbounded queue. execute and remove ignore null. remove takes away only a task that is still
 * queued, not one that is already running.
 */
package com.drarivik.rescueapp.net;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    private ThreadPoolExecutor executor;
    /**
     * With maximum equal to core and no core timeout set, threads are never reclaimed by this
     * keep-alive.
     */
    private long keepAliveTime = 1;
    private TimeUnit unit = TimeUnit.HOURS;
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maximumPoolSize = corePoolSize;
    public static ThreadPoolManager getInstance() {
        return mInstance;
    }
    private ThreadPoolManager() {
        executor= new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());

    }

    public void execute(Runnable r) {
        if (r == null) {
            return;
        }
        executor.execute(r);
    }

    public void remove(Runnable r){
        if (r == null) {
            return;
        }
        executor.remove(r);
    }




}
