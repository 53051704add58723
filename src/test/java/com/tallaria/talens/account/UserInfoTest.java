package com.tallaria.talens.account;

import static com.tallaria.talens.account.LoginTest.click;
import static com.tallaria.talens.account.LoginTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.feedback.LogoutDialog;
import com.tallaria.talens.feedback.activity.FeedbackListActivity;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.services.TaskIntentService;
import com.tallaria.talens.ui.activity.AboutActivity;
import com.tallaria.talens.ui.activity.CodeLoginActivity;
import com.tallaria.talens.ui.activity.ColectionAndDownloadActivity;
import com.tallaria.talens.ui.activity.CopyRightActivity;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.UserInfoActivity;
import com.tallaria.talens.ui.activity.VipPayActivity;
import com.tallaria.talens.ui.activity.WebActivity;
import com.tallaria.talens.ui.fragment.UserInfoFragment;
import com.tallaria.talens.utils.DownloadApkDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

/** The Me screen (UserInfoActivity and the Me tab), About, Copyright and the help page. */
public class UserInfoTest extends AppTestBase {
    /**
     * Set in setUp and used for services, permissions and the clipboard.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LoginTest.freshDevice();
        boolean[] loaded = {false};
        CodeLoginActivity.getUpdate(() -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
    }

    /** Logs in (a new account for any other number than the shipped ones), plays a story, and syncs as the app does. */
    private UserInfoActivity openLoggedIn(String tel) {
        // For example, 13800000001 takes this branch, while 13800003333 gets a new account through
        // the SMS-code requests below.
        if (tel.startsWith("138000000")) {
            Got.login(tel);
        } else {
            Got<ResultBean> code = new Got<ResultBean>() {};
            HttpUtils.getInstance().getVarCode(tel, "STP_143624", "", code);
            // The code request returns a key that the login call needs alongside the SMS code the
            // backend recorded.
            String key = code.await().getCode();
            Got<LoginInfoBean> login = new Got<LoginInfoBean>() {};
            HttpUtils.getInstance().userCodeLogin(tel, BackendServer.get().lastSmsCode(tel), key, login);
            // Stores the user id and ukey from the login reply as the app's login state, then
            // stores the phone as the displayed user name.
            Utils.setLoginInfo(login.await().getData().getUser_id(), login.bean.getData().getUkey(), "");
            SpUtils.getInstance().putString("user_name_set", tel);
        }
        boolean[] loaded = {false};
        CodeLoginActivity.getUpdate(() -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
        Got<ResultBean> played = new Got<ResultBean>() {};
        // One play is logged with the backend before the sync, so the read count and history are
        // not empty.
        TalenHttpUtils.PostSetPlayLog(1001, played);
        played.await();
        app.startService(new Intent(app, TaskIntentService.class).putExtra(TaskIntentService.TASK_TYPE, TaskIntentService.GET_USERINFO));
        // The sync runs as a service, and the stored play log is what the test waits for before
        // building the screen.
        waitUntil(() -> AppDataModel.getInstance().getPlayLogBean() != null);
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void meShowsTheProfileAndEveryRowOpensItsScreen() {
        // Built before any login, so it shows the logged-out defaults and the head row leads to
        // the code login screen.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("VIP（未开通）", text(a, R.id.tv_userinfo_vipstate));
        assertEquals("0", text(a, R.id.tv_userinfo_duguo));
        assertEquals("登录", text(a, R.id.login_tv));
        click(a, R.id.rl_head);
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Got.member is called before logging in, so the profile loads as a member's.
        Got.member("13800000001");
        a = openLoggedIn("13800000001");
        assertEquals("VIP（已开通）", text(a, R.id.tv_userinfo_vipstate));
        assertEquals("(2099-12-31 23:59:59)", text(a, R.id.tv_vipmsg));
        assertNotEquals("0", text(a, R.id.tv_userinfo_duguo));
        assertEquals("已登录(13800000001)", text(a, R.id.login_tv));
        // A LinkedHashMap keeps the rows in insertion order, and each tap must start the activity
        // mapped to its row.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.rl_vip, VipPayActivity.class);
        rows.put(R.id.rl_download_manager, ColectionAndDownloadActivity.class);
        rows.put(R.id.rl_history, TalensListActivity.class);
        rows.put(R.id.rl_help, WebActivity.class);
        rows.put(R.id.rl_reback, FeedbackListActivity.class);
        rows.put(R.id.rl_about, AboutActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            click(a, row.getKey());
            assertEquals(row.getValue().getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theIconUploadsAPickedPictureOrAsksForALoginAgain() throws Exception {
        UserInfoActivity a = openLoggedIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "face.png");
        // A 40 by 40 PNG is written to the cache directory as the picture to hand back.
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        Uri uri = Uri.fromFile(picture);

        click(a, R.id.iv_userinfo_icon);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // receiveResult delivers the picker's reply with the file's Uri, as if that picture had
        // been chosen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        toastIs("头像修改成功");
        // The saved icon URL is the local Uri, while the backend record holds its own non-empty
        // image value.
        assertEquals(uri.toString(), SpUtils.getInstance().getString("user_icon_url", ""));
        assertFalse(BackendServer.get().userByTel("13800000001").headimg.isEmpty());

        // Replacing the ukey makes the next upload fail with the expired-login toast, which logs
        // the user out and opens the login screen.
        Utils.setLoginInfo(Utils.getUserId(), "expired", "");
        click(a, R.id.iv_userinfo_icon);
        pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        toastIs("登录已失效，请重新登录");
        assertFalse(AppDataModel.isLogin());
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Logged in again, the Me screen loads the avatar the backend holds.
        Got.login("13800000001");
        // Logging in again replaces the stored icon URL with the value the backend holds.
        assertEquals(BackendServer.get().userByTel("13800000001").headimg, SpUtils.getInstance().getString("user_icon_url", ""));
        ImageView icon = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(R.id.iv_userinfo_icon);
        // getCreatedFromResId() returns -1 when a drawable was not made from a resource.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == -1); // the image from the backend
    }

    @Test
    public void logOutThenDeleteTheAccountWithAnSmsCode() {
        UserInfoActivity a = openLoggedIn("13800003333");
        click(a, R.id.login_out_tv);
        // Confirming logout clears the user id and returns the login row to its logged-out text.
        latestDialog().findViewById(R.id.agree).performClick();
        assertFalse(latestDialog().isShowing());
        assertEquals("", Utils.getUserId());
        assertEquals("登录", text(a, R.id.login_tv));

        a = openLoggedIn("13800003333");
        click(a, R.id.rl_signout);
        // The first dialog's next button leads to the LogoutDialog, where the phone and code are
        // entered.
        latestDialog().findViewById(R.id.tv_next).performClick();
        LogoutDialog phone = (LogoutDialog) latestDialog();
        // A number other than the logged-in one is refused with a toast.
        typeInDialog(phone, R.id.et_tel, "13900000000");
        phone.findViewById(R.id.tv_code).performClick();
        toastIs("请输入本机已登录的手机号");
        typeInDialog(phone, R.id.et_tel, "13800003333");
        phone.findViewById(R.id.tv_code).performClick();
        toastIs("验证码发送成功");
        typeInDialog(phone, R.id.et_code, wrongCode("13800003333"));
        phone.findViewById(R.id.tv_next).performClick();
        latestDialog().findViewById(R.id.tv_next).performClick(); // the confirmation
        toastIs("验证码错误");
        assertFalse(latestDialog().isShowing()); // the loading text
        typeInDialog(phone, R.id.et_code, BackendServer.get().lastSmsCode("13800003333"));
        phone.findViewById(R.id.tv_next).performClick();
        latestDialog().findViewById(R.id.tv_next).performClick();
        // Deletion completes asynchronously, so the test waits for both the cleared user id and a
        // hidden dialog before checking that the backend no longer has the user.
        waitUntil(() -> Utils.getUserId().isEmpty() && !latestDialog().isShowing());
        assertNull(BackendServer.get().userByTel("13800003333"));
    }

    private static void typeInDialog(LogoutDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static String wrongCode(String tel) {
        // Returns 111111 when the last code sent was 000000, otherwise 000000, so the result never
        // matches.
        return "000000".equals(BackendServer.get().lastSmsCode(tel)) ? "111111" : "000000";
    }

    /** The Me tab's account deletion: a wrong code is refused and said, and a reopened dialog counts down again. */
    @Test
    public void theMeTabRefusesAWrongSmsCodeAndCountsDownAgain() {
        openLoggedIn("13800004444");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_user).performClick(); // the Me tab
        click(main, R.id.ll_signout);
        latestDialog().findViewById(R.id.tv_next).performClick();
        LogoutDialog phone = (LogoutDialog) latestDialog();
        typeInDialog(phone, R.id.et_tel, "13800004444");
        phone.findViewById(R.id.tv_code).performClick();
        toastIs("验证码发送成功");
        typeInDialog(phone, R.id.et_code, wrongCode("13800004444"));
        phone.findViewById(R.id.tv_next).performClick();
        latestDialog().findViewById(R.id.tv_next).performClick(); // the confirmation
        toastIs("验证码错误");
        assertFalse(latestDialog().isShowing()); // the progress dialog

        // The dialog is reopened from the same tab, and its new countdown must still run its full
        // course.
        click(main, R.id.ll_signout);
        latestDialog().findViewById(R.id.tv_next).performClick();
        phone = (LogoutDialog) latestDialog();
        typeInDialog(phone, R.id.et_tel, "13800004444");
        phone.findViewById(R.id.tv_code).performClick();
        toastIs("验证码发送成功");
        // Sixty seconds of main-looper time let the countdown end and re-enable the button; the
        // user id stays set, so the account was not deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(phone.findViewById(R.id.tv_code).isEnabled());
        assertFalse(Utils.getUserId().isEmpty());
    }

    @Test
    public void checkForANewVersion() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.rl_checknew);
        // Waits until the latest dialog is a DownloadApkDialog that is showing.
        waitUntil(() -> latestDialog() instanceof DownloadApkDialog && latestDialog().isShowing());
    }

    @Test
    public void shareCopyTheContactAboutCopyrightAndHelp() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.rl_share);
        // The share is wrapped in a chooser, and the inner intent sits in EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用【"));
        click(a, R.id.rl_qqkf);
        toastIs("客服联系方式复制成功！");
        assertEquals("800012345", clipboard());

        click(a, R.id.rl_about);
        AboutActivity about = startNext(AboutActivity.class);
        assertEquals("800012345", text(about, R.id.tv_qq_number));
        click(about, R.id.tv_copyright);
        assertEquals("QQ客服：800012345", text(startNext(CopyRightActivity.class), R.id.tv_contract));

        click(a, R.id.rl_help);
        WebActivity web = startNext(WebActivity.class);
        assertTrue(texts(web.getWindow().getDecorView()).contains("使用帮助"));
        // The help page must load exactly the help URL held in AppDataModel.
        assertEquals(AppDataModel.getInstance().getHelpUrl(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void theMeTabShowsTheHistoryAndPlaysFromIt() {
        Got.member("13800000001");
        openLoggedIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_user).performClick(); // the Me tab
        // step() runs the main looper so the Me tab's fragment and its view are in place before
        // they are searched for.
        step();
        android.view.View me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserInfoFragment).findFirst().get().getView();
        androidx.recyclerview.widget.RecyclerView history = me.findViewById(R.id.rv);
        // Waits for both adapter items and laid-out rows, since the first row is clicked below.
        waitUntil(() -> history.getAdapter().getItemCount() > 0 && history.getChildCount() > 0);
        assertEquals("收听历史", ((TextView) me.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(text(main, R.id.tv_userinfo_vipstate).startsWith("VIP(已开通)"));
        // The player helper is awaited before a history row is tapped.
        waitUntil(() -> main.getMediaPlayerHelper() != null);
        history.getChildAt(0).performClick();
        assertEquals(TalensPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.tv_more).performClick();
        // The more link passes talens_model as 10 rather than the default 0.
        assertEquals(10, shadowOf(main).getNextStartedActivity().getIntExtra("talens_model", 0));
        click(main, R.id.kf_qq_rlv);
        toastIs("复制客服联系方式成功");
        assertEquals("800012345", clipboard());
        click(main, R.id.tv_exitlogin);
        latestDialog().findViewById(R.id.agree).performClick();
        // Logging out from the tab changes its login label to the tab's own logged-out text.
        assertEquals("未登录", text(main, R.id.login_tv));
    }
}
