/*
 * Drives the app's location service against a test WebSocket server and checks the messages it
 * sends. Each test logs a user in through the base class and starts the service. It then moves the
 * main looper's fake clock forward with tick so that uploads driven by the interval fire, and
 * reads what the server got from that uid through sent, which polls until enough matching messages
 * have arrived. The first test follows one session from login through uploads, a server ping, a
 * connectivity broadcast and the service being destroyed. The second checks that a rejected token
 * logs the user out to the login screen.
 */
package com.drarivik.rescueapp;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.drarivik.rescueapp.activity.AboutActivity;
import com.drarivik.rescueapp.activity.LoginActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.receiver.NetWorkStateReceiver;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.websocket.WebSocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service over the WebSocket. */
public class LocationServiceTest extends AppTestBase {

    /** The messages of this action the server got from the uid, once there are at least n. */
    private List<JSONObject> sent(long uid, String action, int n) throws Exception {
        // Filled inside the polled predicate, so it is cleared on each pass; otherwise messages
        // matched on earlier passes would be counted again.
        List<String> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            for (String s : server.received(uid)) {
                // Matches the action field as raw text, in the compact form the JSON is sent in,
                // before anything is parsed.
                if (s.contains("\"action\":\"" + action + "\"")) {
                    found.add(s);
                }
            }
            return found.size() >= n;
        });
        // Every match is returned, not only the first n, so callers index into the full history in
        // arrival order.
        List<JSONObject> list = new ArrayList<>();
        for (String s : found) {
            list.add(new JSONObject(s));
        }
        return list;
    }

    private static void tick(int seconds) {
        // Runs the main-looper work due within this many seconds of fake time; the service's timed
        // uploads fire only as this clock moves.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void serviceLogsInUploadsLocationOnItsIntervalAndAnswersPing() throws Exception {
        JSONObject user = loggedIn("13911110001", 1);
        long uid = user.getLong("uid");
        startService();
        JSONObject login = sent(uid, "login", 1).get(0);
        assertEquals(uid, login.getLong("uid"));
        assertEquals(user.getString("token"), login.getString("token"));
        assertEquals(Build.MODEL, login.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, login.getInt("osSdk"));
        assertTrue(login.getString("did").length() > 0);
        // No fix has been set yet, so the login carries zero coordinates.
        assertEquals(0, login.getDouble("latitude"), 0);

        // Thirty seconds is the interval the first upload reports, so one tick of that length
        // produces it.
        tick(30);
        JSONObject first = sent(uid, "updateLocation", 1).get(0);
        assertEquals(0, first.getDouble("longitude"), 0);
        assertEquals("", first.getString("address"));
        assertEquals(30, first.getInt("interval"));

        // with a fix; the server answers with a new interval, the app uploads at once and then every 5 s
        setFix(30.5, 114.3);
        server.setInterval(5);
        tick(30);
        // Three uploads in all: the earlier one, one sent at once with the fix, and one that
        // carries the server's 5 s interval.
        List<JSONObject> ups = sent(uid, "updateLocation", 3);
        assertEquals(30.5, ups.get(1).getDouble("latitude"), 1e-9);
        assertEquals(114.3, ups.get(1).getDouble("longitude"), 1e-9);
        assertEquals(5, ups.get(2).getInt("interval"));
        tick(5);
        // Five more seconds produce a fourth upload, which shows the new interval is in force.
        sent(uid, "updateLocation", 4);

        server.sendTo(uid, "{\"action\":\"ping\",\"code\":1}");
        sent(uid, "pong", 1);

        // the connectivity receiver WebSocketManager.login registered hears the change and leaves the socket up
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(App.getApp()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof NetWorkStateReceiver
                    && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
        App.getApp().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(WebSocketManager.getInstance().isConnect());

        // destroyed, the service uploads no more (the pong comes after anything sent before it)
        int uploads = sent(uid, "updateLocation", 4).size();
        service.destroy();
        service = null;
        tick(10);
        server.sendTo(uid, "{\"action\":\"ping\",\"code\":1}");
        sent(uid, "pong", 2);
        // With n of zero the wait succeeds at once, so this counts whatever had arrived by the
        // second pong.
        assertEquals(uploads, sent(uid, "updateLocation", 0).size());
    }

    @Test
    public void invalidLoginClearsTheUserAndReturnsToLogin() throws Exception {
        JSONObject user = loggedIn("13911110002", 1);
        // Puts a token the server rejects into the stored user, so the service's WebSocket login
        // fails.
        UserInfo.updateUserInfo(user.put("token", "expired"));
        // An open screen is needed here so that its finishing, and the login screen it starts, can
        // be observed.
        Activity top = Robolectric.buildActivity(AboutActivity.class).setup().get();
        startService();
        waitUntil(top::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserInfo.getToken());
        assertEquals(0L, (long) UserInfo.getUid());
    }
}
