/*
 * Writes error and info logs under the tag "Talens". String.valueOf turns a null message into the
 * text "null" instead of failing.
 */
package com.tallaria.talens.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    private static final String TAG = "Talens";

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
