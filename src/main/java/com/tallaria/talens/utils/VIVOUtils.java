/*
 * Decides channel-dependent feature switches from two sources: the channel name stored in the
 * app's manifest meta-data, and the switch list in the UpdateBean cached by DataSaveUtils. Each
 * isXxxChannel method reads the channel and falls back to the APP_CHANNEL constant when the read
 * value is empty. It then tests the lowercased name for a brand substring, and any read failure
 * counts as not that channel. isAdShow picks the switch code of the first matching channel, and
 * isPayNeedLogin always uses one fixed code. Both are resolved by isSwtOpen, which reports false
 * unless a cached switch with that code has val1 equal to 1.
 */
package com.tallaria.talens.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tallaria.talens.common.CommonApplication;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

/**
 * 渠道及开关相关的工具
 */
public class VIVOUtils {

    /**
     * Switch codes compared with Swt.getCode() in isSwtOpen, one ad switch per channel.
     */
    private static final String VIVO_AD_SWT = "S1903319";     //VIVO渠道广告的开关
    private static final String HW_AD_SWT = "S1905376";     //华为渠道广告的开关
    private static final String OPPO_AD_SWT = "S1905375";//OPPO渠道广告的开关
    private static final String XM_AD_SWT = "S1906527";//小米渠道广告的开关

    /**
     * Read by isPayNeedLogin for every channel, not only VIVO.
     */
    private static final String VIVO_PAY_SWT = "S1905374";//支付时需要登录的开关

    /**
     * Meta-data key read from the application's manifest; APP_CHANNEL below is the value used when
     * that entry is missing or empty.
     */
    private static final String APP_CHANNEL_NAME = "APP_CHANNEL";
    private static final String APP_CHANNEL = "";

    //判断是否VIVO渠道
    public static boolean isVIVOChannel(Application application) {
        if (application != null) {
            try {
                String appChannel = getChannelValue(application, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(appChannel)) {
                    appChannel = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(appChannel)) {
                    // The match is case-insensitive and by substring, so a channel such as
                    // "VIVO_store" becomes "vivo_store" and counts as VIVO.
                    boolean isChannel = appChannel.toLowerCase().contains("vivo");
                    Log.i("VIVOUtils", "channel is：" + appChannel);
                    return isChannel;
                }
            } catch (Exception exception) {
                // 读取失败按非该渠道处理
            }
        }
        // Reached for a null application, for a channel still empty after the fallback, or after
        // any exception.
        return false;
    }

    //判断是否华为渠道
    public static boolean isHWChannel(Application application) {
        if (application != null) {
            try {
                String appChannel = getChannelValue(application, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(appChannel)) {
                    appChannel = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(appChannel)) {
                    boolean isChannel = appChannel.toLowerCase().contains("huawei");
                    Log.i("VIVOUtils", "channel is：" + appChannel);
                    return isChannel;
                }
            } catch (Exception exception) {
                // 读取失败按非该渠道处理
            }
        }
        return false;
    }

    //判断是否OPPO渠道
    public static boolean isOPPOChannel(Application application) {
        if (application != null) {
            try {
                String appChannel = getChannelValue(application, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(appChannel)) {
                    appChannel = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(appChannel)) {
                    boolean isChannel = appChannel.toLowerCase().contains("oppo");
                    Log.i("VIVOUtils", "channel is：" + appChannel);
                    return isChannel;
                }
            } catch (Exception exception) {
                // 读取失败按非该渠道处理
            }
        }
        return false;
    }

    //判断是否小米渠道
    public static boolean isXMChannel(Application application) {
        if (application != null) {
            try {
                String appChannel = getChannelValue(application, APP_CHANNEL_NAME);
                if (TextUtils.isEmpty(appChannel)) {
                    appChannel = APP_CHANNEL;
                }
                if (!TextUtils.isEmpty(appChannel)) {
                    // Any channel containing "xm" anywhere, in any case, counts as this channel.
                    boolean isChannel = appChannel.toLowerCase().contains("xm");
                    Log.i("VIVOUtils", "channel is：" + appChannel);
                    return isChannel;
                }
            } catch (Exception exception) {
                // 读取失败按非该渠道处理
            }
        }
        return false;
    }

    //按渠道读取对应的广告开关
    //false-不显示广告，true-显示广告
    public static boolean isAdShow() {
        // Channels are tried in the order VIVO, OPPO, XM, HW, and the first match wins, so a
        // channel named "oppo_xm" uses the OPPO switch. Each test re-reads the manifest meta-data.
        if (isVIVOChannel(CommonApplication.getInstance())) {
            return isSwtOpen(VIVO_AD_SWT);
        } else if (isOPPOChannel(CommonApplication.getInstance())) {
            return isSwtOpen(OPPO_AD_SWT);
        } else if (isXMChannel(CommonApplication.getInstance())) {
            return isSwtOpen(XM_AD_SWT);
        } else if (isHWChannel(CommonApplication.getInstance())) {
            return isSwtOpen(HW_AD_SWT);
        } else {
            // No channel matched, so the lookup uses an empty code.
            return isSwtOpen("");
        }
    }

    //支付时是否必须登录
    //false-不需要强制登录，true-需要强制登录
    public static boolean isPayNeedLogin() {
        return isSwtOpen(VIVO_PAY_SWT);
    }

    private static String getChannelValue(Application application, String key) {
        String appChannel = "";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // metaData is null when the manifest declares none; the resulting exception is
                // caught below and "" is returned. A missing key gives null, which the callers
                // treat as empty through TextUtils.isEmpty.
                appChannel = appInfo.metaData.getString(key);
            }
        } catch (Exception exception) {
            // 读取失败返回空字符串
        }
        return appChannel;
    }

    /**
     * 传递开关的key值
     *
     * @param swt 开关的code
     * @return 返回false表示关闭，true表示开启
     */
    private static boolean isSwtOpen(String swt) {
        boolean isVisible = false;
        Log.e("pppppppp", "isSwtOpen: "+swt);

        // Uses the update data last cached by DataSaveUtils; while nothing is cached, every switch
        // reads as closed.
        UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();
        if (updateBean != null && updateBean.getSwt() != null) {
            for (Swt bean : updateBean.getSwt()) {
                // Only the first entry with a matching code is checked, and the loop stops there
                // whether it is open or not, so a later duplicate of that code is ignored.
                if (bean.getCode().equals(swt)) {
                    // Any val1 other than 1, such as 0 or 2, leaves the switch closed.
                    if (bean.getVal1() == 1) {//为1表示开启
                        isVisible = true;
                    }
                    break;
                }
            }
        }

        return isVisible;
    }

}
