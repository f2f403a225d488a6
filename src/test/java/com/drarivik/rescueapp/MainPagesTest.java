/*
 * Exercises the main screen's tabs, the rescue page's map, location permission handling, the mode
 * dialog, the mine page and the image detail screen under Robolectric, against the test server.
 * Most tests log a user in and open the main screen through openMain, which starts the service and
 * can first grant location and preset the reverse-geocoding result. They then find a page's
 * fragment and drive its views. Server state is read back over HTTP through call, and a separate
 * OkHttp WebSocket logs another user in at a set place. Permission prompts are answered through
 * answerPermissions, which consumes queued start requests, so the order of prompts within a test
 * matters.
 */
package com.drarivik.rescueapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.drarivik.rescueapp.activity.HealthyRecordActivity;
import com.drarivik.rescueapp.activity.ImageDetailActivity;
import com.drarivik.rescueapp.activity.MainActivity;
import com.drarivik.rescueapp.activity.RescueActivity;
import com.drarivik.rescueapp.activity.RescueSetActivity;
import com.drarivik.rescueapp.activity.SetActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.page.MinePage;
import com.drarivik.rescueapp.page.RescuePage;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.NavUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the rescue page's map, the mine page and the image detail screen. */
public class MainPagesTest extends AppTestBase {

    @Test
    public void tabsSwitchThePagesAndTheirSelectionWhileSwipingDoesNothing() throws Exception {
        loggedIn("13911110001", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Three pages: home, rescue and mine, matching the three tabs below.
        assertEquals(3, pager.getAdapter().getCount());
        // Each row pairs a tab's icon id with its label id; a tab is clicked through the icon's
        // parent.
        int[][] tabs = {{R.id.iv_home, R.id.tv_home}, {R.id.iv_rescue, R.id.tv_rescue}, {R.id.iv_mine, R.id.tv_mine}};
        // The app opens on the middle, rescue tab.
        assertEquals(1, pager.getCurrentItem());
        // The order 0, 2, 1 visits both outer tabs and ends back on tab 1, so the swipe below
        // starts from the middle page.
        for (int tab : new int[]{0, 2, 1}) {
            click((View) main.findViewById(tabs[tab][0]).getParent());
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, main.findViewById(tabs[i][0]).isSelected());
                assertEquals(i == tab, main.findViewById(tabs[i][1]).isSelected());
            }
        }
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // A leftward drag from x 300 to 10, an amount that would normally move a ViewPager to the
        // next page; the assert below requires it to stay on page 1.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 10}}) {
            // Each event is stamped 20 ms after the one before it.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, e[0], e[1], y, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rescuePageCentresOnTheFixShowsAedsAndFirstAidersAndNavigates() throws Exception {
        // A second user of type 2, whose marker should appear on the rescue map.
        JSONObject aider = new JSONObject(server.createUser("13911110012", "123456", 2));
        WebSocket ws = online(aider, 32.052, 118.801);
        loggedIn("13911110011", 1);
        MainActivity main = openMain(true);
        View v = page(main, RescuePage.class).getView();
        AMap map = ((MapView) v.findViewById(R.id.map)).getMap();
        // The camera is on the fix set in openMain, and the labels below come from the geocoder
        // result set there.
        assertAt(map, 32.05, 118.80);
        assertEquals("玄武区", text(v, R.id.tv_address));
        assertEquals("南京市", text(v, R.id.tv_city));
        // Five markers appear while only the AED layer is on; the next click hides that layer and
        // leaves none.
        waitUntil(() -> map.getMarkers().size() == 5);
        click(v.findViewById(R.id.iv_marker_aed));
        assertEquals(0, map.getMarkers().size());
        // Turning the rescuer layer on shows the other user, whose marker is titled with their
        // uid.
        click(v.findViewById(R.id.iv_marker_rescuer));
        String uid = aider.getString("uid");
        waitUntil(() -> map.getMarkers().stream().anyMatch(m -> uid.equals(m.getTitle())));
        // Restores the starting state: rescuer layer off, AED layer on again.
        click(v.findViewById(R.id.iv_marker_rescuer));
        click(v.findViewById(R.id.iv_marker_aed));
        waitUntil(() -> map.getMarkers().size() == 5);
        // Closes the second user's socket with the normal-closure code.
        ws.close(1000, null);

