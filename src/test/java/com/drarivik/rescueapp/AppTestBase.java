package com.drarivik.rescueapp;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.ActivityMonitor;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.websocket.WebSocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the stand-in server (started before the app's Net reads its addresses), waiting for the
 * network while the main looper runs, and the app's process-wide state set back after each test, since Robolectric
 * keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected ServiceController<UploadService> service;

    @Before
    public void startServer() {
        server = StandInServer.get();
        // every user field back to its default, then nothing stored
        UserInfo.updateUserInfo(new JSONObject());
        UserInfo.examApplyInfo = null;
        UserInfo.clearUserInfo();
        // the device has granted the battery exemption, so no screen asks for it
        shadowOf((PowerManager) App.getApp().getSystemService(App.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(App.getApp().getPackageName(), true);
    }

    @After
    public void resetProcess() throws Exception {
        WebSocketManager.getInstance().closeNoRetry();
        if (service != null) {
            service.destroy();
        }
        UploadService.updateRescueState(UploadService.RESCUE_STATE_IDLE);
        set(WebSocketManager.class, "manager", null);
        set(ActivityMonitor.class, "instance", null);
        set(ToastUtils.class, "mToast", null);
        for (String f : new String[]{"mRescueBean", "sRescueChatListBean", "sRescueUserListBean"}) {
            set(UploadService.class, f, null);
        }
        set(UploadService.class, "sInterval", 30);
        server.setInterval(null);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs a new user of this type in as the app would keep it, and returns the user JSON. */
    protected JSONObject loggedIn(String phone, int type) throws Exception {
        JSONObject user = new JSONObject(server.createUser(phone, "123456", type));
        UserInfo.updateUserInfo(user);
        return user;
    }

    /** Sets the device's last known fix. */
    protected static void setFix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.getApp().getSystemService(App.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Creates and starts UploadService, the host's part that Robolectric does not do by itself. */
    protected UploadService startService() {
        service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        return service.get();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** A click, then the looper runs (ButterKnife drops a second click until the looper has idled). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
