/*
 * Drives the VIP purchase screens under Robolectric against the test backend. Each test either
 * logs in or clears the login, then loads the app configuration through
 * CodeLoginActivity.getUpdate, and only then builds VipPayActivity and clicks its pay rows. The
 * WeChat path captures the started intent and checks it with WeChatApp.isFor. It then feeds an
 * answer back into WXPayEntryActivity, after which the toast and AppDataModel's VIP flag are
 * checked. setUp gives each test a fresh device, initialises the third-party SDKs and installs the
 * WeChat package.
 */
package com.tallaria.talens.account;

import static com.tallaria.talens.account.LoginTest.click;
import static com.tallaria.talens.account.LoginTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.activity.CodeLoginActivity;
import com.tallaria.talens.ui.activity.PayVipActivity;
import com.tallaria.talens.ui.activity.VipPayActivity;
import com.tallaria.talens.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChatApp;

/** Buying VIP. Billing answers unpaid; only this test hands the app a paid answer. */
public class VipPayTest extends AppTestBase {

    @Before
    public void setUp() {
        LoginTest.freshDevice();
        CommonApplication.initThirdSDK(RuntimeEnvironment.getApplication());
        // Registers WeChatApp's package info with the shadow package manager, so the app sees that
        // package as installed when it starts a payment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatApp.packageInfo());
    }

    /** Logs in the shipped account whose VIP ran out, and loads its configuration. */
    private VipPayActivity openLoggedIn() {
        Got.login("13800000002");
        // getUpdate reports completion through a callback. The one-element array lets the lambda
        // set a flag, and waitUntil runs the device until it flips, so the activity is built only
        // after the configuration has loaded.
        boolean[] loaded = {false};
        CodeLoginActivity.getUpdate(() -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
        // setup() runs create, start and resume, so the views read afterwards already hold the
        // loaded prices and VIP text.
        return Robolectric.buildActivity(VipPayActivity.class).setup().get();
    }

    /**
     * The view is cast, so the id must name a TextView.
     */
    private static String text(VipPayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidAnswersLeaveTheUserWithoutVip() {
        VipPayActivity a = openLoggedIn();
        // This account's VIP has ended, so the status line reads as not opened and both pay rows
        // show the configured price.
        assertEquals("当前vip状态：未开通", text(a, R.id.tv_vipinfo));
        assertEquals("支付宝68.00元", text(a, R.id.tv_pay_zfb));
        assertEquals("微信68.00元", text(a, R.id.tv_pay_wx));

        click(a, R.id.cl_pay_zfb);
        toastIs("已取消支付");

        click(a, R.id.cl_pay_wx);
        // The pay request is started asynchronously, so the test peeks without consuming until one
        // appears, then takes it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(WeChatApp.isFor(request));
        // WeChatApp.answer builds the reply for this request. Building WXPayEntryActivity with
        // that reply delivers it to the app as the pay result.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(RuntimeEnvironment.getApplication(), request)).setup();
        toastIs("支付失败");
        // A failed payment keeps the pay screen open, and the VIP flag still reports ended.
        assertFalse(a.isFinishing());
        assertTrue(AppDataModel.getInstance().IsVipOutOffTime());
    }

    @Test
    public void aPaidAnswerReloadsTheConfiguration() {
        VipPayActivity a = openLoggedIn();
        // A success response is built by hand with ERR_OK and addressed to the app's
        // WXPayEntryActivity.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatApp.respond(RuntimeEnvironment.getApplication(), "com.tallaria.talens", ".wxapi.WXPayEntryActivity", paid)).setup();
        // On success the app reloads the configuration and finishes VipPayActivity, so waiting on
        // isFinishing covers the whole reload.
        waitUntil(a::isFinishing); // after its "数据更新成功"
        // The backend holds no paid order: the reloaded configuration still has no VIP.
        assertTrue(AppDataModel.getInstance().IsVipOutOffTime());
    }

    @Test
    public void payingNeedsALoginWhileTheSwitchIsOpenAndANetwork() {
        // Clears the login before loading configuration, so the pay screen opens for a guest with
        // an empty user id.
        AppDataModel.setUnLogin();
        boolean[] loaded = {false};
        CodeLoginActivity.getUpdate(() -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
        VipPayActivity a = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        assertEquals("", Utils.getUserId());
        // With no user id, the pay button shows the login toast and starts CodeLoginActivity; the
        // class-name check confirms that redirect.
        click(a, R.id.tv_pay);
        toastIs("请先登录");
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Got.login("13800000002");
        // Once logged in, removing the active network info makes the same click stop at the
        // network check instead.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(a, R.id.tv_pay);
        toastIs("网络连接失败，请先开启网络");
    }

    @Test
    public void payVipShowsItsTitle() {
        PayVipActivity a = Robolectric.buildActivity(PayVipActivity.class).setup().get();
        // Searches the texts under the window's decor view, so the check does not depend on which
        // view holds the title.
        assertTrue(texts(a.getWindow().getDecorView()).contains("开通会员"));
    }
}
