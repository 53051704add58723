/*
 * Receives WeChat SDK payment results through handleIntent and posts them over EventBus as an
 * EventMessageBean. Only pay-type responses are posted: 888 when errCode is ERR_OK, and 777 for
 * every other code, including a cancel. Each response then finishes the activity.
 */
package com.tallaria.talens.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallaria.talens.common.CommonApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：支付成功发送888，其它结果发送777（VipPayActivity.OnWxPayResult处理）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the intent being handled when an existing instance is
        // reused.
        setIntent(intent);
        CommonApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventMessageBean(baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 888 : 777));
        }
        finish();
    }
}
