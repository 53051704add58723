// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): util.DensityUtils, dp to pixels on this screen.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

public class DensityUtils {

    /** dp in pixels, rounded to the nearest. */
    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
