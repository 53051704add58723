package com.tallaria.talens.ttadset;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tallaria.talens.utils.VIVOUtils;

/**
 * The app's glue to its ad service. That service is not rebuilt here: this plain stand-in has no ad
 * to show, so a splash ad request goes straight on to the next screen.
 */
public class TTBannerAdUtil {

    private final Activity mActivity;
    private OnJumpToNext mOnJumpToNext;

    public interface OnJumpToNext {
        void jumpToNext();
    }

    public TTBannerAdUtil(Activity activity) {
        mActivity = activity;
    }

    //广告开关：按渠道读取
    public static boolean adSwt() {
        return VIVOUtils.isAdShow();
    }

    public void setOnJumpToNext(OnJumpToNext onJumpToNext) {
        mOnJumpToNext = onJumpToNext;
    }

    //没有可展示的开屏广告，直接进入下一页
    public void loadSplashAd(FrameLayout container) {
        if (mOnJumpToNext != null && !mActivity.isFinishing()) mOnJumpToNext.jumpToNext();
    }

    public void onResume() {
    }

    public void destroy() {
        mOnJumpToNext = null;
    }
}
