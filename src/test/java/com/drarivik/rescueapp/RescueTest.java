/*
 * Drives the rescue flow end to end under Robolectric against a test server. The app's own user
 * logs in through loggedIn and the started service, while each Other opens a raw WebSocket session
 * as a second user and keeps every message it receives. Helpers poll with waitUntil: sent reads
 * what the server got from the app, Other.get reads what a second user got, and group and chat
 * read the lists RescueActivity renders. watchTheApp sets up the listeners before each test and
 * closeOthers tears them down after it, so recordings from one test do not leak into the next. The
 * tests cover calling for help, the looping alarm, invitations, text, image and voice chat, ending
 * or leaving a rescue, and the main screen's call button.
 */
package com.drarivik.rescueapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.drarivik.rescueapp.activity.ImageDetailActivity;
import com.drarivik.rescueapp.activity.MainActivity;
import com.drarivik.rescueapp.activity.RescueActivity;
import com.drarivik.rescueapp.activity.SnedPictureActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.service.UploadService;
import com.drarivik.rescueapp.utils.MediaPlayerService;
import com.drarivik.rescueapp.websocket.WebSocketManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call for help, invitation, chat, finish, and the rescue page's call button while rescuing. */
public class RescueTest extends AppTestBase {
    /**
     * Every Other built in the current test, added by its constructor so that closeOthers can
     * close its socket after the test.
     */
    private final List<Other> others = new ArrayList<>();
    /**
     * Action names of the messages the service emits, filled by the subscription made in
     * watchTheApp; it is a copy-on-write list because that subscription may add from another
     * thread while waitUntil reads.
     */
    private final List<String> appGot = new CopyOnWriteArrayList<>();
    /**
     * Each data source a shadowed MediaPlayer was asked about, so tests can check that a given
     * file or URI was played.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    private Disposable watch;
    /**
     * Server id of the app's user, set by app() and used to query what the server received from
     * that user or to push messages to it.
     */
    private long uid;

    /** The other user: a raw WebSocket client that logs in as the app does and keeps what the server sends it. */
    private class Other extends WebSocketListener {
        /**
         * Every server message, parsed, in arrival order; it is written on the socket's listener
         * thread and read by get() on the test thread.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        final WebSocket ws;

        Other(String phone, int type) throws JSONException {
            JSONObject u = new JSONObject(server.createUser(phone, "123456", type));
            // The socket URL comes from the rescue.socketUrl system property, and this object is
            // the listener that receives the messages.
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("rescue.socketUrl")).build(), this);
            // The Other is registered right after its socket opens, so closeOthers still closes it
            // if the login below throws.
            others.add(this);
            // It logs in with a fixed position near the app's own fix and blocks until the first
            // login reply, so later sends go over a logged-in session.
            send("login", "uid", u.getLong("uid"), "token", u.getString("token"), "latitude", 30.501, "longitude", 114.301);
            get("login", 1);
        }

        @Override
        public void onMessage(WebSocket w, String text) {
            try {
                // A frame that is not JSON becomes an unchecked exception thrown from the listener
                // instead of an entry in got.
                got.add(new JSONObject(text));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Builds a message from the action plus alternating key and value pairs; for example
         * send("x", "gid", 5) sends {"action":"x","gid":5}. kv must have an even length with
         * String keys, or the cast or the access to i + 1 fails.
         */
        void send(String action, Object... kv) throws JSONException {
            JSONObject m = new JSONObject().put("action", action);
            for (int i = 0; i < kv.length; i += 2) {
                m.put((String) kv[i], kv[i + 1]);
            }
            ws.send(m.toString());
        }

        /** The n-th message of this action, once it has come. */
        JSONObject get(String action, int n) {
            // The list is refilled on every poll so that matches from earlier polls are not
            // counted twice; n counts from 1, so get(a, 2) returns the second message with action
            // a.
            List<JSONObject> l = new ArrayList<>();
            waitUntil(() -> {
                l.clear();
                for (JSONObject m : got) {
                    if (action.equals(m.optString("action"))) {
                        l.add(m);
                    }
                }
                return l.size() >= n;
            });
            return l.get(n - 1);
        }
    }

