/*
 * Receives WeChat SDK callbacks: handleIntent reads the launching intent and calls onReq or onResp
 * here, and both methods finish the activity. Only a successful SendAuth response is forwarded, as
 * an EventBus event carrying the auth code; a failed or cancelled login posts nothing.
 */
package com.tallaria.talens.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallaria.talens.common.CommonApplication;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：微信授权登录后带着结果打开本页，授权成功时把code交给AppLoginUtils（WXLoginEvent）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CommonApplication.mWxApi must already be set when this activity opens.
        CommonApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored as the current intent so that getIntent matches the intent just handled.
        setIntent(intent);
        CommonApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new AppLoginUtils.WXLoginEvent(((SendAuth.Resp) baseResp).code));
        }
        finish();
    }
}
