/*
 * Robolectric tests for the four-step registration in RegisterActivity and the password reset in
 * ForgetPwdActivity, checked against the test server's users, smsCodes and files maps. The helpers
 * walk the screens in a fixed order: consent dialog and gender, phone and code request, code entry
 * and avatar upload, then nickname and passwords. Each helper needs the views that the previous
 * one left on screen. Clicks are followed by idling the main looper so toasts can be read right
 * away, and the refusal tests check both the toast text and that server state did not change.
 */
package com.prineto.hudiegu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NimStandIn;
import com.prineto.hudiegu.activity.ForgetPwdActivity;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.activity.RegisterActivity;
import com.prineto.hudiegu.bean.EventBus.RegisterSuccessEvent;
import com.prineto.hudiegu.data.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * Eleven digits; registerRefusals drops the last digit ("1390000111", ten digits) to reach the
     * "电话号码输入有误" check.
     */
    private static final String PHONE = "13900001111";

    /**
     * Subscriber that keeps only the last RegisterSuccessEvent; register() registers and
     * unregisters it around the flow.
     */
    public static class Events {
        RegisterSuccessEvent last;
        @Subscribe public void on(RegisterSuccessEvent e) { last = e; }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idles after the click so handlers posted by it, such as showing a toast, have run before the
     * caller checks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Idling after setup lets the consent dialog that opens with the screen show before
     * ShadowDialog is queried.
     */
    private RegisterActivity openRegister() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        idle();
        return a;
    }

    /** Agrees to the consent dialog, picks the default gender and asks for a code for PHONE. */
    private RegisterActivity toCodeStep() throws Exception {
        RegisterActivity a = openRegister();
        // The consent dialog must be agreed to before the gender step's next button leads on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_gender_agree).performClick();
        click(a, R.id.tv_register_gender_next);
        type(a, R.id.edit_register2_phone, PHONE);
        click(a, R.id.tv_register2_get_vericode);
        // The code-entry view exists only once the screen has moved past the phone step, which
        // waits on the server's answer.
        waitFor(() -> a.findViewById(R.id.edit_forget_vericode) != null);
        return a;
    }

    /** Enters the code, picks an avatar through the picker result and waits for its upload. */
    private void toPasswordStep(RegisterActivity a, String code) throws Exception {
        type(a, R.id.edit_forget_vericode, code);
        click(a, R.id.tv_forget_verification);
        click(a, R.id.image_register4_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The avatar click starts the picker for a result with request code 10008, and the result
        // below is sent back under that request.
        assertEquals(10008, pick.requestCode);
        File png = File.createTempFile("avatar", ".png");
        // Writes the first four bytes of the PNG signature, enough to give the upload a small
        // file.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        m.setPath(png.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        // The picked media list is returned under "extra_result_media", the key the screen reads
        // the picker's result from.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", list));
        // mAvatarId is private, so it is read by reflection; the step ends when the field is no
        // longer "", which follows the upload's answer.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(a, "mAvatarId")));
    }

    private void fillPasswords(Activity a, String pwd, String confirm) {
        type(a, R.id.edit_register_nickname, "新人");
        type(a, R.id.edit_register_paw, pwd);
        type(a, R.id.edit_register_cofirm_paw, confirm);
        click(a, R.id.tv_register_paw_register);
    }

    /**
     * Linear scan of the server's users; returns the first record whose mobile matches, or null
     * when none does.
     */
    private Map<String, String> userWithMobile(String mobile) {
        for (Map<String, String> u : server.users.values()) if (mobile.equals(u.get("mobile"))) return u;
        return null;
    }

    // register through the four steps, log into NIM and open MainActivity
    @Test
    public void register() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            RegisterActivity a = toCodeStep();
            // Uses the code the server recorded for PHONE, so the final submit passes the server's
            // code check.
            toPasswordStep(a, server.lastSmsCode(PHONE));
            fillPasswords(a, "secret1", "secret1");
            waitFor(a::isFinishing);
            Map<String, String> u = userWithMobile(PHONE);
            assertEquals("1", u.get("gender"));
            assertEquals("secret1", u.get("password"));
            assertEquals("新人", u.get("username"));
            // The avatar URL's last path segment must name a file the server stored, which ties
            // the user to the uploaded avatar.
            assertTrue(server.files.containsKey(u.get("avatar").substring(u.get("avatar").lastIndexOf('/') + 1)));
            assertEquals(u.get("id"), Global.USERINFOMAP.get("id"));
            assertEquals(u.get("id"), NimStandIn.getAccount());
            // The success event carries tag 101.
            assertEquals(101, events.last.getEventTag());
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    // rules: phone checks, password checks and a wrong SMS code create no user
    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity a = openRegister();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_gender_agree).performClick();
        click(a, R.id.tv_register_gender_next);
        // With no phone typed, the code request is refused locally.
        click(a, R.id.tv_register2_get_vericode);
        assertEquals("请输入电话号码", toast());
        type(a, R.id.edit_register2_phone, "1390000111");
        click(a, R.id.tv_register2_get_vericode);
        assertEquals("电话号码输入有误", toast());
        // Neither refusal reached the server, as no SMS code was stored.
        assertTrue(server.smsCodes.isEmpty());
        type(a, R.id.edit_register2_phone, PHONE);
        click(a, R.id.tv_register2_get_vericode);
        waitFor(() -> a.findViewById(R.id.edit_forget_vericode) != null);
        toPasswordStep(a, server.lastSmsCode(PHONE));
        // Snapshot of the user count, compared after the refused submits.
        int users = server.users.size();
        fillPasswords(a, "abc", "abc");
        assertEquals("密码长度不能小于6个字符", toast());
        fillPasswords(a, "secret1", "secret2");
        assertEquals("两次输入密码不一致", toast());
        // Replaces the stored code for PHONE's register purpose with "wrong", so the code typed
        // earlier no longer matches when the server checks it at the final submit.
        server.smsCodes.put(PHONE + "|register", "wrong");
        fillPasswords(a, "secret1", "secret1");
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(users, server.users.size());
        assertNull(userWithMobile(PHONE));
        // A refused submit leaves the screen open.
        assertFalse(a.isFinishing());
    }

    // rule: the resend TimingView ignores clicks while counting, then sends again
    @Test
    public void resendWaitsForCountdown() throws Exception {
        RegisterActivity a = toCodeStep();
        // Cleared so that any code sent from here on is visible as a new entry.
        server.smsCodes.clear();
        TextView timer = a.findViewById(R.id.timingview_forget_veri_code);
        assertFalse(timer.isEnabled());
        click(a, R.id.timingview_forget_veri_code);
        // Real time is given for a request to reach the server, in case the disabled timer had
        // sent one; the empty map then shows it sent none.
        Thread.sleep(300);
        idle();
        assertTrue(server.smsCodes.isEmpty());
        // Advances 61 seconds of looper time, enough for the countdown to end and re-enable the
        // timer; the next click sends a new register code.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(timer.isEnabled());
        click(a, R.id.timingview_forget_veri_code);
        waitFor(() -> server.smsCodes.containsKey(PHONE + "|register"));
    }

    // rule: refusing the gender consent dialog closes the register screen
    @Test
    public void refusingConsentFinishes() {
        RegisterActivity a = openRegister();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_choose_gender_refuse).performClick();
        // Refusing consent finishes the screen at once, without idling.
        assertTrue(a.isFinishing());
    }

    /**
     * Types the phone and asks for a code; reset codes are stored under phone plus "|resetpwd".
     */
    private ForgetPwdActivity toNewPasswordStep(String phone) throws Exception {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        idle();
        type(a, R.id.edit_register_phone, phone);
        click(a, R.id.tv_register_phone_get_vericode);
        waitFor(() -> a.findViewById(R.id.edit_forget_vericode) != null);
        return a;
    }

    /**
     * Gives user 1001 the test phone and a known password, so a reset has an existing account to
     * change and refusals can check that "oldpass" survives.
     */
    private void seedMobileUser() {
        server.users.get("1001").put("mobile", PHONE);
        server.users.get("1001").put("password", "oldpass");
    }

    // reset password with the SMS code
    @Test
    public void resetPassword() throws Exception {
        seedMobileUser();
        ForgetPwdActivity a = toNewPasswordStep(PHONE);
        type(a, R.id.edit_forget_vericode, server.smsCodes.get(PHONE + "|resetpwd"));
        click(a, R.id.tv_forget_verification);
        type(a, R.id.edit_find_paw_frag_paw, "newpass1");
        type(a, R.id.edit_find_pwd_cofirm, "newpass1");
        click(a, R.id.tv_find_paw_finish);
        waitFor(a::isFinishing);
        assertEquals("newpass1", server.users.get("1001").get("password"));
    }

    // rules: phone and password checks, wrong code refused and the password kept
    @Test
    public void resetRefusals() throws Exception {
        seedMobileUser();
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        idle();
        // No phone typed, so a toast is shown and no SMS code is stored.
        click(a, R.id.tv_register_phone_get_vericode);
        assertEquals("请输入电话号码", toast());
        assertTrue(server.smsCodes.isEmpty());
        a = toNewPasswordStep(PHONE);
        type(a, R.id.edit_forget_vericode, server.smsCodes.get(PHONE + "|resetpwd"));
        click(a, R.id.tv_forget_verification);
        // "abc" has three characters; the shorter-than-six check fires before the confirmation is
        // compared.
        type(a, R.id.edit_find_paw_frag_paw, "abc");
        click(a, R.id.tv_find_paw_finish);
        assertEquals("密码长度需大约6个字符", toast());
        type(a, R.id.edit_find_paw_frag_paw, "newpass1");
        type(a, R.id.edit_find_pwd_cofirm, "newpass2");
        click(a, R.id.tv_find_paw_finish);
        assertEquals("两次输入密码不一致", toast());
        // Overwrites the code the server will check, while the correct code stays typed on screen,
        // so only the server rejects the submit.
        server.smsCodes.put(PHONE + "|resetpwd", "wrong");
        type(a, R.id.edit_find_pwd_cofirm, "newpass1");
        click(a, R.id.tv_find_paw_finish);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("oldpass", server.users.get("1001").get("password"));
        assertFalse(a.isFinishing());
    }
}
