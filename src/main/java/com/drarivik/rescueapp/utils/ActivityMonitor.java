/*
 * Counts started activities through the lifecycle callbacks to tell whether any activity of the
 * app is visible, and keeps a weak handle on the most recently resumed one. It knows only what
 * these callbacks report, so the count is right only if the instance is registered before the
 * first activity starts. The started count drives the background flag: reaching zero in
 * onActivityStopped sets it, and the next onActivityStarted clears it.
 */
package com.drarivik.rescueapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 监听所有的activity的生命周期，从而控制程序位于前台还是处于后台
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by get() on first use and shared from then on.
     */
    private static ActivityMonitor instance;

    private boolean mInBackground;
    /**
     * Activities started but not yet stopped; isOnTop is true while this is above zero.
     */
    private int mNumActivity;
    /**
     * Held weakly so a finished activity can still be garbage-collected; getCurActivity then
     * returns null.
     */
    WeakReference<Activity> mCurActivity;

    public static ActivityMonitor get() {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    /**
     * 判断应用是否位于前台
     * @return true 是 false 否
     */
    public boolean isOnTop() {
        return mNumActivity > 0;
    }

    /**
     * 获取最近一次resumed的activity
     * @return 当前activity，可能为null
     */
    public Activity getCurActivity() {
        return mCurActivity != null ? mCurActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mInBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mNumActivity++;
        // True only if the count reached zero earlier, so this marks a return from the background
        // rather than a switch between two activities.
        if (mInBackground) {
            LogUtil.d("bg -> fg, show resume");
            mInBackground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on each resume, so it always points at the latest resumed activity, even one
        // that has since stopped.
        mCurActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mNumActivity--;
        if (mNumActivity < 0) {
            // shall not be here
            mNumActivity = 0;
            mCurActivity = null;
            LogUtil.e("invalid num in ActivityMonitor!!!");
        }
        // The last visible activity stopped: the app is in the background.
        if (mNumActivity == 0) {
            mInBackground = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
