/*
 * Drives the account screens under Robolectric against the base class's server, checking the local
 * input checks with their toasts and then the state the app and server show afterwards. Screens
 * are opened with open and fed through type and click, and any work that finishes later is awaited
 * with waitUntil. Each start made by one activity is read back from its shadow, and the target is
 * then opened by hand with the same Intent. Results go back through receiveResult, so each
 * multi-screen flow is stitched together step by step. Rx scheduler overrides made by a test are
 * undone after it.
 */
package com.drarivik.rescueapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarivik.rescueapp.activity.BindPhoneActivity;
import com.drarivik.rescueapp.activity.ForgetPsdActivity;
import com.drarivik.rescueapp.activity.LoginActivity;
import com.drarivik.rescueapp.activity.MainActivity;
import com.drarivik.rescueapp.activity.RegisterActivity;
import com.drarivik.rescueapp.activity.ResetPsdActivity;
import com.drarivik.rescueapp.activity.SetActivity;
import com.drarivik.rescueapp.activity.SetPsdActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.net.Net;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.SPUtil;
import com.drarivik.rescueapp.utils.ShareUtils;
import com.drarivik.rescueapp.websocket.WebSocketManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: log in, WeChat, register, forgot/change password, log out, bind phone, reset password. */
public class AccountTest extends AppTestBase {

    /**
     * setup runs the activity through create, start and resume, so its views and listeners are
     * ready on return.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The login screen on a device where location is already granted. */
    private static LoginActivity login() {
        // The permission is granted before the screen is built, so the screen starts with location
        // already held.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return open(LoginActivity.class, null);
    }

