/*
 * Robolectric tests of the three login paths, run against BackendServer and WeChatApp. They drive
 * CodeLoginActivity, LoginActivity, RegisterActivity and WXEntryActivity with taps and typed text,
 * then check the resulting toasts, stored login state and backend records. setUp logs out, waits
 * for the app configuration to load and then initialises the third-party SDKs, in that order, so
 * each test starts logged out with the configuration in place. The static helpers type, click,
 * freshDevice and toastIs are shared with UserInfoTest.
 */
package com.tallaria.talens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.activity.CodeLoginActivity;
import com.tallaria.talens.ui.activity.LoginActivity;
import com.tallaria.talens.ui.activity.RegisterActivity;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tallaria.talens.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import wechat.WeChatApp;

/** Logging in by SMS code, by password (with registering), and by WeChat. */
public class LoginTest extends AppTestBase {

    @Before
    public void setUp() {
        freshDevice();
        // A one-element array lets the lambda set a flag the method can read, since captured
        // locals must be effectively final.
        boolean[] loaded = {false};
        CodeLoginActivity.getUpdate(() -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
        CommonApplication.initThirdSDK(RuntimeEnvironment.getApplication());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife's listeners take one tap per main-looper turn, so the looper runs first. */
    static void click(Activity a, int id) {
        step();
        a.findViewById(id).performClick();
    }

    /** No user logged in. */
    static void freshDevice() {
        AppDataModel.setUnLogin();
    }

    /** Waits for the toast, then forgets the toasts shown so far. */
    static void toastIs(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
        // Without the reset, a later check for the same text would pass at once on the earlier
        // toast.
        ShadowToast.reset();
    }

    @Test
    public void smsCodeLoginChecksThePhoneTheTickAndTheCode() {
        CodeLoginActivity a = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        // The screen opens on the WeChat panel, so the switch is tapped first to reach the phone
        // fields.
        click(a, R.id.phone_login_switch_tv);
        click(a, R.id.tv_code);
        toastIs("请输入手机号");
        // Ten digits, one short of the eleven typed next, so it is refused as a malformed number.
        type(a, R.id.et_tel, "2380000111");
        click(a, R.id.tv_code);
        toastIs("请输入正确的手机号");
        type(a, R.id.et_tel, "13800001111");
        click(a, R.id.tv_code);
        toastIs("验证码发送成功");
        // The code button is disabled once a code has been sent.
        assertFalse(a.findViewById(R.id.tv_code).isEnabled());
        click(a, R.id.tv_login);
        toastIs("请勾选同意服务协议后再进行登录");
        // The checks run in order (phone, tick, code), so each missing piece produces its own
        // toast.
        click(a, R.id.agreement_tv);
        click(a, R.id.tv_login);
        toastIs("请输入验证码");
        // Picks a code that cannot match the one sent: if the backend sent 000000 it types 111111,
        // otherwise it types 000000.
        type(a, R.id.et_code, "000000".equals(BackendServer.get().lastSmsCode("13800001111")) ? "111111" : "000000");
        click(a, R.id.tv_login);
        toastIs("验证码错误");
        // A refused login leaves the user id empty.
        assertEquals("", Utils.getUserId());

        click(a, R.id.tv_code);
        toastIs("验证码发送成功");
        type(a, R.id.et_code, BackendServer.get().lastSmsCode("13800001111"));
        click(a, R.id.tv_login);
        toastIs("登录成功");
        assertFalse(Utils.getUserId().isEmpty());
        assertEquals("13800001111", SpUtils.getInstance().getString("user_name_set", ""));
        // Gives the screen 1.6 s of main-looper time, after which it must have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSwitchesPickTheLoginPanels() {
        CodeLoginActivity a = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        // Both open: WeChat first, with a switch to the phone panel; switching clears the tick.
        assertEquals(View.VISIBLE, a.findViewById(R.id.wx_login_llv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.phone_login_ll).getVisibility());
        click(a, R.id.agreement_iv);
        click(a, R.id.phone_login_switch_tv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.phone_login_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wx_login_switch_tv).getVisibility());
        type(a, R.id.et_tel, "13800001111");
        type(a, R.id.et_code, "123456");
        click(a, R.id.tv_login);
        toastIs("请勾选同意服务协议后再进行登录");

        // WeChat login closed (X1900579 off): only the phone panel, no switches.
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        // The WeChat switch is removed from the saved configuration and a new activity is built,
        // so the panel choice is read from that stored data at creation.
        update.getSwt().removeIf(s -> s.getCode().equals(AppLoginUtils.wx_login_swt));
        DataSaveUtils.getInstance().saveAppData(update);
        a = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.phone_login_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.wx_login_llv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.wx_login_switch_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.phone_login_switch_tv).getVisibility());
    }

    @Test
    public void registerThenLogInWithThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TitleBar bar = login.findViewById(R.id.tb_login_title);
        // The register action is found by its text among the title bar's children.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains("注册")) bar.getChildAt(i).performClick();
        }
        // Registration is started for a result; this intent both builds RegisterActivity and later
        // carries the result back.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
        type(reg, R.id.et_register_phone, "13800002222");
        click(reg, R.id.cv_register_countdown);
        toastIs("验证码发送成功");
        type(reg, R.id.et_register_code, BackendServer.get().lastSmsCode("13800002222"));
        type(reg, R.id.et_register_password1, "pass1234");
        // Mismatched passwords are refused with a toast.
        type(reg, R.id.et_register_password2, "pass4321");
        click(reg, R.id.btn_register_commit);
        toastIs("两次输入的密码不一致");
        type(reg, R.id.et_register_password2, "pass1234");
        click(reg, R.id.btn_register_commit);
        waitUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Robolectric does not deliver results on its own, so receiveResult hands
        // RegisterActivity's result intent to LoginActivity, which fills in the registered phone.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("13800002222", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());

        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login_commit);
        toastIs("手机号或密码错误");
        type(login, R.id.et_login_password, "pass1234");
        click(login, R.id.btn_login_commit);
        toastIs("登录成功");
        assertTrue(login.isFinishing());
        waitUntil(() -> AppDataModel.getInstance().getPlayLogBean() != null); // the sync it started
        assertFalse(Utils.getUserId().isEmpty());
    }

    @Test
    public void weChatLoginThroughTheWeChatAppKeepsOneAccount() {
        ActivityController<CodeLoginActivity> screen = Robolectric.buildActivity(CodeLoginActivity.class).setup();
        CodeLoginActivity a = screen.get();
        // The tick is checked before WeChat's presence, so the first tap without it gives the
        // agreement toast.
        click(a, R.id.wx_login_v);
        toastIs("请勾选同意服务协议后再进行登录");
        click(a, R.id.agreement_iv);
        click(a, R.id.wx_login_v);
        toastIs("未安装微信！");

        // With WeChatApp's package installed, the next tap starts an activity instead of showing
        // the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatApp.packageInfo());
        click(a, R.id.wx_login_v);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(WeChatApp.isFor(request));
        // WeChatApp.answer builds the reply intent for the captured request, and WXEntryActivity
        // is started with that reply.
        Intent answer = WeChatApp.answer(RuntimeEnvironment.getApplication(), request);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        toastIs("登录成功");
        assertFalse(Utils.getUserId().isEmpty());
        assertFalse(AppLoginUtils.getOpenId().isEmpty());
        assertTrue(AppLoginUtils.getNikeName().startsWith("微信用户"));

        // Logged out, the same WeChat user logs in again to the same account.
        String userId = Utils.getUserId(), openId = AppLoginUtils.getOpenId();
        screen.destroy();
        freshDevice();
        a = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(a, R.id.agreement_iv);
        click(a, R.id.wx_login_v);
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(RuntimeEnvironment.getApplication(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        toastIs("登录成功");
        // The same user id and open id show that the backend matched the returning WeChat user to
        // the existing account rather than creating another.
        assertEquals(userId, Utils.getUserId());
        assertEquals(openId, AppLoginUtils.getOpenId());
    }
}
