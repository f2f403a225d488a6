/*
 * Drives the app's find page, exam application form and detail, health record screen and score
 * records screen under Robolectric against the server the base class starts, checking both what
 * the screens show and what the server stored. Each test logs a user in through the base class,
 * prepares server state directly with form posts or WebSocket messages, then builds an activity,
 * or hosts a FindPage in a bare AppCompatActivity, and clicks through it. Network replies arrive
 * on other threads, so results are awaited with waitUntil, which pumps the main looper. Tests
 * depend on the base class resetting UserInfo and the service statics between them.
 */
package com.drarivik.rescueapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarivik.rescueapp.activity.ApplyActivity;
import com.drarivik.rescueapp.activity.ApplyDetailActivity;
import com.drarivik.rescueapp.activity.ApplySuccessActivity;
import com.drarivik.rescueapp.activity.HealthyRecordActivity;
import com.drarivik.rescueapp.activity.ScoreRecordActivity;
import com.drarivik.rescueapp.net.Net;
import com.drarivik.rescueapp.page.FindPage;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find page, the exam application, the health record and the score records. */
public class FindAndRecordTest extends AppTestBase {
    /**
     * A valid 18-digit ID whose birth date the detail screen is expected to show as an age counted
     * from 1990-01-01, with sex 男.
     */
    private static final String ID = "320102199001011232";
    /**
     * One static client serves the direct posts, the photo download and the WebSocket, so it
     * outlives each test.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Test
    public void findPageSendsAVolunteerWithoutHealthRecordToItAndShowsQueryAndTrainingNotices() throws Exception {
        // Type 1 is a user who may still apply; type 2, in the next test, already holds the
        // certificate.
        loggedIn("13922220001", 1);
        FindPage page = findPage();
        click(page.getView().findViewById(R.id.ll_apply));
        // The tip appears only after a reply comes back, so the looper is pumped until the dialog
        // shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先完善健康档案信息", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        click(tip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(HealthyRecordActivity.class.getName(), started(page.getActivity()));
        click(page.getView().findViewById(R.id.ll_query));
        // The query answer depends on the server, so this toast is awaited; the training notice
        // below is shown at once and read directly.
        waitUntil(() -> "您还未报名".equals(toast()));
        click(page.getView().findViewById(R.id.ll_train));
        assertEquals("功能建设中，敬请期待", toast());
    }

    @Test
    public void findPageKnowsFirstAidersCompleteRecordsAndApplications() throws Exception {
        loggedIn("13922220002", 2);
        FindPage page = findPage();
        click(page.getView().findViewById(R.id.ll_apply));
        // For type 2 the toast appears without any network wait.
        assertEquals("您已经是持证救护员", toast());

        // The page reads UserInfo when clicked, so logging a different user in changes its answers
        // without rebuilding it.
        loggedIn("13922220003", 1);
        // With a complete health record, the apply click opens the form instead of the tip.
        record();
        click(page.getView().findViewById(R.id.ll_apply));
        waitUntil(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        assertEquals(ApplyActivity.class.getName(), started(page.getActivity()));

        // Filing the application directly on the server makes the next apply click refuse and the
        // query open the detail.
        post(Net.examApply, "name", "张三", "idCard", ID, "province", "江苏省", "city", "南京市", "area", "鼓楼区",
                "applyPhoto", "http://127.0.0.1/p.jpg");
        click(page.getView().findViewById(R.id.ll_apply));
        waitUntil(() -> "您已报名，无需重复提交".equals(toast()));
        click(page.getView().findViewById(R.id.ll_query));
        waitUntil(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        assertEquals(ApplyDetailActivity.class.getName(), started(page.getActivity()));

        // the page is left before the reply comes: nothing opens and nothing fails
        AppCompatActivity host = (AppCompatActivity) page.getActivity();
        List<Throwable> crashes = new ArrayList<>();
        // Errors from a reply delivered after the fragment is gone would land in this list instead
        // of the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Clearing this makes the query ask the server again; the reply filling it back in is the
        // signal awaited below.
        UserInfo.examApplyInfo = null;
        click(page.getView().findViewById(R.id.ll_query));
        // commitNow removes the fragment synchronously, so the reply is certain to arrive after
        // the page has left.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitUntil(() -> UserInfo.examApplyInfo != null);
        // The handler is reset before asserting, so a failure cannot leave it installed for later
        // tests.
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(new ArrayList<>(), crashes);
        assertNull(shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void applicationFormGoesToSuccessAndTheDetailShowsWhatTheServerStored() throws Exception {
        loggedIn("13922220004", 1);
        record();
        ApplyActivity form = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // The name comes from the record saved by record() and the phone from the logged-in user.
        assertEquals("张三", text(form, R.id.et_name));
        assertEquals("13922220004", text(form, R.id.tv_phone));
        click(form, R.id.ll_location);
        // The values are column positions in the picker; 9, 0, 3 give the three names asserted on
        // the next line.
        pick(9, 0, 3);
        assertEquals("江苏省-南京市-鼓楼区", text(form, R.id.tv_location));
        click(form, R.id.iv_main);
        // The photo click starts the image grid for a result; receiveResult below answers it with
        // one picked item.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(form.getCacheDir(), "me.jpg");
        // Four known bytes, so the uploaded copy can be compared byte for byte at the end.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ImageItem item = new ImageItem();
        item.uri = Uri.fromFile(photo);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(form).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        click(form, R.id.tv_apply);
        // The form finishes only after the submit reply, and the intent it started then opens the
        // success screen.
        waitUntil(form::isFinishing);

        ApplySuccessActivity success = Robolectric.buildActivity(ApplySuccessActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        click(success, R.id.tv_lookup);
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        // The number is filled in only after the detail screen's own fetch returns.
        waitUntil(() -> text(detail, R.id.tv_no).startsWith("报名编号："));
        assertTrue(text(detail, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String[] shown = new String[7];
        int[] ids = {R.id.tv_status, R.id.tv_name, R.id.tv_phone, R.id.tv_id, R.id.tv_sex, R.id.tv_age, R.id.tv_location};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(detail, ids[i]);
        }
        // The age is computed the same way from the birth date in the ID, so the expectation holds
        // on whatever day the test runs.
        int age = java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears();
        assertArrayEquals(new String[]{"审核中", "张三", "13922220004", ID, "男", "" + age, "江苏省-南京市-鼓楼区"}, shown);
        // Downloading the stored photo URL shows the upload reached the server with the exact
        // bytes.
        try (Response r = HTTP.newCall(new Request.Builder().url(UserInfo.examApplyInfo.applyPhoto).build()).execute()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, r.body().bytes());
        }
    }

    @Test
    public void applicationFormChecksNameIdCardLocationAndPhotoInTurn() throws Exception {
        loggedIn("13922220005", 1);
        // An empty name makes the first save fail on the name, although the form otherwise
        // prefills it from UserInfo.
        UserInfo.name = "";
        ApplyActivity form = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        String[] expected = {"请输入姓名", "请输入有效的身份证号码", "请选择所在地区", "请上传个人照片"};
        // Each round fixes the field the previous toast complained about, showing the checks run
        // in this order and stop at the first failure.
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) {
                type(form, R.id.et_name, "张三");
                // This ID ending in X is still rejected as invalid, and no age is shown for it.
                type(form, R.id.et_id, "32010219900101123X");
                assertEquals("", text(form, R.id.tv_age));
            } else if (i == 2) {
                // A valid ID whose seventeenth digit, 2, is even; the form shows 女 for it, while
                // the ID above with 3 there is shown as 男.
                type(form, R.id.et_id, "110101198506150027");
                assertEquals("女", text(form, R.id.tv_sex));
            } else if (i == 3) {
                click(form, R.id.ll_location);
                // The area column is left empty, giving the trailing dash; the next toast asks for
                // the photo, so an empty area passes the location check.
                pick(2, 0, 0);
                assertEquals("河北省-石家庄市-", text(form, R.id.tv_location));
            }
            click(form, R.id.tv_apply);
            assertEquals(expected[i], toast());
        }
        // No save went through, so the form is still open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void healthRecordLoadsEditsAndSavesUntilTheRecordIsComplete() throws Exception {
        loggedIn("13922220006", 1);
        // The record is set on the server first, so the screen's loading can be checked.
        post(Net.updateHealthInfo, "idCard", ID, "height", "170", "weight", "65", "bmi", "23", "medicalHistory", "高血压");
        HealthyRecordActivity a = Robolectric.buildActivity(HealthyRecordActivity.class).setup().get();
        waitUntil(() -> text(a, R.id.et_height).equals("170"));
        assertEquals("23", text(a, R.id.tv_bmi));
        assertEquals(ID, text(a, R.id.et_id_num));
        // The server's default username carries the phone's last four digits, as in the other
        // health record test.
        assertEquals("用户0006", text(a, R.id.et_username));
        type(a, R.id.et_username, "陈晓兰");
        type(a, R.id.et_id_num, "440305198805120023");
        type(a, R.id.et_weight, "80");
        // Height 170 and weight 80 give 80 / 1.7² = 27.68, shown rounded as 28.
        assertEquals("28", text(a, R.id.tv_bmi));
        type(a, R.id.et_name, "王五");
        type(a, R.id.et_phone, "13800000000");
        click(a, R.id.ll_address);
        pick(9, 0, 3);
        assertEquals("江苏省南京市鼓楼区", text(a, R.id.tv_address));
        // Ticking item 2 adds to the condition loaded from the server; the names are joined with a
        // comma.
        choose(a, R.id.tv_previous, 2);
        assertEquals("高血压,冠心病", text(a, R.id.tv_previous));
        // Nothing was loaded for family history, so only the ticked item shows.
        choose(a, R.id.tv_family, 5);
        assertEquals("严重精神障碍", text(a, R.id.tv_family));
        click(a, R.id.tv_save);
        waitUntil(a::isFinishing);
        assertEquals("操作成功", toast());
        // Saving a complete record sets the local flag and the server's flag alike.
        assertTrue(UserInfo.healthInfoReady);
        assertTrue(post(Net.getUserInfo).getBoolean("healthInfoReady"));
        JSONObject saved = post(Net.healthInfo);
        // The server stores the rounded value shown, 28, not 27.68.
        assertEquals(28, saved.getDouble("bmi"), 0);
        assertEquals("高血压,冠心病|严重精神障碍|江苏省南京市鼓楼区", saved.getString("medicalHistory") + "|"
                + saved.getString("familyHistory") + "|" + saved.getString("province") + saved.getString("city") + saved.getString("area"));

        // from the save on, the application form and its detail know the saved name and ID
        ApplyActivity form = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // The form prefills from the saved record rather than from the login data.
        assertEquals("陈晓兰|440305198805120023", text(form, R.id.et_name) + "|" + text(form, R.id.et_id));
        post(Net.examApply, "name", "陈晓兰", "idCard", "440305198805120023", "province", "江苏省", "city", "南京市",
                "area", "鼓楼区", "applyPhoto", "http://127.0.0.1/p.jpg");
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class).setup().get();
        waitUntil(() -> text(detail, R.id.tv_no).startsWith("报名编号："));
        // The second ID gives birth date 1988-05-12, so 女 and the age counted from it.
        int age = java.time.Period.between(java.time.LocalDate.of(1988, 5, 12), java.time.LocalDate.now()).getYears();
        assertEquals("440305198805120023|女|" + age, text(detail, R.id.tv_id) + "|" + text(detail, R.id.tv_sex)
                + "|" + text(detail, R.id.tv_age));
    }

    @Test
    public void healthRecordFiltersInputAndChecksBeforeSaving() throws Exception {
        loggedIn("13922220007", 1);
        HealthyRecordActivity a = Robolectric.buildActivity(HealthyRecordActivity.class).setup().get();
        // A new user has no height or weight, so the loaded BMI is 0; waiting for both fields
        // means the load has finished.
        waitUntil(() -> text(a, R.id.tv_bmi).equals("0") && text(a, R.id.et_username).equals("用户0007"));
        // the contact name: Chinese only, no radicals, at most 15 characters
        String[][] typed = {{"Tom", ""}, {"王五1", ""}, {"氵", ""}, {"王五", "王五"},
                {"一二三四五六七八九十一二三四五六", "一二三四五六七八九十一二三四五"}};
        for (String[] t : typed) {
            type(a, R.id.et_name, t[0]);
            assertEquals(t[1], text(a, R.id.et_name));
        }
        // the ID card takes digits and x only
        EditText id = a.findViewById(R.id.et_id_num);
        // Keys go through key events so the field's key handling applies; setText would bypass it.
        id.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_X}) {
            id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The A is dropped; the case of the x is not checked.
        assertTrue(id.getText().toString().equalsIgnoreCase("1x"));
        // a weight that is only a decimal point gives no BMI
        type(a, R.id.et_height, "170");
        // A lone decimal point does not parse as a number, so the BMI stays 0.
        type(a, R.id.et_weight, ".");
        assertEquals("0", text(a, R.id.tv_bmi));

        // A blank username counts as missing.
        type(a, R.id.et_username, " ");
        type(a, R.id.et_name, "");
        // Ten digits, one short of a mobile number.
        type(a, R.id.et_phone, "1380000000");
        Object[][] steps = {{R.id.et_username, "李四", "请输入姓名"}, {R.id.et_id_num, ID, "请输入有效的身份证号码"},
                {R.id.et_name, "王五", "请输入紧急联系人"}, {R.id.et_phone, "", "请输入正确的紧急联系人手机号"}};
        // Each step saves, expects the toast for the first failing field, then fixes that field,
        // proving the order of the checks.
        for (Object[] step : steps) {
            click(a, R.id.tv_save);
            assertEquals(step[2], toast());
            type(a, (Integer) step[0], (String) step[1]);
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void scoreRecordsShowTheTotalLoadPageByPageRefreshAndShowTheRule() throws Exception {
        JSONObject user = loggedIn("13922220008", 1);
        // Ten rescues of 10 points each plus the registration record: the total shown is 100 + 5 =
        // 105.
        rescues(user, 10);
        ScoreRecordActivity a = Robolectric.buildActivity(ScoreRecordActivity.class).setup().get();
        EasyRecyclerView list = a.findViewById(R.id.rv_list);
        RecyclerView rv = list.getRecyclerView();
        // The first page holds 10 records.
        waitUntil(() -> a.getAdapter().getAllData().size() == 10);
        // Row 0 shows the total, so the records start at row 1.
        assertEquals("105", row(rv, 0, R.id.tv_score));
        assertEquals("发起救援+10", row(rv, 1, R.id.tv_type) + row(rv, 1, R.id.tv_score));
        // Scrolling past the end loads the next page, which brings the eleventh record, the
        // registration.
        rv.scrollToPosition(11);
        waitUntil(() -> a.getAdapter().getAllData().size() == 11);
        assertEquals("注册", a.getAdapter().getItem(10).comeFrom);

        rescues(user, 1);
        // what a pull-down calls (the gesture's end runs in an animation, which Robolectric does not draw)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
        rv.scrollToPosition(0);
        // One more rescue raises the total to 105 + 10 = 115.
        waitUntil(() -> "115".equals(row(rv, 0, R.id.tv_score)));
        assertFalse(list.getSwipeToRefresh().isRefreshing());
        rv.scrollToPosition(11);
        // Paging again now reaches 11 rescues plus the registration.
        waitUntil(() -> a.getAdapter().getAllData().size() == 12);

        click(a.findViewById(R.id.tv_right));
        AlertDialog rule = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.score_rule_info), ((TextView) rule.findViewById(android.R.id.message)).getText().toString());
    }

    // ---- helpers ----

    private static FindPage findPage() {
        // commitNow attaches the fragment synchronously, so its view exists when the page is
        // returned.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FindPage page = new FindPage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static String started(Activity a) {
        // getNextStartedActivity consumes the intent, so a later call sees the next one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The logged-in user's health record made complete on the server, and the user info reloaded. */
    private static void record() throws Exception {
        // With these fields set on the server, the find page treats the record as complete.
        post(Net.updateHealthInfo, "name", "张三", "idCard", ID, "linkName", "王五", "linkPhone", "13800000000");
        // Reloading the user info brings the server's completeness into UserInfo, which the
        // screens read.
        UserInfo.updateUserInfo(post(Net.getUserInfo));
    }