    /**
     * Runs before each test. It records every action the service emits. It makes each shadowed
     * MediaPlayer report a 3000 ms duration while logging its source. It grants location, camera,
     * audio and storage permissions so that the activities find them already granted.
     */
    @Before
    public void watchTheApp() {
        watch = UploadService.getMsgObservable().subscribe(m -> appGot.add(m.optString("action")));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Disposes the subscription to the app's messages and closes each Other socket with the
     * normal-closure code 1000.
     */
    @After
    public void closeOthers() {
        watch.dispose();
        for (Other o : others) {
            o.ws.close(1000, null);
        }
    }

    /** The app's user logs in and its service's socket is online. */
    private void app(String phone, int type) throws Exception {
        uid = loggedIn(phone, type).getLong("uid");
        startService();
        // Both conditions are needed: the emitted login shows that the service has handled the
        // login reply, and isConnect shows that the manager's socket is up.
        waitUntil(() -> appGot.contains("login") && WebSocketManager.getInstance().isConnect());
    }

    /** The n-th message of this action the server got from the app's user. */
    private JSONObject sent(String action, int n) throws JSONException {
        List<String> l = new ArrayList<>();
        waitUntil(() -> {
            l.clear();
            for (String s : server.received(uid)) {
                // The match is on the raw text, so it relies on the app writing the action with no
                // spaces around the colon; the result is the n-th match, counting from 1.
                if (s.contains("\"action\":\"" + action + "\"")) {
                    l.add(s);
                }
            }
            return l.size() >= n;
        });
        return new JSONObject(l.get(n - 1));
    }

    /** The app's user calls for help with a fix; the other user joins. */
    private RescueActivity rescueWith(Other other) throws Exception {
        // The fix must be set before the screen is created; without one the screen sends no
        // startRescue, as the no-fix test shows.
        setFix(30.5, 114.3);
        RescueActivity a = Robolectric.buildActivity(RescueActivity.class).setup().get();
        // The service holds the group bean once the server has answered startRescue, and its gid
        // is what the other user joins.
        waitUntil(() -> UploadService.getRescueUserListBean() != null);
        other.send("joinRescue", "gid", UploadService.getRescueUserListBean().gid, "latitude", 30.501, "longitude", 114.301);
        // A group of two shows that the app has applied the server's update after the join.
        waitUntil(() -> group(a) == 2);
        return a;
    }

    /** The other user calls for help; the app's service opens the invitation. */
    private RescueActivity invited(Other creator) throws Exception {
        creator.send("startRescue", "latitude", 30.5, "longitude", 114.3, "address", "");
        // The screen is built from the intent the service started on the application, the same way
        // the invitation would open it.
        return Robolectric.buildActivity(RescueActivity.class, next(RescueActivity.class)).setup().get();
    }

    private static Intent next(Class<?> c) {
        // A one-element array holds the intent because the lambda cannot assign a local variable;
        // each poll takes the next queued intent, and the first one found is checked against c.
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(App.getApp()).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static int group(RescueActivity a) {
        // The number of members held by the rv_group adapter.
        return ((EasyRecyclerView) a.findViewById(R.id.rv_group)).getRecyclerView().getAdapter().getItemCount();
    }

    /** The chat list as shown: S (sent layout) or R, then the text, "image" or the voice duration. */
    private static List<String> chat(RescueActivity a) {
        List<String> l = new ArrayList<>();
        RecyclerView rv = ((EasyRecyclerView) a.findViewById(R.id.rv_main)).getRecyclerView();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(a, i);
            TextView content = v.findViewById(R.id.tv_content);
            // A row shows its text when tv_content is visible, otherwise "image" when iv_main is
            // visible, otherwise the voice duration in tv_time; view type 0 marks a message sent
            // by the app's user.
            String shown = content.getVisibility() == View.VISIBLE ? content.getText().toString()
                    : v.findViewById(R.id.iv_main).getVisibility() == View.VISIBLE ? "image"
                    : ((TextView) v.findViewById(R.id.tv_time)).getText().toString();
            l.add((rv.getAdapter().getItemViewType(i) == 0 ? "S:" : "R:") + shown);
        }
        return l;
    }

    private static View item(RescueActivity a, int i) {
        RecyclerView rv = ((EasyRecyclerView) a.findViewById(R.id.rv_main)).getRecyclerView();
        // It measures and lays the list out at 1080 by 20000 px so that rows are bound before the
        // holder lookup; a row that falls outside that height has no holder, and the call then
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static boolean vibrating() {
        // Reads the vibrating flag of the shadowed system vibrator.
        return shadowOf((Vibrator) App.getApp().getSystemService(App.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void callForHelpStartsARescueAndShowsItsGroupCircleMarkerAndTime() throws Exception {
        app("13922220001", 1);
        setFix(30.5, 114.3);
        ActivityController<RescueActivity> screen = Robolectric.buildActivity(RescueActivity.class).setup();
        RescueActivity a = screen.get();
        JSONObject start = sent("startRescue", 1);
        assertEquals(30.5, start.getDouble("latitude"), 1e-9);
        assertEquals(114.3, start.getDouble("longitude"), 1e-9);
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // The timer pattern accepts any of the first ten seconds, because polling may take a while
        // after the start; the marker is found by the title the server gives the user.
        waitUntil(() -> group(a) == 1 && map.getMarkers().stream().anyMatch(m -> "用户0001".equals(m.getTitle()))
                && text(a, R.id.tv_time).matches("00:00:0\\d"));
        assertEquals(UploadService.RESCUE_STATE_RESCUE, UploadService.getRescueState());
        assertEquals(1, map.getCircles().size());
        assertEquals(30.5, map.getCircles().get(0).getCenter().latitude, 1e-9);
        assertEquals(View.GONE, a.findViewById(R.id.layout_alert).getVisibility());

        // once the screen is left, its circle stops growing
        Circle circle = map.getCircles().get(0);
        // After the screen is destroyed, the radius must stay the same across 500 ms of
        // main-looper time and two real 100 ms sleeps, so growth stops on both clocks.
        screen.pause().stop().destroy();
        Thread.sleep(100);
        double radius = circle.getRadius();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(100);
        assertEquals(radius, circle.getRadius(), 0);
    }

    @Test
    public void alarmLoopsOnOnePairOfPlayersAndEveryStopSilencesIt() throws Exception {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every player created from here on is recorded, so that live() can count those not yet
        // released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app("13922220011", 2);
        UploadService us = UploadService.getInstance();
        us.playSos();
        shadowOf(getMainLooper()).idle();
        // A ringing alarm holds exactly two unreleased players.
        assertEquals(2, live(players));
        // each loop goes on in the next player and lets the finished one go
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(2, live(players));
        // a second invitation while it rings replaces the alarm
        us.playSos();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, live(players));
        us.stopSos();
        assertEquals(0, live(players));

        // stopped just after a player error, the alarm does not start again
        us.playSos();
        shadowOf(getMainLooper()).idle();
        // players.size() - 2 is the earlier of the two players created last, and the error is
        // raised on that player.
        shadowOf(players.get(players.size() - 2)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        us.stopSos();
        // The real sleep and then the looper idle let any restart that the error scheduled run
        // before the players are counted.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, live(players));
    }

    /** Players not yet released. */
    private static long live(List<MediaPlayer> players) {
        return players.stream().filter(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.END).count();
    }

    @Test
    public void withoutFixNothingIsSentAndAChatOutsideARescueClosesTheScreen() throws Exception {
        app("13922220002", 1);
        RescueActivity a = Robolectric.buildActivity(RescueActivity.class).setup().get();
        // With no fix set, the screen shows this toast as soon as it starts.
        assertEquals("未能获取到您的定位信息，请检查定位功能以及定位权限是否开启", toast());
        type(a, R.id.et_content, "有人吗");
        click(a, R.id.iv_send);
        // A chat sent while no rescue runs closes the screen with this toast, and the server log
        // must hold no startRescue at all.
        waitUntil(a::isFinishing);
        assertEquals("救援已结束", toast());
        assertFalse(server.received(uid).toString().contains("startRescue"));
    }

    @Test
    public void invitationRingsAndJoiningShowsTheGroupOfTwoToBoth() throws Exception {
        app("13922220003", 2);
        // This is the invited user's own fix; the later joinRescue must carry it.
        setFix(30.51, 114.31);
        Other helpMe = new Other("13922220013", 1);
        RescueActivity a = invited(helpMe);
        // The gid comes from the creator's startRescue reply, and the app must echo it in
        // receiveRescue when the invitation arrives.
        String gid = helpMe.get("startRescue", 1).getString("gid");
        assertEquals(gid, sent("receiveRescue", 1).getString("gid"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_alert).getVisibility());
        // The invitation rings three ways: the playing flag, the vibrator, and at least one media
        // source that was prepared.
        assertTrue(MediaPlayerService.mIsPlaying && vibrating() && !played.isEmpty());

        click(a, R.id.join);
        JSONObject join = sent("joinRescue", 1);
        assertEquals(gid, join.getString("gid"));
        assertEquals(30.51, join.getDouble("latitude"), 1e-9);
        // Joining silences both the sound and the vibration.
        assertFalse(MediaPlayerService.mIsPlaying || vibrating());
        waitUntil(() -> group(a) == 2);
        // The second rescueUserInfo the creator receives lists both users.
        assertEquals(2, helpMe.get("rescueUserInfo", 2).getJSONArray("userList").length());
        assertEquals(View.GONE, a.findViewById(R.id.layout_alert).getVisibility());
    }

    @Test
    public void refusingStopsTheAlarmAndJoiningAnEndedRescueCloses() throws Exception {
        app("13922220004", 2);
        Other helpMe = new Other("13922220014", 1);
        RescueActivity a = invited(helpMe);
        click(a, R.id.cancel);
        assertEquals(helpMe.get("startRescue", 1).getString("gid"), sent("refuseRescue", 1).getString("gid"));
        assertTrue(a.isFinishing());
        assertFalse(MediaPlayerService.mIsPlaying || vibrating());
        // Refusing brings the service back to idle, so the next startRescue raises a fresh
        // invitation.
        waitUntil(() -> UploadService.getRescueState() == UploadService.RESCUE_STATE_IDLE);

        // The first finishRescue ends the refused rescue. A new one is then started and, before
        // the app joins, ended. Waiting for the second finishRescue reply makes sure the server
        // has ended it, so the join meets an ended rescue and the screen closes.
        helpMe.send("finishRescue");
        RescueActivity b = invited(helpMe);
        helpMe.send("finishRescue");
        helpMe.get("finishRescue", 2);
        click(b, R.id.join);
        waitUntil(b::isFinishing);
        assertEquals("救援已结束", toast());
    }

    @Test
    public void chatTextFromTheButtonAndTheKeyboardReachesBothLists() throws Exception {
        app("13922220005", 1);
        Other o = new Other("13922220015", 1);
        RescueActivity a = rescueWith(o);
        type(a, R.id.et_content, "我在一楼");
        click(a, R.id.iv_send);
        EditText et = a.findViewById(R.id.et_content);
        et.setText("请带AED");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The keyboard send action clears the input, just as the button does.
        assertEquals("", et.getText().toString());
        waitUntil(() -> chat(a).size() == 2);
        o.send("rescueChat", "type", "text", "content", "马上到", "extra", "");
        waitUntil(() -> chat(a).size() == 3);
        assertEquals(Arrays.asList("S:我在一楼", "S:请带AED", "R:马上到"), chat(a));
        // The other user's second onRescueChat is the text sent from the keyboard; it carries the
        // app user's name, which the server derives from the last four digits of the phone.
        assertEquals("请带AED", o.get("onRescueChat", 2).getString("content"));
        assertEquals("用户0005", o.get("onRescueChat", 2).getString("userName"));
    }

    @Test
    public void chatSendsAPickedImageToBothThatOpensOnTap() throws Exception {
        app("13922220006", 1);
        Other o = new Other("13922220016", 1);
        RescueActivity a = rescueWith(o);
        File f = new File(a.getCacheDir(), "pic.png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picker and the preview are driven by hand. The picker's result goes back to the chat
        // screen, which opens the preview, and the preview's own result is then fed back as if
        // that screen had finished.
        click(a, R.id.iv_add);
        Intent grid = shadowOf(a).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.uri = Uri.fromFile(f);
        shadowOf(a).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        SnedPictureActivity p = Robolectric.buildActivity(SnedPictureActivity.class, preview).setup().get();
        click(p, R.id.tv_send);
        shadowOf(a).receiveResult(preview, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());

        JSONObject msg = sent("rescueChat", 1);
        assertEquals("image", msg.getString("type"));
        // The content is the URL of the image after upload, and the other user must receive the
        // same URL.
        String url = msg.getString("content");
        assertTrue(url.startsWith("http://127.0.0.1"));
        waitUntil(() -> chat(a).equals(Collections.singletonList("S:image")));
        assertEquals(url, o.get("onRescueChat", 1).getString("content"));
        // Tapping the image opens the detail screen with that URL.
        item(a, 0).findViewById(R.id.iv_main).performClick();
        assertEquals(url, next(ImageDetailActivity.class).getStringExtra("url"));
    }

    @Test
    public void voiceIsRecordedCancelledOrPlayedBackAndSentWithItsDuration() throws Exception {
        app("13922220007", 1);
        Other o = new Other("13922220017", 1);
        RescueActivity a = rescueWith(o);
        // filePath is private, so it is read by reflection to learn where each recording is
        // written.
        Field path = RescueActivity.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File rec = null;
        // The first pass is cancelled, which must delete its file and hide the voice panel; the
        // file from the second pass is kept for playback and sending.
        for (int i = 0; i < 2; i++) {
            click(a, R.id.iv_voice);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_voice).getVisibility());
            click(a, R.id.iv_start);
            // Three seconds of looper time move the recording timer to 00:03, and that text is
            // also the extra sent with the message.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("00:03", text(a, R.id.tv_second));
            click(a, R.id.iv_start);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
            // what the recorder would have written (MediaRecorder is shadowed)
            rec = new File((String) path.get(a));
            Files.write(rec.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
            if (i == 0) {
                click(a, R.id.tv_cancel);
                assertFalse(rec.exists());
                assertEquals(View.GONE, a.findViewById(R.id.ll_voice).getVisibility());
            }
        }
        // Once a recording exists, iv_start plays it back instead of recording again.
        click(a, R.id.iv_start);
        assertTrue(played.contains(DataSource.toDataSource(rec.getPath())));
        click(a, R.id.tv_commit);

        JSONObject msg = sent("rescueChat", 1);
        assertEquals("audio", msg.getString("type"));
        assertEquals("00:03", msg.getString("extra"));
        waitUntil(() -> chat(a).equals(Collections.singletonList("S:00:03")));
        assertEquals("00:03", o.get("onRescueChat", 1).getString("extra"));
        item(a, 0).findViewById(R.id.ll_voice).performClick();
        // Tapping the voice row plays the content URI of the sent message.
        assertTrue(played.contains(DataSource.toDataSource(a, Uri.parse(msg.getString("content")))));
    }

    @Test
    public void creatorDissolvesTheGroupForEveryone() throws Exception {
        app("13922220008", 1);
        Other o = new Other("13922220018", 1);
        RescueActivity a = rescueWith(o);
        click(a, R.id.iv_more);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The creator's menu holds a single item, identified by its text.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        assertEquals("解散救援组", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        // The creator's finishRescue carries no needNewRescuer flag, and the other user is told
        // with notify set to true.
        assertFalse(sent("finishRescue", 1).has("needNewRescuer"));
        assertTrue(o.get("finishRescue", 1).getBoolean("notify"));
        // the end refreshes the user's info (here the count of rescues started)
        waitUntil(() -> a.isFinishing() && UserInfo.totalStartRescue == 1);
        assertEquals("救援结束，感谢您的参与", toast());
        assertEquals(UploadService.RESCUE_STATE_IDLE, UploadService.getRescueState());
    }

    @Test
    public void aMemberEndsOrLeavesAskingForAReplacement() throws Exception {
        app("13922220009", 2);
        for (int i = 0; i < 2; i++) {
            // Each pass uses a new creator. Item 0 ends the rescue and item 1 leaves while asking
            // for a replacement, so needNewRescuer is false and then true.
            RescueActivity a = invited(new Other("1392222002" + i, 1));
            click(a, R.id.join);
            waitUntil(() -> group(a) == 2);
            click(a, R.id.iv_more);
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("救援结束", menu.getListView().getAdapter().getItem(0));
            assertEquals("因个人原因离开，需补充救护员", menu.getListView().getAdapter().getItem(1));
            shadowOf(menu).clickOnItem(i);
            // The app sends its i + 1-th finishRescue here, because the first pass already sent
            // one.
            assertEquals(i == 1, sent("finishRescue", i + 1).getBoolean("needNewRescuer"));
            // The lambda needs an effectively final copy; the join counter grows by one with each
            // pass.
            int joined = i + 1;
            waitUntil(() -> a.isFinishing() && UserInfo.totalJoinRescue == joined);
        }
    }

    @Test
    public void rescuePageCallButtonOpensTheRunningRescueUntilItEnds() throws Exception {
        app("13922220010", 1);
        setFix(30.5, 114.3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView call = main.findViewById(R.id.tv_call);
        assertEquals("一键呼救", call.getText().toString());
        click(call);
        // The first click starts a rescue, and its screen is built from the started intent so that
        // startRescue is sent.
        Robolectric.buildActivity(RescueActivity.class, next(RescueActivity.class)).setup();
        waitUntil(() -> "救援中".equals(call.getText().toString()) && UploadService.getRescueUserListBean() != null);
        click(call);
        // A second click while rescuing opens the running rescue, with its one-member group,
        // instead of starting another.
        RescueActivity running = Robolectric.buildActivity(RescueActivity.class, next(RescueActivity.class)).setup().get();
        assertEquals(1, group(running));
        // The server pushes finishRescue straight to the app's user, with no other client
        // involved.
        server.sendTo(uid, "{\"action\":\"finishRescue\",\"code\":1,\"notify\":true}");
        waitUntil(() -> "一键呼救".equals(call.getText().toString()) && running.isFinishing()
                && UserInfo.totalStartRescue == 1);
        // Only one startRescue was ever sent, so the second click did not call for help again.
        assertEquals(1, server.received(uid).stream().filter(s -> s.contains("startRescue")).count());
    }
}
