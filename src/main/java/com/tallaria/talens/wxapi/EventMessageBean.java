/*
 * Holds one int code, set at construction and read through getWhat; nothing changes it afterwards.
 */
package com.tallaria.talens.wxapi;

/**
 * 微信支付结果的 EventBus 消息：777 支付失败，888 支付成功（VipPayActivity.OnWxPayResult）
 */
public class EventMessageBean {
    private int what;

    public EventMessageBean(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