    /** A form POST to the server as the logged-in user; returns the reply's data. */
    private static JSONObject post(String url, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // The token header identifies the user, so a user must be logged in before posting.
        Request request = new Request.Builder().url(url).header("token", UserInfo.getToken()).post(form.build()).build();
        try (Response r = HTTP.newCall(request).execute()) {
            JSONObject reply = new JSONObject(r.body().string());
            // Code 1 is taken as success; the whole reply is the failure message.
            assertEquals(reply.toString(), 1, reply.getInt("code"));
            return reply.getJSONObject("data");
        }
    }

    /** Starts and dissolves n rescues over the WebSocket (each adds a score record). */
    private static void rescues(JSONObject user, int n) throws Exception {
        CountDownLatch done = new CountDownLatch(n);
        // The latch counts finishRescue replies, one per rescue.
        WebSocket ws = HTTP.newWebSocket(new Request.Builder().url(Net.socketUrl).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (text.contains("\"finishRescue\"")) {
                    done.countDown();
                }
            }
        });
        // Login comes first on the same socket, so the rescues are credited to this user.
        ws.send("{\"action\":\"login\",\"uid\":" + user.getLong("uid") + ",\"token\":\"" + user.getString("token") + "\"}");
        for (int i = 0; i < n; i++) {
            ws.send("{\"action\":\"startRescue\"}");
            ws.send("{\"action\":\"finishRescue\"}");
        }
        // Waits until all n rescues are confirmed, so the score records exist before the screen
        // loads.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ws.close(1000, null);
    }

    /** Sets the three columns of the latest province/city/area picker and presses its submit text. */
    private static void pick(int... values) {
        // The latest dialog must be the picker, so this is called right after the click that opens
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> views = views(d.getWindow().getDecorView(), new ArrayList<>());
        int column = 0;
        for (View v : views) {
            // NumberPickers get the values in view-tree order; more pickers than values would run
            // past the array.
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[column++]);
            }
        }
        for (View v : views) {
            // The submit button is found by its text, compared with the picker's string resource.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(d.getContext().getString(R.string.pickerview_submit))) {
                click(v);
            }
        }
    }

    /**
     * Collects the view and all descendants, depth first, parents before their children.
     */
    private static List<View> views(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), all);
            }
        }
        return all;
    }

    /** Opens a multi-choice dialog, ticks one item and presses OK. */
    private static void choose(Activity a, int id, int item) {
        click(a, id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // The item view is taken as child number item, so this holds for rows laid out from the
        // top of the list.
        list.performItemClick(list.getChildAt(item), item, item);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String row(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Null when the row is not bound, such as after scrolling away, so the wait loops simply
        // check again.
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }
}
