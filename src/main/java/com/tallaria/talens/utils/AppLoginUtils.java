/*
 * Runs WeChat login for one Activity and keeps the resulting WeChat identity in shared
 * preferences. wxLogin checks the agreement flag and that WeChat is installed, then sends an auth
 * request. The authorization code arrives as a WXLoginEvent, which onMainEvent hands to
 * getAccessToken. From there the chain runs access token, user info and the app server's
 * wechatLogin, each started from the previous success callback. A loading dialog is shown at the
 * start and hidden on every failure path or at the end. The EventBus registration made in the
 * constructor must be undone with onDestroy.
 */
package com.tallaria.talens.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.widget.LoadingDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLoginUtils {

    public static final String WX_NIKENAME = "wx_nikename";

    private Activity mContext;
    /**
     * wxLogin stops with a toast until this is set true through setAgreementChecked; it starts
     * false.
     */
    private boolean mIsAgreenmentChecked = false;
    /**
     * Run only after the server reports a successful login, right after the login data has been
     * stored.
     */
    private Runnable mLoginSuccessRunnable;
    /**
     * Created lazily by showLoadingText and reset to null by hideLoading, so each show after a
     * hide builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Replaced on every wxLogin call with an instance built for the channel's app id.
     */
    public static IWXAPI mWXAPI;

    private static final String WX_OPEN_ID_KEY = "wx_open_id_key";
    public static final String wxAPPID = "YOUR_WX_APP_ID";
    public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
    public static final String wxAPPID_oppo = "YOUR_WX_APP_ID";
    public static final String wxAppSecret_oppo = "YOUR_WX_APP_SECRET";
    public static final String phone_login_swt = "X1900580";
    public static final String wx_login_swt = "X1900579";

    public AppLoginUtils(Activity activity) {
        this.mContext = activity;
        // Registration lets onMainEvent receive posted WXLoginEvent objects; the bus keeps a
        // reference to this instance until onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setAgreementChecked(boolean isAgreementChecked) {
        this.mIsAgreenmentChecked = isAgreementChecked;
    }

    public void setLoginSuccessRunnable(Runnable loginSuccessRunnable) {
        this.mLoginSuccessRunnable = loginSuccessRunnable;
    }

    /**
     * Returns true only when the cached update holds a switch with this code whose val1 is 1; for
     * example an entry with val1 0 gives false, and an empty code, a missing update or an absent
     * code all give false.
     */
    public boolean isSwtOpen(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        try {
            UpdateBean update = DataSaveUtils.getInstance().getUpdate();
            if (null != update && null != update.getSwt()) {
                for (Swt info : update.getSwt()) {
                    // Only the first entry with a matching code decides; an entry whose code is
                    // null throws here and the catch turns that into false.
                    if (info.getCode().equals(code)) {
                        // 开关打开取值1
                        return info.getVal1() == 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showLoadingText(String content) {
        // Posting to the main looper lets network callbacks on any thread call this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // The message is applied only when the dialog is created, so a second call with other
            // text before hideLoading keeps the first text.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(mContext).setMessage(content);
            }
            try {
                // Any exception from show() is swallowed, so the loading dialog simply does not
                // appear.
                loadingDialog.show();
            } catch (Exception e) {
            }
        });
    }

    public void hideLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // Clearing in finally resets the field even when dismiss throws, so the next
            // showLoadingText starts with a new dialog.
            loadingDialog = null;
        }
    }

    public void wxLogin() {

        if (!mIsAgreenmentChecked) {
            ToastUtils.showShortToast("请勾选同意服务协议后再进行登录");
            return;
        }
        //微信登录
        String wxAppId = VIVOUtils.isOPPOChannel(CommonApplication.getInstance()) ? wxAPPID_oppo : wxAPPID;
        // The app id follows the OPPO channel check, the same check getAccessToken uses to pick
        // the matching id and secret pair.
        mWXAPI = WXAPIFactory.createWXAPI(mContext, wxAppId, false);
        // Both early returns happen before any loading dialog is shown, so nothing needs hiding.
        if (!mWXAPI.isWXAppInstalled()) {
            ToastUtils.showShortToast("未安装微信！");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "storycollect";
        // The request goes out through CommonApplication.mWxApi and isSend is only logged; the
        // authorization code is handled later in onMainEvent, not here.
        boolean isSend = CommonApplication.mWxApi.sendReq(req);
        Log.i("wswfwex", isSend + "");
    }

    //通过code获取access_token
    private void getAccessToken(String code) {
        // An empty code ends the chain before the loading dialog is shown.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        AppLoginUtils.this.showLoadingText("微信登录中...");

        String appId = VIVOUtils.isOPPOChannel(CommonApplication.getInstance()) ? wxAPPID_oppo : wxAPPID;
        // Both values come from the same channel check, so the secret always belongs to the chosen
        // app id.
        String sercet = VIVOUtils.isOPPOChannel(CommonApplication.getInstance()) ? wxAppSecret_oppo : wxAppSecret;

        Map<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("secret", sercet);
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        map.put("grant_type", "authorization_code");
        HttpUtils.getInstance().post("https://api.weixin.qq.com/sns/oauth2/access_token", map, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                AppLoginUtils.this.hideLoading();
            }

            @Override
            public void onSuccess(Response response, String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getString throws JSONException when a key is absent, as in a reply without
                    // access_token; the catch then hides loading. saveOpenId runs after the
                    // user-info request has been started.
                    getUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"));
                    saveOpenId(jsonObject.getString("openid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLoginUtils.this.hideLoading();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                AppLoginUtils.this.hideLoading();
            }
        });
    }

    //获取openid accessToken值用于后期操作,获取用户信息
    private void getUserInfo(String access_token, String openid) {

        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        HttpUtils.getInstance().post("https://api.weixin.qq.com/sns/userinfo",
                map, new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        AppLoginUtils.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(Response response, String res) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String openid = jsonObject.getString("openid");
                            // The openid from the user-info reply is saved again, replacing the
                            // one stored from the token reply.
                            wxLogin(openid, jsonObject.getString("nickname"),
                                    jsonObject.getString("sex"), jsonObject.getString("headimgurl"));
                            saveOpenId(openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppLoginUtils.this.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        AppLoginUtils.this.hideLoading();
                    }
                });
    }

    private void wxLogin(String openId, String nickname, String sex, String headImg) {
        HttpUtils.getInstance().wechatLogin(openId, nickname, sex, headImg, new BaseCallback<LoginInfoBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                AppLoginUtils.this.hideLoading();
            }

            @Override
            public void onSuccess(Response response, LoginInfoBean res) {
                // On a failed login the server's message is toasted and the runnable is skipped;
                // either way the loading dialog is hidden afterwards.
                if (res.isIssucc()) {
                    // The phone number from the server is stored under user_name_set, while the
                    // nickname saved is the WeChat one passed into this method.
                    Utils.setLoginInfo(res.getData().getUser_id(), res.getData().getUkey(), res.getData().getHeadimg());
                    SpUtils.getInstance().putString("user_name_set", res.getData().getTel());
                    setNikeName(nickname);
                    if (null != mLoginSuccessRunnable) {
                        mLoginSuccessRunnable.run();
                    }
                } else {
                    ToastUtils.showShortToast(res.getMsg());
                }
                AppLoginUtils.this.hideLoading();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                AppLoginUtils.this.hideLoading();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread whatever thread posted the event, so the
     * loading dialog and the HTTP chain start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(WXLoginEvent msg) {
        getAccessToken(msg.mCode);
    }

    /**
     * Kept in SpUtils so it outlives this instance; getOpenId returns an empty string when nothing
     * was saved.
     */
    public static void saveOpenId(String openId) {
        SpUtils.getInstance().putString(WX_OPEN_ID_KEY, openId);
    }

    public static String getOpenId() {
        return SpUtils.getInstance().getString(WX_OPEN_ID_KEY, "");
    }

    public static void setNikeName(String nikeName) {
        SpUtils.getInstance().putString(WX_NIKENAME, nikeName);
    }

    public static String getNikeName() {
        return SpUtils.getInstance().getString(WX_NIKENAME, "");
    }

    /**
     * Writes empty strings instead of removing the keys, so getOpenId and getNikeName then return
     * "".
     */
    public static void clearData() {
        saveOpenId("");
        setNikeName("");
        SpUtils.getInstance().putString("user_icon_url", "");
    }

    /**
     * Carries the WeChat authorization code to onMainEvent, which reads mCode directly.
     */
    public static class WXLoginEvent {

        private String mCode;

        public WXLoginEvent(String code) {
            mCode = code;
        }

        public String getCode() {
            return mCode;
        }

        public void setCode(String mCode) {
            this.mCode = mCode;
        }
    }

}
