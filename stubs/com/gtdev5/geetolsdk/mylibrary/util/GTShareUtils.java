// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): util.GTShareUtils.shareText sends the text with
// the link after it through Android's share sheet (ACTION_SEND, text/plain, in a chooser).
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GTShareUtils {

    public static void shareText(Context context, String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + url);
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