    /** The screen's SMS code for this phone, once the countdown has started. */
    private String code(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_cap);
        // The button turns disabled once the countdown starts; only then is the code for this
        // phone read from the server.
        waitUntil(() -> !a.findViewById(R.id.tv_get_cap).isEnabled());
        return server.codeFor(phone);
    }

    /** Taps login with these fields; the agreement box stays as it is. */
    private static void tapLogin(LoginActivity login, String phone, String psd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_psd, psd);
        click(login, R.id.tv_login3);
    }

    /** Logs in through HttpEngine: "ok" or the server's errMsg. */
    private static String loginAs(String phone, String psd) {
        // A one-element array lets the anonymous observer hand its result out; waitUntil polls
        // until either callback has filled it.
        String[] out = new String[1];
        HttpEngine.login(phone, psd, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult r, Disposable d) {
                out[0] = "ok";
            }

            @Override
            public void onFail(BaseResult r, Disposable d) {
                out[0] = r.errMsg;
            }
        });
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** What the WeChat SDK hands the login screen after a successful authorization. */
    private static void weChatAuthorized(LoginActivity login, String openid) throws Exception {
        // The listener is private, so reflection fetches it, and the test calls onComplete itself
        // with an openid and token in place of a real authorization.
        Field f = LoginActivity.class.getDeclaredField("umAuthListener");
        f.setAccessible(true);
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("accessToken", "wx-token");
        ((UMAuthListener) f.get(login)).onComplete(SHARE_MEDIA.WEIXIN, 0, data);
    }

    private static void waitForStart(Activity a, Class<?> c) {
        // peek leaves the start in place while waiting. getNext then consumes it, so the next
        // waitForStart sees only later starts.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity a, Class<?> c) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Left in that list, this start would satisfy a later waitForStart or
        // getNextStartedActivity meant for another screen.
        shadowOf(a).getNextStartedActivity(); // the same start, also in the app-wide list
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    @After
    public void resetRx() {
        // Without this, a test that replaces the computation scheduler would leave the replacement
        // in place for the tests after it.
        RxJavaPlugins.reset();
    }

    @Test
    public void phoneLoginStoresTheUserOpensMainAndLogsInOverTheSocket() throws Exception {
        // createUser answers with JSON holding the new user's uid, which is used below to find the
        // socket frames sent for that user.
        long uid = new JSONObject(server.createUser("13700000001", "pw1234", 2)).getLong("uid");
        startService();
        LoginActivity login = login();
        tapLogin(login, "13700000001", "pw1234");
        waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(uid, (long) UserInfo.getUid());
        assertEquals("用户0001", UserInfo.name);
        assertEquals(UserInfo.USER_TYPE_RESCUE, UserInfo.type);
        assertEquals("13700000001", UserInfo.phone);
        // The first frame the server got for this uid must be the socket login, carrying the token
        // the app stored.
        waitUntil(() -> !server.received(uid).isEmpty());
        JSONObject sent = new JSONObject(server.received(uid).get(0));
        assertEquals("login", sent.getString("action"));
        assertEquals(UserInfo.getToken(), sent.getString("token"));
    }

    @Test
    public void loginChecksAgreementPhoneAndPasswordBeforeSendingAndShowsServerErrors() {
        server.createUser("13700000002", "pw1234", 1);
        LoginActivity login = login();
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(false);
        tapLogin(login, "13700000002", "pw1234");
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        tapLogin(login, "1370000000", "pw1234");
        assertEquals("请输入正确的手机号", toast());
        tapLogin(login, "13700000002", "");
        assertEquals("请输入密码", toast());
        // No dialog has been shown after the three refused taps.
        assertNull(ShadowDialog.getLatestDialog());
        tapLogin(login, "13700000002", "wrong");
        waitUntil(() -> "密码错误".equals(toast()));
        // A refused login starts no screen and leaves the stored token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", UserInfo.getToken());
    }

    @Test
    public void weChatLoginRegistersAnUnknownOpenidThenLogsItIn() throws Exception {
        startService();
        LoginActivity login = login();
        click(login, R.id.iv_wx);
        // The test device has no WeChat app, so the tap only toasts; the authorization is then
        // simulated directly.
        assertEquals("未安装微信客户端", toast());

        weChatAuthorized(login, "wx-openid-1");
        // An unknown openid sends the login screen to RegisterActivity for a result, with request
        // code 109 and the openid as an extra.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult reg = startedForResult(login, RegisterActivity.class);
        assertEquals(109, reg.requestCode);
        assertEquals("wx-openid-1", reg.intent.getStringExtra("openid"));

        RegisterActivity register = open(RegisterActivity.class, reg.intent);
        type(register, R.id.et_cap, code(register, "13700000003"));
        type(register, R.id.et_psd, "pw1234");
        ((CheckBox) register.findViewById(R.id.rb_agree)).setChecked(true);
        click(register, R.id.tv_register);
        // Finishing is awaited because registration completes only after the server replies;
        // result 107 is the code the login screen acts on.
        waitUntil(register::isFinishing);
        assertEquals(107, shadowOf(register).getResultCode());

        // With the stored user cleared, the same openid now logs in straight to MainActivity, and
        // the phone entered during registration belongs to the account.
        UserInfo.clearUserInfo();
        LoginActivity again = login();
        weChatAuthorized(again, "wx-openid-1");
        waitForStart(again, MainActivity.class);
        assertEquals("13700000003", UserInfo.phone);
    }

    @Test
    public void registerCountsDownTakesAFirstAiderAndLogsIn() {
        // the countdown's interval runs on the computation scheduler, here a clock the test moves
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets the test clock, so time moves only
        // when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        startService();
        LoginActivity login = login();
        click(login, R.id.tv_register);
        ShadowActivity.IntentForResult reg = startedForResult(login, RegisterActivity.class);
        assertEquals(109, reg.requestCode);
        RegisterActivity register = open(RegisterActivity.class, reg.intent);

        String code = code(register, "13700000004");
        String[] labels = {"59S", "29S", "获取验证码"};
        // Worked steps: advancing 0 s shows 59S with the button disabled, and 30 s more shows 29S.
        // Another 30 s, 60 s in total, restores the get-code label and enables the button.
        for (int i = 0; i < 3; i++) {
            clock.advanceTimeBy(i == 0 ? 0 : 30, TimeUnit.SECONDS);
            // The main looper is idled so that work queued for it by the ticks has run before the
            // label is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(labels[i], text(register, R.id.tv_get_cap));
            assertEquals(i == 2, register.findViewById(R.id.tv_get_cap).isEnabled());
        }

        // The number field and its line appear only after the rescuer option is chosen.
        assertFalse(register.findViewById(R.id.et_number).isShown());
        click(register, R.id.rb_rescuer);
        assertTrue(register.findViewById(R.id.et_number).isShown());
        assertTrue(register.findViewById(R.id.v_line).isShown());
        EditText psd = register.findViewById(R.id.et_psd);
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on iv_psd toggles between masked and plain text.
        click(register, R.id.iv_psd);
        assertFalse(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(register, R.id.iv_psd);
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The code read earlier is still accepted after the countdown has run out.
        type(register, R.id.et_cap, code);
        type(register, R.id.et_psd, "pw1234");
        type(register, R.id.et_number, "JH-001");
        click(register, R.id.rb_agree);
        click(register, R.id.tv_register);
        waitUntil(register::isFinishing);
        assertEquals(107, shadowOf(register).getResultCode());
        assertEquals(UserInfo.USER_TYPE_RESCUE, UserInfo.type);

        // Handing result 107 back to the login screen makes it open MainActivity and finish.
        shadowOf(login).receiveResult(reg.intent, 107, null);
        waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksEachFieldInTurnAndTheServerRefusesAWrongCode() {
        // Checks are tested one at a time in the order the screen applies them. The code request
        // checks the phone; registering checks agreement, phone, code, password and, for rescuers,
        // the certificate number.
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.et_phone, "123");
        click(register, R.id.tv_get_cap);
        assertEquals("请输入正确的手机号", toast());
        click(register, R.id.tv_register);
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        click(register, R.id.rb_agree);
        click(register, R.id.tv_register);
        assertEquals("请输入正确的手机号", toast());
        String code = code(register, "13700000005");
        click(register, R.id.tv_register);
        assertEquals("请输入验证码", toast());
        type(register, R.id.et_cap, code);
        click(register, R.id.tv_register);
        assertEquals("请输入密码", toast());
        type(register, R.id.et_psd, "pw1234");
        click(register, R.id.rb_rescuer);
        click(register, R.id.tv_register);
        assertEquals("请输入救护员证书编号", toast());
        // Switching back to volunteer lifts the number requirement, leaving a wrong code as the
        // one thing the server refuses.
        click(register, R.id.rb_volunteer);
        // Picks a value certain to differ from the real code: 111111 when the code is 000000,
        // otherwise 000000.
        type(register, R.id.et_cap, "000000".equals(code) ? "111111" : "000000");
        click(register, R.id.tv_register);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgotPasswordResetsItSoOnlyTheNewOneLogsIn() {
        server.createUser("13700000006", "old1", 1);
        LoginActivity login = login();
        click(login, R.id.tv_for_psd);
        // The Intent the login screen started is reused to open the screen.
        ForgetPsdActivity forget = open(ForgetPsdActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.et_cap, code(forget, "13700000006"));
        type(forget, R.id.et_psd, "new1");
        type(forget, R.id.et_re_psd, "new2");
        click(forget, R.id.tv_confirm);
        // Mismatched passwords are refused with a toast.
        assertEquals("两次输入的密码不一致", toast());
        type(forget, R.id.et_re_psd, "new1");
        click(forget, R.id.tv_confirm);
        waitUntil(forget::isFinishing);
        // After the reset, the old password fails and the new one works, checked straight through
        // HttpEngine.
        assertEquals("密码错误", loginAs("13700000006", "old1"));
        assertEquals("ok", loginAs("13700000006", "new1"));
    }

    @Test
    public void settingsChangePasswordChecksItThenSetsIt() throws Exception {
        loggedIn("13700000007", 1);
        SetActivity set = open(SetActivity.class, null);
        click(set, R.id.ll_edit_psd);
        ShadowActivity.IntentForResult started = startedForResult(set, SetPsdActivity.class);
        assertEquals(109, started.requestCode);
        SetPsdActivity psd = open(SetPsdActivity.class, started.intent);
        // The checks come in order: empty password, fewer than 4 characters (abc), then a
        // mismatched repeat.
        click(psd, R.id.tv_confirm);
        assertEquals("请输入密码", toast());
        type(psd, R.id.et_psd, "abc");
        type(psd, R.id.et_re_psd, "abc");
        click(psd, R.id.tv_confirm);
        assertEquals("密码长度不能少于4位", toast());
        type(psd, R.id.et_psd, "abcd");
        click(psd, R.id.tv_confirm);
        assertEquals("两次输入的密码不一致", toast());
        type(psd, R.id.et_re_psd, "abcd");
        click(psd, R.id.tv_confirm);
        waitUntil(psd::isFinishing);
        // Success ends the screen with result 104.
        assertEquals(104, shadowOf(psd).getResultCode());
        assertEquals("ok", loginAs("13700000007", "abcd"));
    }

    @Test
    public void logOutClearsTheUserClosesTheSocketAndShowsLogin() throws Exception {
        long uid = loggedIn("13700000008", 1).getLong("uid");
        ShareUtils.setPsd("pw");
        startService();
        // Waiting for a connection and the first frame ensures the log-out below has an open
        // socket to close.
        waitUntil(() -> WebSocketManager.getInstance().isConnect() && !server.received(uid).isEmpty());
        SetActivity set = open(SetActivity.class, null);
        click(set, R.id.tv_loginOut);
        waitForStart(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", UserInfo.getToken());
        // Log-out also removes the stored user entry and empties ShareUtils' preferences, which
        // held the password set above.
        assertFalse(SPUtil.contains("sp_user_info"));
        assertTrue(ShareUtils.getShare().getAll().isEmpty());
        // The socket closes some time after the screen change, so its state is polled.
        waitUntil(() -> !WebSocketManager.getInstance().isConnect());
    }

    @Test
    public void bindPhoneWithAnOpenidReturns106AndLoginLogsIn() throws Exception {
        server.createUser("13700000009", "pw1234", 1);
        startService();
        LoginActivity login = login();
        // nothing opens it: the test does, as LoginActivity would for a WeChat user
        login.startActivityForResult(new Intent(login, BindPhoneActivity.class).putExtra("openid", "wx-openid-2"), 0);
        // Robolectric does not launch the activity, so the recorded Intent is used to build it by
        // hand.
        Intent started = shadowOf(login).getNextStartedActivity();
        BindPhoneActivity bind = open(BindPhoneActivity.class, started);
        type(bind, R.id.et_cap, code(bind, "13700000009"));
        click(bind, R.id.tv_bind);
        waitUntil(bind::isFinishing);
        // Binding ends with result 106 and stores the bound phone. Feeding 106 back to the login
        // screen opens MainActivity and logs in over the socket.
        assertEquals(106, shadowOf(bind).getResultCode());
        assertEquals("13700000009", UserInfo.phone);
        shadowOf(login).receiveResult(started, 106, null);
        waitForStart(login, MainActivity.class);
        waitUntil(() -> !server.received(UserInfo.getUid()).isEmpty());
    }

    @Test
    public void resetPsdSendsACodeRefusesAWrongOneAndSetsTheNewPassword() {
        server.createUser("13700000010", "pw1234", 1);
        ResetPsdActivity reset = open(ResetPsdActivity.class, null);
        assertEquals("重置密码", text(reset, R.id.tv_title));
        // Requesting the code here also shows a toast that it was sent.
        String code = code(reset, "13700000010");
        assertEquals("验证码已发送", toast());
        type(reset, R.id.et_cap, "000000".equals(code) ? "111111" : "000000");
        click(reset, R.id.tv_next);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(reset, R.id.et_cap, code);
        click(reset, R.id.tv_next);
        waitUntil(() -> shadowOf(reset).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult set = startedForResult(reset, SetPsdActivity.class);
        assertEquals(109, set.requestCode);
        SetPsdActivity psd = open(SetPsdActivity.class, set.intent);
        type(psd, R.id.et_psd, "new1234");
        type(psd, R.id.et_re_psd, "new1234");
        click(psd, R.id.tv_confirm);
        waitUntil(psd::isFinishing);
        // The set-password screen's own result code is passed back, and the reset screen finishes
        // on receiving it.
        shadowOf(reset).receiveResult(set.intent, shadowOf(psd).getResultCode(), null);
        assertTrue(reset.isFinishing());
        assertEquals("ok", loginAs("13700000010", "new1234"));
    }

    @Test
    public void anUnreachableServerIsReportedAsAConnectionFailure() throws Exception {
        String sendCode = Net.sendCode;
        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket straight away leaves a port
        // with nothing listening, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // Net.sendCode is a static field, so pointing it at the closed port redirects the code
        // request until the finally block restores it.
        Net.sendCode = "http://127.0.0.1:" + closedPort + "/v1/user/sendCode";
        try {
            ResetPsdActivity reset = open(ResetPsdActivity.class, null);
            type(reset, R.id.et_phone, "13700000011");
            click(reset, R.id.tv_get_cap);
            waitUntil(() -> "连接服务器失败，请检查网络".equals(toast()));
        } finally {
            Net.sendCode = sendCode;
        }
    }
}
