/*
 * Thin static wrappers over TalenHttpUtils.post, one per endpoint. Arguments after the callback go
 * in name, value order, and int values are turned into strings first.
 */
package com.tallaria.talens.feedback;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.tallaria.talens.http.TalenHttpUtils;

/**
 * 注销账号与意见反馈的请求，带上设备和登录用户
 */
public class HttpHelper {

    /**
     * 注销手机号账号：手机号、短信验证码及其 key
     */
    public static <T> void loginOut(String tel, String code, String key, BaseCallback<T> callback) {
        TalenHttpUtils.post("user/logout", callback, "tel", tel, "code", code, "key", key);
    }

    /**
     * 注销微信账号
     */
    public static <T> void wxLoginOut(String openid, BaseCallback<T> callback) {
        TalenHttpUtils.post("user/wxlogout", callback, "openid", openid);
    }

    /**
     * @param imgs 图片地址，以 "," 分隔
     */
    public static <T> void addFeedback(String title, String content, String type, String imgs, BaseCallback<T> callback) {
        TalenHttpUtils.post("feedback/add", callback, "title", title, "content", content, "type", type, "imgs", imgs);
    }

    public static <T> void addReply(int id, String content, String imgs, BaseCallback<T> callback) {
        TalenHttpUtils.post("feedback/reply", callback, "id", String.valueOf(id), "content", content, "imgs", imgs);
    }

    /**
     * 我的反馈列表（含回复）
     */
    public static <T> void getFeedbackList(int page, int limit, BaseCallback<T> callback) {
        // page and limit go as decimal strings; page 1 with limit 100 sends "1" and "100".
        TalenHttpUtils.post("feedback/list", callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }
}
