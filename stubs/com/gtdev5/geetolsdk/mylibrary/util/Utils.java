// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): login info, network, version, OSS params.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

public class Utils {

    static final String KEY_USER_ID = "user_id";
    static final String KEY_USER_KEY = "user_key";
    /** The app reads the head image under this name (UserInfoActivity) and clears it at logout (AppLoginUtils). */
    static final String KEY_HEAD_IMG = "user_icon_url";
    /** HttpUtils.getAliOss stores the server's OSS parameters under this key. */
    public static final String KEY_ALI_OSS = "ali_oss";

    /** The running Application (the current one, also when a host makes a new one per run). */
    public static android.app.Application getApplication() {
        try {
            return (android.app.Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return com.blankj.utilcode.util.Utils.getApp();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Keeps the logged-in user; ("", "", "") logs out. Every request then carries id and key. */
    public static void setLoginInfo(String userId, String userKey, String headImg) {
        SpUtils.getInstance().putString(KEY_USER_ID, userId);
        SpUtils.getInstance().putString(KEY_USER_KEY, userKey);
        SpUtils.getInstance().putString(KEY_HEAD_IMG, headImg);
    }

    public static String getUserId() {
        return SpUtils.getInstance().getString(KEY_USER_ID);
    }

    public static String getUserKey() {
        return SpUtils.getInstance().getString(KEY_USER_KEY);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** versionName of the app, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Null until HttpUtils.getAliOss got them. */
    public static AliOssBean getAliOssParam() {
        return GsonUtils.getFromClass(SpUtils.getInstance().getString(KEY_ALI_OSS), AliOssBean.class);
    }
}
