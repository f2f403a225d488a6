/*
 * Wraps a Runnable so that anything it throws is caught and logged, with its message and class
 * name, instead of reaching the calling thread.
 */
package daemon.core;

import android.util.Log;

public class SafeRunnable implements Runnable {

    public Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable e) {
            Log.e("Runnable"
                    , String.format("Run error [%s] of type [%s]"
                            , e.getMessage(), e.getClass().getCanonicalName()));
        }
    }
}
