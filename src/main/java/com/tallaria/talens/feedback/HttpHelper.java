package com.tallaria.talens.feedback;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import java.util.Map;

/**
 * 注销账号与意见反馈的请求，带上设备和登录用户
 */
public class HttpHelper {

    private static final String URL = HttpUtils.BASE_URL + "api/";

    private static <T> void post(String path, BaseCallback<T> callback, String... keyValues) {
        Map<String, String> map = HttpUtils.getCommonParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        HttpUtils.getInstance().post(URL + path, map, callback);
    }

    /**
     * 注销手机号账号：手机号、短信验证码及其 key
     */
    public static <T> void loginOut(String tel, String code, String key, BaseCallback<T> callback) {
        post("user/logout", callback, "tel", tel, "code", code, "key", key);
    }

    /**
     * 注销微信账号
     */
    public static <T> void wxLoginOut(String openid, BaseCallback<T> callback) {
        post("user/wxlogout", callback, "openid", openid);
    }

    /**
     * @param imgs 图片地址，以 "," 分隔
     */
    public static <T> void addFeedback(String title, String content, String type, String imgs, BaseCallback<T> callback) {
        post("feedback/add", callback, "title", title, "content", content, "type", type, "imgs", imgs);
    }

    public static <T> void addReply(int id, String content, String imgs, BaseCallback<T> callback) {
        post("feedback/reply", callback, "id", String.valueOf(id), "content", content, "imgs", imgs);
    }

    /**
     * 我的反馈列表（含回复）
     */
    public static <T> void getFeedbackList(int page, int limit, BaseCallback<T> callback) {
        post("feedback/list", callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }
}
