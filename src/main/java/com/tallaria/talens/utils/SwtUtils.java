/*
 * Reads a numeric backend switch from the config saved by DataSaveUtils. The first switch whose
 * code equals the key gives its val1.
 */
package com.tallaria.talens.utils;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

/**
 * 后台开关里的数值：找 code 为 key 的开关，返回它的 val1；没有这个开关时返回 def
 */
public class SwtUtils {
    public static int getSwt(String key, int def) {
        for (Swt swt : DataSaveUtils.getInstance().getSwt()) {
            // key must not be null, since equals is called on it. For example, getSwt("X", 0)
            // returns 0 when no switch has code "X".
            if (key.equals(swt.getCode())) {
                return swt.getVal1();
            }
        }
        return def;
    }
}
