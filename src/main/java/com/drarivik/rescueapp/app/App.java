package com.drarivik.rescueapp.app;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.ActivityMonitor;
import com.drarivik.rescueapp.utils.SPUtil;

/**
 * The application: kept as a process-wide Context, and does the start-up work nothing else does.
 */
public class App extends Application {
    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // SPUtil first: UserInfo and DeviceUtil read through it.
        SPUtil.init(this, "rescue");
        // UploadService asks the monitor whether a screen is on top and which one.
        registerActivityLifecycleCallbacks(ActivityMonitor.get());
        // Restores the last saved user (token, mode, ...) so LoginActivity can skip to the main screen.
        UserInfo.updateUserInfo(null);
        // The service calls startForeground in onStartCommand.
        ContextCompat.startForegroundService(this, new Intent(this, UploadService.class));
    }
}
