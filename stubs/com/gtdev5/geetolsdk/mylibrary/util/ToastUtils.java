// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): short toasts.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /** Shows the text at once on the main thread; from another thread it is posted there. */
    public static void showShortToast(String text) {
        Runnable show = () -> Toast.makeText(Utils.getApplication(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
