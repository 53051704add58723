// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): util.PayUtil.checkType tells which payments a
// goods item can take from its prices: getPrice() is the Alipay price, getXwprice() the WeChat one; a channel is
// open when its price is a number above 0. A missing item (null) can take none.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

public class PayUtil {

    public enum PayType {
        BOTH_ZFB_WECHAT, ONLY_ZFB, ONLY_WECHAT, NO_PAY
    }

    public static PayType checkType(Gds gds) {
        boolean zfb = gds != null && isPrice(gds.getPrice());
        boolean wechat = gds != null && isPrice(gds.getXwprice());
        if (zfb && wechat) {
            return PayType.BOTH_ZFB_WECHAT;
        }
        if (zfb) {
            return PayType.ONLY_ZFB;
        }
        return wechat ? PayType.ONLY_WECHAT : PayType.NO_PAY;
    }

    private static boolean isPrice(String price) {
        try {
            return price != null && Double.parseDouble(price) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
