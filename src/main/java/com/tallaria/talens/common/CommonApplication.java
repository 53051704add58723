/*
 * Application subclass that sets up the LitePal database and FileDownloader in onCreate, before
 * any activity can use either, and keeps itself in a static field for getInstance. initThirdSDK is
 * separate and static: until it runs, Umeng analytics are not set up and mWxApi stays null.
 */
package com.tallaria.talens.common;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.tallaria.talens.utils.AppLoginUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

/**
 * 应用入口：初始化本地数据库和下载器；第三方SDK在用户同意隐私协议后才初始化（initThirdSDK）
 */
public class CommonApplication extends Application {

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static CommonApplication instance;

    public static IWXAPI mWxApi;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    /**
     * 同意隐私协议后初始化友盟统计和微信
     */
    public static void initThirdSDK(Application application) {
        UMConfigure.init(application, UMENG_APPKEY, "talens", UMConfigure.DEVICE_TYPE_PHONE, "");
        mWxApi = WXAPIFactory.createWXAPI(application, AppLoginUtils.wxAPPID, false);
        mWxApi.registerApp(AppLoginUtils.wxAPPID);
    }
}
