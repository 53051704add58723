// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): device facts.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Build;

public class CPResourceUtils {

    /** The device's maker and model, e.g. "Google Pixel". */
    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
