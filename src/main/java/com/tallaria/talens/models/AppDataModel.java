/*
 * One lazily created instance holds app-wide state. The server configuration and the user and
 * play-log beans live only in memory. Collected story ids and search history are stored as JSON
 * strings in SpUtils and re-read on every access. The config accessors return null or "" when the
 * config is missing, and each collection or history change reads, edits and rewrites the stored
 * list. Login state is read from Utils rather than kept here; setUnLogin resets it together with
 * the user beans and the stored collection.
 */
package com.tallaria.talens.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.Beans.PlayLogDataBean;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.Beans.UserDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用数据：服务器配置（UpdateBean）、登录状态、用户信息与收听统计、分类、收藏的故事 id、搜索历史
 */
public class AppDataModel {

    /**
     * Preference key for the JSON array of collected story ids; setUnLogin empties it.
     */
    private static final String KEY_COLECTION = "colection_ids";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /** 助眠默认播放的分类（宝宝必听） */
    private static final int HELP_SLEEP_TYPE = 613;

    /**
     * Created on the first getInstance call. The static setUnLogin also goes through getInstance,
     * so it clears the same in-memory fields the rest of the app reads.
     */
    private static AppDataModel instance;
    private final Gson gson = new Gson();
    private UpdateBean data;
    private UserDataBean userData;
    private PlayLogDataBean playLogBean;
    private List<SeminarInfo> relations;

    public static synchronized AppDataModel getInstance() {
        if (instance == null) {
            instance = new AppDataModel();
        }
        return instance;
    }

    public static boolean isLogin() {
        // Logged in only means the stored user id is non-empty; whether the key is still accepted
        // by the server is not checked.
        return !Utils.isEmpty(Utils.getUserId());
    }

    /**
     * 退出登录：清除登录信息、用户数据和收藏
     */
    public static void setUnLogin() {
        Utils.setLoginInfo("", "", "");
        AppDataModel model = getInstance();
        model.userData = null;
        model.playLogBean = null;
        SpUtils.getInstance().putString(KEY_COLECTION, "");
    }

    // ---------- 配置 ----------

    public void saveUpdate(UpdateBean bean) {
        data = bean;
    }

    public UpdateBean getdata() {
        return data;
    }

    /**
     * 会员信息：登录后以用户信息中的为准，否则用配置中的
     */
    public Vip getVip() {
        // The user's own vip wins when present. A logged-in user whose bean has no vip falls back
        // to the config's vip, and with neither the result is null.
        if (userData != null && userData.getVip() != null) {
            return userData.getVip();
        }
        return data == null ? null : data.getVip();
    }

