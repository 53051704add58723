/*
 * Opens the Matisse media picker from the callback of a combined storage read and write permission
 * request.
 */
package com.tallaria.talens.utils;

import android.Manifest;
import android.app.Activity;

import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

public class GTMatisseUtil {
    /**
     * Requested together under permission_request_code; requestCode is separate and tags the
     * picker's result to the Activity.
     */
    public static String[] PICTURE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * @param maxSelectable 最大可选图片数量
     * @param requestCode   请求码
     */
    public static void getPhoto(final Activity activity, final int maxSelectable, int permission_request_code, final int requestCode) {
        // The picker accepts all media types, numbers each pick up to maxSelectable, shows four
        // columns and loads thumbnails with Glide.
        PermissionUtils.checkAndRequestMorePermissions(activity, PICTURE_PERMISSION, permission_request_code, () -> Matisse.from(activity)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(maxSelectable)
                .spanCount(4)
                .imageEngine(new GlideEngine())
                .forResult(requestCode));
    }
}
