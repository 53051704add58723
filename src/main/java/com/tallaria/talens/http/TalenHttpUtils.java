/*
 * Each story-server endpoint is a static call that turns its typed arguments into string key/value
 * pairs and passes them to post. post merges them into the SDK's common parameters and sends them
 * to the base URL plus "api/" plus the path. The callback, with its generic result type, goes
 * unchanged to the SDK's HttpUtils, which delivers the parsed reply. savaLoginInfo is the only
 * method here that stores anything; the others just build and send a request.
 */
package com.tallaria.talens.http;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.Beans.LoginDataBean;

import java.util.Map;

/**
 * 故事服务器的请求。每个请求都带上设备和登录用户（Utils.setLoginInfo 保存的 id 和 key），
 * 需要登录而未登录或 key 失效时服务器返回 code "0x1002"。回调的类型即返回解析成的类型。
 */
public class TalenHttpUtils {

    /**
     * Every path below is appended to this, so "story/list" is sent to BASE_URL +
     * "api/story/list".
     */
    private static final String URL = HttpUtils.BASE_URL + "api/";

    /**
     * 带上设备和登录用户，以键值对为参数请求 path
     */
    public static <T> void post(String path, BaseCallback<T> callback, String... keyValues) {
        // The common parameters go in first, so a caller key with the same name replaces the
        // common value when put runs.
        Map<String, String> map = HttpUtils.getCommonParams();
        // Arguments are read as key, value, key, value. The i + 1 bound drops a trailing key that
        // has no value: ("a", "1", "b") sends only a=1, and no arguments send only the common
        // parameters.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        HttpUtils.getInstance().post(URL + path, map, callback);
    }

    /**
     * 故事列表
     *
     * @param typeId  类型 id，0 为全部
     * @param keyword 标题、简介或标签中包含的关键字，"" 为不限
     */
    public static <T> void PostGetStory(int page, int limit, int typeId, String keyword, BaseCallback<T> callback) {
        // Delegates with sort 0 and price 0, meaning default order and no price filter.
        PostGetStory(page, limit, typeId, keyword, 0, 0, callback);
    }

    /**
     * @param sort  1：最新在前，0：默认顺序
     * @param price 0：不限，1：付费，2：免费
     */
    public static <T> void PostGetStory(int page, int limit, int typeId, String keyword, int sort, int price, BaseCallback<T> callback) {
        // Every number is sent as its decimal string, and the server receives the key "typeid".
        // The keyword is passed through as given.
        post("story/list", callback, "page", String.valueOf(page), "limit", String.valueOf(limit),
                "typeid", String.valueOf(typeId), "keyword", keyword,
                "sort", String.valueOf(sort), "price", String.valueOf(price));
    }

    /**
     * 随机 count 个故事
     */
    public static <T> void PostGetStoryRand(int count, BaseCallback<T> callback) {
        post("story/rand", callback, "count", String.valueOf(count));
    }

    /**
     * 随机 count 个故事名（热门搜索）
     */
    public static <T> void PostGetStoryNameRand(int count, BaseCallback<T> callback) {
        post("story/nameRand", callback, "count", String.valueOf(count));
    }

    /**
     * @param type 1：专题，2：分类，3：排行榜
     */
    public static <T> void PostGetRelation(int type, BaseCallback<T> callback) {
        post("relation", callback, "type", String.valueOf(type));
    }

    public static <T> void PostGetPlayLog(int page, int limit, BaseCallback<T> callback) {
        post("playlog/list", callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    public static <T> void PostSetPlayLog(int id, BaseCallback<T> callback) {
        post("playlog/add", callback, "id", String.valueOf(id));
    }

    public static <T> void PostGetColection(int page, int limit, BaseCallback<T> callback) {
        post("colection/list", callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    /**
     * 收藏/取消收藏（切换）
     */
    public static <T> void PostSetColection(int id, BaseCallback<T> callback) {
        post("colection/set", callback, "id", String.valueOf(id));
    }

    /**
     * 收藏的全部故事 id
     */
    public static <T> void PostGetColectionAllid(BaseCallback<T> callback) {
        // No extra pairs are sent, so only the common parameters decide whose ids come back.
        post("colection/allid", callback);
    }

    public static <T> void PostGetUserInfo(BaseCallback<T> callback) {
        post("user/info", callback);
    }

    /**
     * 收听统计
     */
    public static <T> void PostGetUserLog(BaseCallback<T> callback) {
        post("user/log", callback);
    }

    /**
     * 账号密码登录
     *
     * @param pwd 密码的小写 MD5
     */
    public static <T> void PostLogin(String phone, String pwd, BaseCallback<T> callback) {
        // The password is sent exactly as the caller passes it, under "pwd", with the phone number
        // under "tel".
        post("user/login", callback, "tel", phone, "pwd", pwd);
    }

    /**
     * 注册账号：手机号、短信验证码及其 key、密码的小写 MD5
     */
    public static <T> void PostRegister(String phone, String code, String key, String pwd, BaseCallback<T> callback) {
        post("user/register", callback, "tel", phone, "code", code, "key", key, "pwd", pwd);
    }

    public static void savaLoginInfo(LoginDataBean bean) {
        Utils.setLoginInfo(bean.getUser_id(), bean.getUkey(), bean.getHeadimg());
        // The phone number is kept separately under "user_name_set". AppDataModel.setUnLogin
        // clears the login info but leaves this key in place.
        SpUtils.getInstance().putString("user_name_set", bean.getTel());
    }

    /**
     * 上传头像
     *
     * @param img 图片的 Base64
     */
    public static <T> void PostSetHeadIMG(String img, BaseCallback<T> callback) {
        // The whole Base64 string is sent as one ordinary parameter in the same map, so its full
        // size goes into a single request.
        post("user/headimg", callback, "img", img);
    }
}
