// Stand-in for com.hjq.toast.ToastUtils (hjq Toast, not served): show(text) on Android's Toast, from any thread,
// each new text replacing the one still on screen. The context is the app's, from utilcode's Utils.getApp().
package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