        Marker aed = map.getMarkers().get(0);
        map.clickMarker(aed);
        assertEquals("南京市玄武区北京东路41号", text(aed.getInfoWindowView(), R.id.tv_name));
        // With the Gaode package installed the navigation dialog has one app to offer.
        install(NavUtil.GAODE_PACKAGENAME);
        map.clickInfoWindow(aed);
        Dialog nav = ShadowDialog.getLatestDialog();
        // With only one map app installed, its button is the third one and the second stays
        // hidden.
        assertEquals(View.GONE, nav.findViewById(R.id.bt_map2).getVisibility());
        assertEquals("高德地图", text(nav.findViewById(R.id.bt_map3)));
        click(nav.findViewById(R.id.bt_map3));
        assertFalse(nav.isShowing());
        String route = shadowOf(App.getApp()).getNextStartedActivity().getDataString();
        // The route's destination is the clicked AED, not the user's own fix.
        assertTrue(route, route.startsWith("androidamap://route?") && route.contains("dlat=32.061&dlon=118.798"));

        // The camera follows new fixes until the user moves the map by hand.
        map.changeMyLocation(fix(31.0, 121.0));
        assertAt(map, 31.0, 121.0);
        // A drag marks the map as moved by the user, so the next fix no longer recentres it.
        map.touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        map.changeMyLocation(fix(30.0, 120.0));
        assertAt(map, 31.0, 121.0);
        // The location button recentres on the fix the service holds (set in openMain), not on the
        // fixes given straight to the map.
        click(v.findViewById(R.id.iv_location));
        assertAt(map, 32.05, 118.80);
    }

    @Test
    public void navigationDialogListsInstalledMapAppsInFixedOrder() throws Exception {
        loggedIn("13911110071", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A standalone map is enough to make the marker the dialog navigates to.
        Marker m = new AMap().addMarker(new MarkerOptions().position(new LatLng(32.0, 118.0)).title("AED"));
        int[] buttons = {R.id.bt_map1, R.id.bt_map2, R.id.bt_map3};
        NavUtil.showNavDialog(main, main.getLayoutInflater().inflate(R.layout.map_choice_view, null), m);
        Dialog nav = ShadowDialog.getLatestDialog();
        for (int b : buttons) {
            assertEquals(View.GONE, nav.findViewById(b).getVisibility());
        }
        assertTrue(nav.findViewById(R.id.cancel_pup).isShown());
        click(nav.findViewById(R.id.cancel_pup));
        assertFalse(nav.isShowing());

        // Installed in a different order from the one shown, which shows that the dialog's own
        // fixed order decides the layout.
        install(NavUtil.TENCENT_PACKAGENAME, NavUtil.GAODE_PACKAGENAME, NavUtil.BAIDU_PACKAGENAME);
        NavUtil.showNavDialog(main, main.getLayoutInflater().inflate(R.layout.map_choice_view, null), m);
        nav = ShadowDialog.getLatestDialog();
        String[] names = {"百度地图", "高德地图", "腾讯地图"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(nav.findViewById(buttons[i])));
        }
        click(nav.findViewById(R.id.bt_map1));
        // Choosing the first button launches Baidu's direction URI, addressed to its package.
        Intent baidu = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(NavUtil.BAIDU_PACKAGENAME, baidu.getPackage());
        assertTrue(baidu.getDataString().startsWith("bdapp://map/direction?destination=latlng:"));
    }

    @Test
    public void withoutPermissionOrWithGpsOffTheTipAndDefaultCityShowUntilLocationIsAllowed() throws Exception {
        loggedIn("13911110021", 1);
        // Not located: no permission and no fix, so the page shows its default city, address and
        // camera point.
        MainActivity main = openMain(false);
        View v = page(main, RescuePage.class).getView();
        assertEquals("南京市", text(v, R.id.tv_city));
        assertEquals("南京市政府", text(v, R.id.tv_address));
        assertAt(((MapView) v.findViewById(R.id.map)).getMap(), 32.059344, 118.796624);
        assertFalse(v.findViewById(R.id.ll_tip).isShown());
        // Makes the system report that a rationale should be shown for fine location, as it does
        // after a plain denial.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("权限未开启，部分功能无法使用，请开启所需权限", toast());
        assertTrue(v.findViewById(R.id.ll_tip).isShown());
        // A fix is set before the permission is granted, so the page can locate as soon as it is
        // allowed.
        setFix(32.05, 118.80);
        click(v.findViewById(R.id.tv_open));
        // The positive button of the dialog that tv_open brings up leads to a new permission
        // request.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertFalse(v.findViewById(R.id.ll_tip).isShown());
        click(v.findViewById(R.id.tv_call));
        assertEquals(RescueActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LocationManager lm = (LocationManager) App.getApp().getSystemService(App.LOCATION_SERVICE);
        // With both providers off, location is treated as unavailable even though permission is
        // granted and a fix exists.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        setFix(31.23, 121.47);
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        v = page(main, RescuePage.class).getView();
        assertTrue(v.findViewById(R.id.ll_tip).isShown());
        // The default city stays, because the Shanghai-area fix set above is not used while the
        // providers are off.
        assertEquals("南京市", text(v, R.id.tv_city));
        assertEquals("请打开GPS定位", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
    }

    @Test
    public void modeLabelOpensTheModeDialogAndSavesTheChoice() throws Exception {
        loggedIn("13911110031", 1);
        MainActivity main = openMain(false);
        View v = page(main, RescuePage.class).getView();
        assertEquals("正常模式", text(v, R.id.tv_mode));
        click(v.findViewById(R.id.tv_mode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_mode_play));
        assertFalse(dialog.isShowing());
        waitUntil(() -> "体验模式".equals(text(v, R.id.tv_mode)));
        // Item one, tv_mode_play, is stored locally as mode 1 and on the server as well.
        assertEquals(1, UserInfo.rescueMode);
        assertEquals(1, serverUser().getInt("mode"));
        assertEquals("操作成功", toast());
    }

    @Test
    public void minePageShowsTheProfileChangesAvatarAndModeAndOpensTheEntries() throws Exception {
        loggedIn("13911110041", 2);
        // Blanked so that the wait below shows the main screen's refresh from the server has
        // arrived.
        UserInfo.typeName = "";
        MainActivity main = openMain(false);
        // the rescue page's location request at the start, answered before the avatar's own
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        // the main screen's refresh from the server is in; then counts and health the server has none of
        waitUntil(() -> "救护员".equals(UserInfo.typeName));
        UserInfo.totalStartRescue = 3;
        UserInfo.totalJoinRescue = 4;
        UserInfo.healthInfoReady = true;
        click((View) main.findViewById(R.id.iv_mine).getParent());
        View v = page(main, MinePage.class).getView();
        // The expected texts, in the same order as the ids below.
        String[] shown = {"用户0041", "13911110041", "救护员", "3", "4", "已完善", "正常模式"};
        int[] ids = {R.id.tv_name, R.id.tv_phone, R.id.tv_identity, R.id.tv_start_rescue_count, R.id.tv_help_count,
                R.id.tv_heal_status, R.id.tv_mode};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(v, ids[i]));
        }
        assertTrue(v.findViewById(R.id.ll_rescue_set).isShown());
        assertTrue(v.findViewById(R.id.ll_help).isShown());

        click(v.findViewById(R.id.ll_head));
        // Tapping the avatar raises a second permission request, answered before the picker
        // starts.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.uri = Uri.fromFile(png());
        ArrayList<ImageItem> items = new ArrayList<>(Collections.singletonList(item));
        // Returns the picked PNG as the image picker delivers its result, which sets off the
        // avatar upload.
        shadowOf(main).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The new icon is a URL on the local test server, and the server stores the same value.
        waitUntil(() -> UserInfo.icon.startsWith("http://127.0.0.1"));
        assertEquals(UserInfo.icon, serverUser().getString("icon"));
        ImageView head = v.findViewById(R.id.iv_head);
        waitUntil(() -> uploaded(head));

        click(v.findViewById(R.id.ll_mode));
        // Item one of the mode list is the same mode 1 the dialog test chooses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> "体验模式".equals(text(v, R.id.tv_mode)));
        assertEquals(1, serverUser().getInt("mode"));

        // Each entry row opens the screen at the same index.
        Class<?>[] screens = {RescueSetActivity.class, SetActivity.class, HealthyRecordActivity.class};
        int[] entries = {R.id.ll_rescue_set, R.id.ll_set, R.id.ll_healthy_record};
        for (int i = 0; i < 3; i++) {
            click(v.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void volunteerHasNoRescueSettingsNorJoinCount() throws Exception {
        // User type 1 is shown as a volunteer; rows for type 2 users are hidden.
        loggedIn("13911110051", 1);
        startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click((View) main.findViewById(R.id.iv_mine).getParent());
        View v = page(main, MinePage.class).getView();
        assertEquals("志愿者", text(v, R.id.tv_identity));
        assertEquals("未完善", text(v, R.id.tv_heal_status));
        assertFalse(v.findViewById(R.id.ll_rescue_set).isShown());
        assertFalse(v.findViewById(R.id.ll_help).isShown());

        // a blank name hides the name; one given later, say in the health record, shows it again
        UserInfo.name = "";
        controller.pause().resume();
        assertFalse(v.findViewById(R.id.tv_name).isShown());
        UserInfo.name = "李四";
        controller.pause().resume();
        assertTrue(v.findViewById(R.id.tv_name).isShown());
        assertEquals("李四", text(v, R.id.tv_name));
    }

    @Test
    public void imageDetailShowsTheImageAndATapClosesIt() throws Exception {
        JSONObject user = loggedIn("13911110061", 1);
        // Uploads the PNG first so that the detail screen loads a real image from the server.
        String url = upload(user.getString("token"));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(App.getApp(), ImageDetailActivity.class).putExtra("url", url)).setup().get();
        ImageView image = detail.findViewById(R.id.iv_main);
        waitUntil(() -> uploaded(image));
        click(image);
        assertTrue(detail.isFinishing());
    }

    /** The main screen as the app opens it logged in; located: location allowed and a fix in Nanjing's Xuanwu district. */
    private MainActivity openMain(boolean located) throws Exception {
        // The service must be running before the activity opens, and its location client is where
        // the geocoder lives.
        AMapLocationClient client = startService().mLocationClient;
        if (located) {
            shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Address a = new Address(Locale.CHINA);
            a.setLocality("南京市");
            a.setSubLocality("玄武区");
            // The geocoder is a private field, read by reflection so its reverse-geocoding answer
            // can be set before the page asks for it.
            Field g = AMapLocationClient.class.getDeclaredField("geocoder");
            g.setAccessible(true);
            shadowOf((Geocoder) g.get(client)).setFromLocation(Collections.singletonList(a));
            // Set last, after the geocoder answer, so the first fix the page sees already resolves
            // to the stubbed address.
            setFix(32.05, 118.80);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> c) {
        // Returns the first fragment of the given type; the test fails with that type's name if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        throw new AssertionError(c);
    }

    /** A first-aider's own device online over the WebSocket at this place. */
    private WebSocket online(JSONObject user, double lat, double lng) throws Exception {
        // The socket URL comes from a system property; the listener ignores every reply, because
        // the test only needs the server to have seen the login.
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("rescue.socketUrl")).build(),
                new WebSocketListener() {
                });
        ws.send(new JSONObject().put("action", "login").put("uid", user.getLong("uid")).put("token", user.getString("token"))
                .put("latitude", lat).put("longitude", lng).toString());
        // Returns only once the server has recorded a message from that uid, so its marker can be
        // fetched.
        waitUntil(() -> !server.received(user.optLong("uid")).isEmpty());
        return ws;
    }

    private static void assertAt(AMap map, double lat, double lng) {
        // Compares the camera target, not the user's fix, to within 1e-9 degrees.
        assertEquals(lat, map.getCameraTarget().latitude, 1e-9);
        assertEquals(lng, map.getCameraTarget().longitude, 1e-9);
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Registers a bare package entry, enough for package lookups to find the map app.
            shadowOf(App.getApp().getPackageManager()).installPackage(info);
        }
    }

    /** The system's answer to the oldest open permission request (screens started before it are passed over), as the system delivers it. */
    private static void answerPermissions(MainActivity main, int result) {
        Intent request;
        // Each pass takes the next queued start-for-result request off the queue, so any screens
        // skipped here are gone for later checks; one permission request must already be queued.
        do {
            request = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every permission in the request gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant also updates the app's permission state, so later permission checks agree
            // with the delivered result.
            shadowOf(App.getApp()).grantPermissions(names);
        }
        // Sends the answer through the activity-result path, using the platform's request extras,
        // the way the system returns it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the callbacks the answer triggers before the caller checks the views.
        shadowOf(getMainLooper()).idle();
    }

    /** Whether the view shows the uploaded PNG, 2x1 and so twice as wide as high, unlike the square placeholders. */
    private static boolean uploaded(ImageView v) {
        // The 2:1 shape is what separates the test image from square placeholders; a 4x2 image
        // would also pass.
        return v.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 2 * ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight();
    }

    /** A 2x1 red PNG file. */
    private static File png() throws Exception {
        // Written to the cache directory under a fixed name, so each call overwrites the same
        // file.
        File f = new File(App.getApp().getCacheDir(), "one.png");
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR42mP4z8AARAAI/gH/GcBr5wAAAABJRU5ErkJggg=="));
        return f;
    }

    private static JSONObject call(String path, String token, RequestBody body) throws Exception {
        // The base URL comes from a system property, and the user's token is sent as a header.
        Request.Builder r = new Request.Builder().url(System.getProperty("rescue.url") + path).header("token", token);
        // A null body makes a GET, and any other body a POST; the response is closed once read.
        try (Response res = new OkHttpClient().newCall(body == null ? r.build() : r.post(body).build()).execute()) {
            // Returns only the data object of the server's reply.
            return new JSONObject(res.body().string()).getJSONObject("data");
        }
    }

    /** The logged-in user as the server keeps it. */
    private static JSONObject serverUser() throws Exception {
        return call("/user/info", UserInfo.getToken(), null);
    }

    /** Uploads the PNG as a chat image; returns its URL. */
    private static String upload(String token) throws Exception {
        // Posts the PNG as a multipart form field named file, and reads the URL out of the reply's
        // data.
        return call("/user/uploadRescueChatFile", token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "one.png", RequestBody.create(MediaType.parse("image/png"), png())).build())
                .getString("url");
    }
}
