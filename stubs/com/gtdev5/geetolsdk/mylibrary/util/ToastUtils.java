// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): short toasts.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /** Shows the text on the main thread, from any thread. */
    public static void showShortToast(String text) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(Utils.getApplication(), text, Toast.LENGTH_SHORT).show());
    }
}
