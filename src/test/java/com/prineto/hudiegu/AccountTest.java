/*
 * Robolectric tests of the account flows, run against the AppServer that AppTestBase starts. They
 * cover phone-and-password login with its input checks, WeChat and QQ sign-in, the login screen
 * controls, the invite code pickup, token refresh with logout on an expired token, and the double
 * back press. The helpers drive LoginActivity by clicking views and idle the main looper after
 * each step, since posted work runs only when the looper is idled. assertLoggedIn gathers the
 * checks a successful login must pass: IM account set, user info cached, token stored,
 * MainActivity started and the login screen finishing.
 */
package com.prineto.hudiegu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fm.openinstall.OpenInstall;
import com.netease.nimlib.sdk.NimStandIn;
import com.prineto.hudiegu.activity.ForgetPwdActivity;
import com.prineto.hudiegu.activity.LoginActivity;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.activity.RegisterActivity;
import com.prineto.hudiegu.bean.EventBus.RefreshUserInfoEvent;
import com.prineto.hudiegu.bean.EventBus.RegisterSuccessEvent;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Storage key under which Global keeps the login token; the tests read and write it directly.
     */
    private static final String TOKEN = "com.prineto.hudiegutoken";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private LoginActivity login() {
        // setup runs the activity through create, start and resume. Idling afterwards lets startup
        // posts finish before a test touches the screen.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A click may post work, so the looper is idled before any result is checked.
        shadowOf(getMainLooper()).idle();
    }

    private void submit(LoginActivity a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.edit_login_phone)).setText(name);
        ((EditText) a.findViewById(R.id.edit_login_pwd)).setText(pwd);
        // Goes through the login button, so the activity's own input checks run.
        click(a, R.id.tv_login_start);
    }

    private void addUser(String password) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("id", "3001");
        u.put("token", "t3001");
        u.put("username", "Lily");
        u.put("mobile", "13800000001");
        u.put("password", password);
        // Keyed by id, so that server.users.get(id) in assertLoggedIn finds this record.
        server.users.put("3001", u);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager, so the app sees that client as
        // installed.
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    private void assertLoggedIn(Activity a, String id) throws Exception {
        // The IM login completes asynchronously, so the other checks wait until the account is
        // set.
        waitFor(() -> id.equals(NimStandIn.getAccount()));
        assertEquals(id, Global.USERINFOMAP.get("id"));
        // The stored token has to be the one the server holds for this user.
        assertEquals(server.users.get(id).get("token"), Global.readSerializeData(ctx, TOKEN));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // password login on the phone panel
    @Test
    public void passwordLogin() throws Exception {
        addUser("secret1");
        LoginActivity a = login();
        // Switches from the WeChat panel shown at start to the phone panel.
        click(a, R.id.linear_login_changed);
        submit(a, "13800000001", "secret1");
        assertLoggedIn(a, "3001");
    }

    // rules: input checks send nothing; a wrong password shows the server's refusal
    @Test
    public void loginRefusals() throws Exception {
        addUser("12345");
        LoginActivity a = login();
        // The checks run in order: empty name, then empty password, then length. 12345 has five
        // characters, so it is refused locally.
        submit(a, "", "secret1");
        assertEquals("请输入手机号码或用户名", ShadowToast.getTextOfLatestToast());
        submit(a, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(a, "13800000001", "12345");
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // wrong1 has six characters and passes the local checks, but it differs from the stored
        // 12345, so the refusal comes from the server.
        submit(a, "13800000001", "wrong1");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login has to leave no user info, start no activity and keep the login screen
        // open.
        assertNull(Global.USERINFOMAP);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    // WeChat login
    @Test
    public void weChatLogin() throws Exception {
        install("com.tencent.mm");
        // sentRequests is static, so it is cleared before the check reads index 0.
        WXAPIFactory.sentRequests.clear();
        LoginActivity a = login();
        click(a, R.id.linear_login_wechat);
        assertTrue(WXAPIFactory.sentRequests.get(0) instanceof SendAuth.Req);
        // Builds the intent that WXEntryActivity receives for an auth response, with error code 0
        // and the code c42.
        Intent resp = new Intent(ctx, WXEntryActivity.class).putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", "c42");
        Robolectric.buildActivity(WXEntryActivity.class, resp).setup();
        // Waits until the server has recorded the WeChat account under this key, then checks login
        // for the id it maps to.
        waitFor(() -> server.thirdAccounts.containsKey("Wechat|oc42"));
        assertLoggedIn(a, server.thirdAccounts.get("Wechat|oc42"));
    }

    // QQ login
    @Test
    public void qqLogin() throws Exception {
        install("com.tencent.mobileqq");
        LoginActivity a = login();
        // Calls qqLogin directly instead of clicking, then feeds the captured listener a success
        // JSON that carries the token and the openid.
        a.qqLogin();
        Tencent.lastListener.onComplete(new JSONObject().put("access_token", "qat").put("openid", "qq77"));
        waitFor(() -> server.thirdAccounts.containsKey("Qq|qq77"));
        assertLoggedIn(a, server.thirdAccounts.get("Qq|qq77"));
    }

    // login screen controls
    @Test
    public void loginControls() throws Exception {
        LoginActivity a = login();
        // Each click on the switch toggles between the phone and WeChat panels.
        click(a, R.id.linear_login_changed);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_login_type_phone).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_login_type_wechat).getVisibility());
        click(a, R.id.linear_login_changed);
        assertEquals(View.GONE, a.findViewById(R.id.linear_login_type_phone).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_login_type_wechat).getVisibility());
        EditText pwd = a.findViewById(R.id.edit_login_pwd);
        // The eye button alternates the password field between shown and masked.
        click(a, R.id.image_login_pwd_manager);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.image_login_pwd_manager);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.login_to_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tv_login_forget_pwd);
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Posting RegisterSuccessEvent has to close the login screen. The looper is idled in case
        // delivery is posted to the main thread.
        EventBus.getDefault().post(new RegisterSuccessEvent(101));
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    // invite code from OpenInstall
    @Test
    public void inviteCode() {
        // The install data is JSON whose recom_no value becomes the invite code during
        // LoginActivity startup.
        OpenInstall.setTestInstallData("{\"recom_no\":\"X\"}");
        try {
            login();
            assertEquals("X", Constants.INVITE_CODE);
        } finally {
            // Both static values are reset, so later tests start with no invite code.
            OpenInstall.setTestInstallData("");
            Constants.INVITE_CODE = "";
        }
    }

    private MainActivity main(String token) {
        // Stores the token the way the app does and sets a minimal user map with id x, so
        // MainActivity starts as logged in.
        Global.serializeData(ctx, token, TOKEN);
        Global.USERINFOMAP = new HashMap<>();
        Global.USERINFOMAP.put("id", "x");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return m;
    }

    // the stored token is sent; a 201 answer logs out
    @Test
    public void tokenExpiry() throws Exception {
        MainActivity m = main("t1003");
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // The refresh is expected to fetch user 1003 for token t1003 and replace the id x.
        waitFor(() -> "1003".equals(Global.USERINFOMAP.get("id")));
        // A token the server does not know; the next refresh gets the 201 answer and has to log
        // out.
        Global.serializeData(ctx, "stale", TOKEN);
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // Logout clears the user map and the stored token, opens LoginActivity and broadcasts a
        // logout action, as the checks below confirm.
        waitFor(() -> Global.USERINFOMAP == null);
        assertNull(Global.readSerializeData(ctx, TOKEN));
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "logout".equals(i.getAction())));
    }

    // back key twice leaves the app
    @Test
    public void backKey() {
        MainActivity m = main("t1001");
        // The first press only shows the exit tip and keeps the task in front.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(m.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(m).isTaskMovedToBack());
        // A second press is expected to move the task to the back.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(m).isTaskMovedToBack());
    }
}