    /**
     * true：不是会员或会员已过期；"永久" 不过期，否则比较到期时间
     */
    public boolean IsVipOutOffTime() {
        Vip vip = getVip();
        if (vip == null || vip.getTime() == null || vip.getTime().isEmpty()) {
            return true;
        }
        // Matched exactly. Any other text must parse with the date pattern below.
        if ("永久".equals(vip.getTime())) {
            return false;
        }
        try {
            // Text that does not fit the pattern ends in the catch and counts as expired. For
            // example, "2030-01-01 00:00:00" parses and is not expired unless isout is set.
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(vip.getTime());
            // Either the server's isout flag or an end time earlier than now makes membership
            // expired.
            return vip.isIsout() || end.before(new Date());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 开关 val1 为 1 表示开启
     */
    public boolean isOpenBySwt(String code) {
        if (data == null || data.getSwt() == null) {
            return false;
        }
        for (Swt swt : data.getSwt()) {
            // The first switch with a matching code decides. An unknown code reads as off, as a
            // missing config does.
            if (swt.getCode().equals(code)) {
                return swt.getVal1() == 1;
            }
        }
        return false;
    }

    public List<Gds> getGds() {
        return data == null ? null : data.getGds();
    }

    public String getWxid() {
        return data == null || data.getConfig() == null ? null : data.getConfig().getWxid();
    }

    /**
     * 启动页广告（pos 为 start 的第一个）
     */
    public Ads getMainAds() {
        if (data == null || data.getAds() == null) {
            return null;
        }
        for (Ads ads : data.getAds()) {
            if ("start".equals(ads.getPos())) {
                return ads;
            }
        }
        return null;
    }

    /**
     * 首页轮播广告（pos 为 banner）
     */
    public List<Ads> getMainBannerAds() {
        List<Ads> list = new ArrayList<>();
        if (data != null && data.getAds() != null) {
            for (Ads ads : data.getAds()) {
                if ("banner".equals(ads.getPos())) {
                    list.add(ads);
                }
            }
        }
        return list;
    }

    public String getHelpUrl() {
        return data == null || data.getConfig() == null ? "" : data.getConfig().getHelp_url();
    }

    public String getContrct() {
        return data == null || data.getContract() == null ? "" : data.getContract().getNum();
    }

    public String getContrctType() {
        return data == null || data.getContract() == null ? "" : data.getContract().getType();
    }

    public String getShareText() {
        if (data == null) {
            return "";
        }
        String text = data.getConfig() == null ? "" : data.getConfig().getShare_text();
        // The result is text + " " + share_url, so with no share text it begins with a space.
        return text + " " + data.getShare_url();
    }

    // ---------- 用户 ----------

    public void saveUserData(UserDataBean bean) {
        userData = bean;
    }

    public void savePlayLogBean(PlayLogDataBean bean) {
        playLogBean = bean;
    }

    public PlayLogDataBean getPlayLogBean() {
        return playLogBean;
    }

    // ---------- 分类 ----------

    public void saveRelations(List<SeminarInfo> list) {
        relations = list;
    }

    public List<SeminarInfo> getRelation() {
        return relations;
    }

    public int getHelpSleepPos() {
        // Returns the fixed category id above; it does not look anything up in relations.
        return HELP_SLEEP_TYPE;
    }

    // ---------- 收藏 ----------

    private List<Integer> getColectionIds() {
        // An empty or missing stored string parses to null, which is replaced by a new list that
        // callers can add to and remove from.
        List<Integer> list = gson.fromJson(SpUtils.getInstance().getString(KEY_COLECTION),
                new TypeToken<List<Integer>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void savaColection(List<Integer> ids) {
        // A null argument is stored as "[]".
        SpUtils.getInstance().putString(KEY_COLECTION, gson.toJson(ids == null ? new ArrayList<>() : ids));
    }

    public boolean isColectionTalen(int id) {
        return getColectionIds().contains(id);
    }

    /**
     * 切换收藏状态，返回切换后是否已收藏
     */
    public boolean Colection(int id) {
        List<Integer> ids = getColectionIds();
        // remove(Integer) removes by value, not by position; remove(int) would delete the element
        // at index id instead. Example: with [5, 9], Colection(9) removes 9 and returns false,
        // while Colection(3) finds nothing, appends 3 and returns true.
        boolean colected = !ids.remove(Integer.valueOf(id));
        if (colected) {
            ids.add(id);
        }
        savaColection(ids);
        return colected;
    }

    // ---------- 搜索历史 ----------

    /**
     * 最近的在前
     */
    public List<String> getSearchHistory() {
        List<String> list = gson.fromJson(SpUtils.getInstance().getString(KEY_SEARCH_HISTORY),
                new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void saveSearchHistory(String text) {
        List<String> list = getSearchHistory();
        // Removing first keeps each term once and moves a repeated search to the front: [a, b, c]
        // plus "c" becomes [c, a, b]. The list is not trimmed.
        list.remove(text);
        list.add(0, text);
        SpUtils.getInstance().putString(KEY_SEARCH_HISTORY, gson.toJson(list));
    }

    public void RemoveHistory(String text) {
        List<String> list = getSearchHistory();
        // remove(Object) drops only the first equal entry. Entries written through
        // saveSearchHistory are unique, so that entry is the only one.
        list.remove(text);
        SpUtils.getInstance().putString(KEY_SEARCH_HISTORY, gson.toJson(list));
    }

    public void RemoveHistory() {
        // Storing "" clears everything, and getSearchHistory then returns an empty list.
        SpUtils.getInstance().putString(KEY_SEARCH_HISTORY, "");
    }
}
