/*
 * Splash screen that asks for agreement confirmation, refreshes the saved app configuration, shows
 * an ad or an image with a countdown, and then opens MainActivity. onCreate binds the views and
 * calls init. init either shows the agreement dialog or, once the agreement was confirmed, calls
 * getUpdateInfo1 or initData. getUpdateInfo1 re-shows the agreement when the stored "last_user"
 * string no longer matches the server's value; otherwise it calls jumpToNext, or showRestartDialog
 * when no saved configuration exists. The ad path and the countdown path both end in goMian, and
 * the mIsIntentTo flag lets only the first call open MainActivity.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.services.TaskIntentService;
import com.tallaria.talens.ttadset.TTBannerAdUtil;
import com.tallaria.talens.utils.ImageLoader;
import com.tallaria.talens.utils.UserAgreementManager;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

public class LauncherActivity extends BaseSplashActivity {

    /**
     * When true, jumpToNext skips the TTBannerAdUtil splash ad and takes the image-and-countdown
     * path. Nothing in this class sets it.
     */
    private boolean isShowAd = false;
    /**
     * Seconds left on the countdown. It starts at 2 and is shown, then the timer lowers it to 1
     * after one second and to 0 after two seconds, which triggers goMian.
     */
    private int time_delay = 2;
    @BindView(R.id.iv_splash_ad)
    ImageView iv_ad;
    @BindView(R.id.ll_skip)
    LinearLayout llSkip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    private Unbinder mButterKnife;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    private TTBannerAdUtil ttAdUtil;
    private UserAgreementManager mAgreementManager;
    /**
     * Saved configuration read at the start of getUpdateInfo1. It is checked to choose between
     * jumpToNext and showRestartDialog. A successful network refresh does not reassign it, so it
     * holds the value saved before that refresh.
     */
    private UpdateBean updateBean;
    /**
     * val2 of the switch entry with the fixed code in the latest update. It is saved as
     * "last_user" when the re-shown agreement is confirmed.
     */
    private String NowVal2;
    /**
     * 0 when the agreement dialog is shown for the first time and 1 when it is re-shown because
     * the server value changed. onConfirm branches on it.
     */
    private int isSecond = 0;

    /**
     * Overrides the base hook. It initialises third-party SDKs, copies the saved update into
     * AppDataModel, then picks the ad or the countdown. When getdata() returns null, neither
     * branch runs and no navigation starts from here.
     */
    @Override
    protected void jumpToNext() {
        if (getApplication() != null)
            CommonApplication.initThirdSDK(getApplication());
        AppDataModel.getInstance().saveUpdate(DataSaveUtils.getInstance().getUpdate());
        if (AppDataModel.getInstance().getdata() != null) {
            if (TTBannerAdUtil.adSwt() && !isShowAd) {
                ttAdUtil = new TTBannerAdUtil(this);
                // Whatever way the ad ends, it reports through this callback, so the ad path also
                // goes through goMian's single-launch guard.
                ttAdUtil.setOnJumpToNext(() -> goMian());
                ttAdUtil.loadSplashAd(mSplashContainer);
            } else {
                // The field is looked up again in case it was nulled, which the binding's unbind
                // does.
                if (iv_ad == null)
                    iv_ad = findViewById(R.id.iv_splash_ad);
                iv_ad.setVisibility(View.VISIBLE);
                // Image loading errors are swallowed so that GotoMain still runs and the screen
                // cannot hang on a bad ad image.
                try {
                    if (AppDataModel.getInstance().getMainAds() != null)
                        ImageLoader.getInstance().loadImage(this, iv_ad, AppDataModel.getInstance().getMainAds().getImg(), R.mipmap.fefgtyhwer, R.mipmap.fefgtyhwer, true);
                } catch (Exception e) {
                }
                GotoMain();
            }
        }
    }

    /**
     * 是否已跳转到主页
     */
    private boolean mIsIntentTo = false;


    /**
     * Starts the user-info background task, then shows the skip button and runs a once-per-second
     * countdown that ends in goMian.
     */
    private void GotoMain() {

        //启动后台服务
        Intent intent_task = new Intent(LauncherActivity.this, TaskIntentService.class);
        intent_task.putExtra(TaskIntentService.TASK_TYPE, TaskIntentService.GET_USERINFO);
        // From API 26 the service is started as a foreground service, which requires the service
        // to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent_task);
        } else {
            startService(intent_task);
        }


        // Timer ticks run on the timer's own thread, so each tick posts its UI work to the main
        // looper.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                time_delay = time_delay - 1;
                new Handler(getMainLooper()).post(() -> {
                    // Starting from 2, the first tick shows "1" and the second tick reaches 0,
                    // cancels the timer and leaves the screen.
                    if (time_delay <= 0) {
                        timer.cancel();
                        goMian();
                    } else {
                        if (tvTime != null)
                            tvTime.setText(String.valueOf(time_delay));
                    }

                });
            }
        };
        if (tvTime == null)
            tvTime = findViewById(R.id.tv_time);
        tvTime.setText(String.valueOf(time_delay));
        if (llSkip == null)
            llSkip = findViewById(R.id.ll_skip);
        llSkip.setVisibility(View.VISIBLE);
        // Skipping cancels the timer so that no later tick calls goMian again.
        llSkip.setOnClickListener(v -> {
            timer.cancel();
            goMian();
        });
        //每1000毫秒执行一次run方法
        timer.schedule(task, 1000, 1000);

    }

    /**
     * Called from the ad callback, the countdown and the skip button. The flag and the lifecycle
     * checks make sure MainActivity starts once and never from a dead activity. finish removes the
     * splash from the back stack.
     */
    private void goMian() {
        if (isDestroyed() || isFinishing() || mIsIntentTo) return;
        mIsIntentTo = true;
        if (tvTime == null)
            tvTime = findViewById(R.id.tv_time);
        tvTime.setText(String.valueOf(time_delay));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏透明
        setFullscreen(false, false);
        // Window flags are set before the base onCreate runs.
        super.onCreate(savedInstanceState);
        mButterKnife = ButterKnife.bind(this);
        iv_ad = findViewById(R.id.iv_splash_ad);
        llSkip = findViewById(R.id.ll_skip);
        tvTime = findViewById(R.id.tv_time);
        tvVersionCode = findViewById(R.id.tv_version_code);
        mSplashContainer = findViewById(R.id.splash_container);
        // The skip button stays hidden until GotoMain shows it, so the ad path never displays it.
        llSkip.setVisibility(View.GONE);
        init();
    }

    /**
     * Despite the parameter names, passing false adds the flags that hide the bars.
     * fullscreen=false hides the status bar and drawUnderNavigation=false hides the navigation
     * bar, so the call in onCreate hides both, with sticky immersive mode.
     */
    public void setFullscreen(boolean fullscreen, boolean drawUnderNavigation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On API 28 and later, the window extends into the display cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!fullscreen) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (!drawUnderNavigation) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        setNavigationStatusColor(Color.TRANSPARENT);
    }

    public void setNavigationStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // This flag is needed for the status and navigation bar colours to be applied.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);

        }

    }

    /**
     * The "isConfirmUserAndAgreement" preference defaults to false, which shows the dialog.
     * Otherwise a saved update with VIP data goes through getUpdateInfo1, and anything else goes
     * through initData.
     */
    private void init() {
        mAgreementManager = new UserAgreementManager(this);
        if (!SpUtils.getInstance().getBoolean("isConfirmUserAndAgreement", false)) {
            isSecond = 0;
            mAgreementManager.showAgreementDialog();
        } else {
            UpdateBean savedUpdate = DataSaveUtils.getInstance().getUpdate();
            if (savedUpdate != null && savedUpdate.getVip() != null) {
                getUpdateInfo1();
            } else {
                initData();
            }

        }
        mAgreementManager.setOnDialogClickListener(new UserAgreementManager.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // On a re-confirmation, the new server value is stored as "last_user" so that the
                // next launch matches it. The code then proceeds as getUpdateInfo1 would, with
                // cached data or the restart dialog.
                if (isSecond == 1) {
                    SpUtils.getInstance().putString("last_user", NowVal2);
                    if (updateBean != null) {
                        getAliOssData();
                        jumpToNext();
                    } else {
                        showRestartDialog();
                    }
                } else {
                    initData();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the request without acting on any of its outcomes, so callers go on to jumpToNext
     * without waiting for it.
     */
    @Override
    protected void getAliOssData() {
        HttpUtils.getInstance().getAliOss(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean userBean) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


    /**
     * unbind nulls the bound view fields, and the ad helper is released here.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mButterKnife != null)
            mButterKnife.unbind();
        if (ttAdUtil != null)
            ttAdUtil.destroy();

    }

    /**
     * Returns false at the first permission that is not granted. API 28 and below use the
     * getPermissions28 list. An empty list returns true.
     */
    private boolean checkPermissions() {
        boolean permissionCheck = false;
        String[] permission;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permission = getPermissions28();
        } else {
            permission = getPermissions();
        }
        for (String s : permission) {
            permissionCheck = PermissionUtils.checkPermission(this, s);
            if (!permissionCheck) {
                return permissionCheck;
            }
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so that analytics time each
        // visit to this screen.
        MobclickAgent.onPageStart("启动页");
        if (ttAdUtil != null) {
            ttAdUtil.onResume();
        }


    }

    @Override
    public void onPause() {//友盟统计
        super.onPause();
        MobclickAgent.onPageEnd("启动页");


    }

    /**
     * When offline, or on a failed, unsuccessful or erroring request, the code falls back to the
     * cached update if there is one and otherwise to the restart dialog. Only a successful
     * response can re-show the agreement.
     */
    public void getUpdateInfo1() {
        Log.e("hooklogin", "getUpdateInfo1: ");
        updateBean = DataSaveUtils.getInstance().getUpdate();
        if (!Utils.isNetworkAvailable(this)) {//无网络时使用本地数据
            if (updateBean != null) {
                getAliOssData();
                jumpToNext();
            } else {
                showRestartDialog();
            }
            return;
        }
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (updateBean != null) {
                    getAliOssData();
                    jumpToNext();
                } else {
                    showRestartDialog();
                }
            }

            @Override
            public void onSuccess(Response response, UpdateBean update) {
                if (update != null && update.getIssucc()) {
                    DataSaveUtils.getInstance().saveAppData(update);
                    NowVal2 = "";
                    // There is no break, so if several entries carry the code, the last one wins.
                    // If none carries it, NowVal2 stays "".
                    for (int i = 0; i < DataSaveUtils.getInstance().getSwt().size(); i++) {
                        if (DataSaveUtils.getInstance().getSwt().get(i).getCode().equals("S1914474")) {
                            NowVal2 = DataSaveUtils.getInstance().getSwt().get(i).getVal2();
                        }
                    }
                    String lastUser = SpUtils.getInstance().getString("last_user");
                    // An empty "last_user" counts as accepted. Containment works in either
                    // direction, so "abc" matches "abcd". When NowVal2 is "", any non-empty stored
                    // value contains it and the agreement is not re-shown.
                    if (!TextUtils.isEmpty(lastUser)) {
                        if (lastUser.contains(NowVal2) || NowVal2.contains(lastUser)) {
                            if (updateBean != null) {
                                getAliOssData();
                                jumpToNext();
                            } else {
                                showRestartDialog();
                            }
                        } else {
                            //协议内容有变化，需要重新确认
                            isSecond = 1;
                            mAgreementManager.showAgreementDialog();
                        }
                    } else {
                        if (updateBean != null) {
                            getAliOssData();
                            jumpToNext();
                        } else {
                            showRestartDialog();
                        }
                    }

                }  else {
                    // The server's message, if any, is shown before the cached-data fallback.
                    if (update != null && !TextUtils.isEmpty(update.getMsg()))
                        ToastUtils.showShortToast(update.getMsg());
                    if (updateBean != null) {
                        getAliOssData();
                        jumpToNext();
                    } else {
                        showRestartDialog();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (updateBean != null) {
                    getAliOssData();
                    jumpToNext();
                } else {
                    showRestartDialog();
                }
            }
        });
    }
}
