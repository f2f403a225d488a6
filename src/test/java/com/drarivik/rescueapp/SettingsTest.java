/*
 * Tests the do-not-disturb interval, feedback, the about page and the permission guide under
 * Robolectric against the test server. Each time dialog is driven by finding the DatePicker in its
 * view tree, taking the hour and minute NumberPickers beside it, and pressing the positive button.
 * Saved times are checked both in UserInfo and in a fresh getUserInfo request made with the stored
 * token. Each screen opened by a click is built from the intent the source activity started, after
 * its class has been checked.
 */
package com.drarivik.rescueapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.drarivik.rescueapp.activity.AboutActivity;
import com.drarivik.rescueapp.activity.FeedActivity;
import com.drarivik.rescueapp.activity.PermissionActivity;
import com.drarivik.rescueapp.activity.RescueSetActivity;
import com.drarivik.rescueapp.activity.SetActivity;
import com.drarivik.rescueapp.activity.ToFeedActivity;
import com.drarivik.rescueapp.net.Net;
import com.drarivik.rescueapp.rescue.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The do-not-disturb times and the settings: feedback, about, permission guide. */
public class SettingsTest extends AppTestBase {

    @Test
    public void doNotDisturbTimesShowPickAndSave() throws Exception {
        JSONObject user = loggedIn("13933330001", 2);
        // The stored interval is seeded before the screen is created, so the screen shows these
        // texts and the pickers open on them.
        UserInfo.updateUserInfo(user.put("excludeRescueStartTime", "2026-06-01 22:00:00")
                .put("excludeRescueEndTime", "2026-06-02 07:00:00"));
        RescueSetActivity a = Robolectric.buildActivity(RescueSetActivity.class).setup().get();
        assertEquals("2026-06-01 22:00:00", text(a, R.id.tv_start));
        assertEquals("2026-06-02 07:00:00", text(a, R.id.tv_end));
        click(a, R.id.ll_start);
        // The hour picker opens on the stored hour: 22 for the start and 7 for the end.
        assertEquals(22, pickers()[0].getValue());
        // Months count from 0, so 5 appears as 06 in the saved text.
        setTime(2026, 5, 1, 23, 30);
        click(a, R.id.ll_end);
        assertEquals(7, pickers()[0].getValue());
        setTime(2026, 5, 2, 6, 15);
        assertEquals("2026-06-01 23:30:00", text(a, R.id.tv_start));
        assertEquals("2026-06-02 06:15:00", text(a, R.id.tv_end));

        click(a, R.id.tv_update);
        waitUntil(a::isFinishing);
        assertEquals("操作成功", toast());
        assertEquals("2026-06-01 23:30:00|2026-06-02 06:15:00", UserInfo.excludeRescueStartTime + "|" + UserInfo.excludeRescueEndTime);
        // The value is read back from the server to show that the update was stored there and not
        // only in memory.
        JSONObject info = userInfo();
        assertEquals("2026-06-01 23:30:00|2026-06-02 06:15:00", info.getString("excludeRescueStartTime") + "|"
                + info.getString("excludeRescueEndTime"));
    }

    @Test
    public void doNotDisturbStartMayNotFollowTheEndNorTheEndPrecedeTheStart() throws Exception {
        JSONObject user = loggedIn("13933330002", 2);
        UserInfo.updateUserInfo(user.put("excludeRescueStartTime", "2026-06-01 22:00:00")
                .put("excludeRescueEndTime", "2026-06-02 07:00:00"));
        RescueSetActivity a = Robolectric.buildActivity(RescueSetActivity.class).setup().get();
        click(a, R.id.ll_start);
        setTime(2026, 5, 2, 8, 0);
        // A start later than the current end is refused with a toast and leaves the text
        // unchanged; an end earlier than the start is refused the same way.
        assertEquals("开始时间不能晚于结束时间", toast());
        click(a, R.id.ll_end);
        setTime(2026, 5, 1, 21, 0);
        assertEquals("结束时间不能早于开始时间", toast());
        assertEquals("2026-06-01 22:00:00|2026-06-02 07:00:00", text(a, R.id.tv_start) + "|" + text(a, R.id.tv_end));
        // equal times are accepted
        click(a, R.id.ll_end);
        setTime(2026, 5, 1, 22, 0);
        assertEquals("2026-06-01 22:00:00", text(a, R.id.tv_end));
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
        loggedIn("13933330003", 1);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.ll_feed);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, next(set, FeedActivity.class)).setup().get();
        click(feed, R.id.tv_recovery);
        ToFeedActivity to = Robolectric.buildActivity(ToFeedActivity.class, next(feed, ToFeedActivity.class)).setup().get();
        // Input made only of spaces counts as empty.
        type(to, R.id.et_content, "  ");
        click(to, R.id.tv_submit);
        assertEquals("请输入反馈内容", toast());
        type(to, R.id.et_content, "地图上的AED位置不准");
        click(to, R.id.tv_submit);
        waitUntil(to::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        // The test server keeps every feedback text it receives.
        assertTrue(server.feedbacks().contains("地图上的AED位置不准"));
    }

    @Test
    public void aboutShowsNameAndVersionAndThePermissionGuideOpensTheAppSettings() throws Exception {
        loggedIn("13933330004", 1);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.ll_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(set, AboutActivity.class)).setup().get();
        assertEquals("版本 1.9.6", text(about, R.id.tv_version));
        ArrayList<View> name = new ArrayList<>();
        // Some view on the about page must contain this text, as part of the app's name.
        about.getWindow().getDecorView().findViewsWithText(name, "急救", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(name.isEmpty());
        click(set, R.id.ll_permission);
        Intent guide = next(set, PermissionActivity.class);
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, guide).setup().get();
        click(p, R.id.go_setting);
        Intent settings = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent opens the system details page for this app's own package.
        assertEquals(Uri.parse("package:" + p.getPackageName()), settings.getData());
        click(p, R.id.cancel_p);
        assertTrue(p.isFinishing());
    }

    // ---- helpers ----

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next activity the given one started and asserts its class; if none was
        // started, i is null and the class lookup throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The hour and minute pickers beside the date picker of the latest time dialog. */
    private static NumberPicker[] pickers() {
        // This relies on the dialog layout: the DatePicker's parent row holds the hour and minute
        // pickers as children 1 and 2.
        ViewGroup row = (ViewGroup) datePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getParent();
        return new NumberPicker[]{(NumberPicker) row.getChildAt(1), (NumberPicker) row.getChildAt(2)};
    }

    /**
     * Depth-first search that returns the first DatePicker in a view tree, or null when there is
     * none.
     */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker d = datePicker(((ViewGroup) v).getChildAt(i));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Sets the latest time dialog (month from 0) and presses OK. */
    private static void setTime(int year, int month, int day, int hour, int minute) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        datePicker(d.getWindow().getDecorView()).updateDate(year, month, day);
        pickers()[0].setValue(hour);
        pickers()[1].setValue(minute);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Posts an empty form to getUserInfo with the stored token in the header and returns the data
     * object of the JSON reply; try-with-resources closes the response.
     */
    private static JSONObject userInfo() throws Exception {
        Request r = new Request.Builder().url(Net.getUserInfo).header("token", UserInfo.getToken())
                .post(new FormBody.Builder().build()).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data");
        }
    }
}
