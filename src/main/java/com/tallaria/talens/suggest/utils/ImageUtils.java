/*
 * Reads an image from a content Uri in two passes, then shrinks it for upload. A bounds-only
 * decode learns the full size, and a second decode with a power-of-two sample size returns a
 * bitmap that is at most 800 pixels on each side. The other method compresses a bitmap to JPEG and
 * encodes the bytes as one Base64 line.
 */
package com.tallaria.talens.suggest.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像上传用的图片工具：按Uri读出缩小后的图片，再压缩成JPEG并转成Base64
 */
public class ImageUtils {

    //头像图片的最大边长
    private static final int MAX_SIZE = 800;

    /**
     * 读取Uri中的图片，按2的倍数缩小到最大边长不超过MAX_SIZE
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. The stream is used up by this pass, so the second pass opens the Uri again.
        options.inJustDecodeBounds = true;
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }
        int sampleSize = 1;
        // The sample size doubles until both sides fit. For example, a 3000x2000 image fails at 1
        // (3000 > 800) and at 2 (1500 > 800), then fits at 4 (750x500).
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        // New Options are used so that inJustDecodeBounds is false again and this decode returns
        // real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (bitmap == null) {
                throw new IOException("无法读取图片：" + uri);
            }
            return bitmap;
        }
    }

    /**
     * 图片压缩为JPEG后转成Base64字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality is 80 out of 100. NO_WRAP keeps the Base64 output on a single line with no line
        // breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
