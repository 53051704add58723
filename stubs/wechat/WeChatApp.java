// Stand-in for the WeChat app (package com.tencent.mm), the sign-in and billing host that the served WeChat open SDK
// talks to; it is not rebuilt. A run or a test puts packageInfo() on the device's package manager (then the SDK's
// isWXAppInstalled passes) and hands answer() each intent the SDK sent to WeChat: a login is granted with a new
// one-time code for the device's one WeChat user (from the backend stand-in, WeChat's web API), a payment is never
// made (it answers unpaid). The answer reaches the app's wxapi entry activity through the SDK's own message
// channel, as WeChat's would.
package wechat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.BackendServer;

public final class WeChatApp {

    public static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    private static final String PAY_ENTRY = "com.tencent.mm.plugin.base.stub.WXPayEntryActivity";
    private static final String TOKEN = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
    /** The WeChat user signed in to WeChat on this device. */
    private static final String USER = "device-wechat-user";

    private WeChatApp() {
    }

    /** WeChat as the package manager knows it: the SDK reads its API level and pay entry from the meta-data. */
    public static PackageInfo packageInfo() {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        app.metaData = new Bundle();
        app.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        app.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = app;
        return info;
    }

    /** True for an intent that the SDK sent to WeChat. */
    public static boolean isFor(Intent intent) {
        return intent != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /**
     * Answers a request the SDK sent to WeChat: a login (SendAuth) succeeds with a new code for USER, a payment (PayReq)
     * fails unpaid. Returns the answer's intent (already started), or null for a request WeChat leaves unanswered.
     */
    public static Intent answer(Context context, Intent request) {
        Bundle extras = request.getExtras();
        String appPackage = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req req = new SendAuth.Req(extras);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = BackendServer.get().wxCode(USER);
                resp.state = req.state;
                resp.transaction = req.transaction;
                return respond(context, appPackage, MMessageActV2.DEFAULT_ENTRY_CLASS_NAME, resp);
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(extras);
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_COMM;
                resp.errStr = "未支付";
                resp.prepayId = req.prepayId;
                resp.extData = req.extData;
                resp.transaction = req.transaction;
                return respond(context, appPackage, ".wxapi.WXPayEntryActivity", resp);
            }
            default:
                return null;
        }
    }

    /** Starts appPackage's entry activity (e.g. ".wxapi.WXEntryActivity") with resp, as sent from WeChat. */
    public static Intent respond(Context context, String appPackage, String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, TOKEN);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + entry;
        args.content = "weixin://sendresp?appid=" + appPackage;
        args.bundle = bundle;
        args.launchMode = ConstantsAPI.LaunchApplication.LAUNCH_MODE_USING_START_ACTIVITY; // a plain startActivity, not the SDK's PendingIntent
        Intent[] sent = new Intent[1];
        Context weChat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
                super.startActivity(intent);
            }
        };
        MMessageActV2.send(weChat, args);
        return sent[0];
    }
}
