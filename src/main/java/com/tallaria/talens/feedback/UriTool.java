/*
 * Turns a picked image Uri into a readable file path. It prefers the media store's own file and
 * otherwise copies the content into the app cache, so the upload code can read it as a plain file.
 */
package com.tallaria.talens.feedback;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册返回的Uri转成本地文件路径（上传时要按文件读取）
 */
public class UriTool {

    /**
     * file:// 直接取路径；content:// 先查媒体库的文件路径，查不到或读不了时把内容复制到缓存目录，返回副本的路径。
     * 都失败时返回null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // Errors from the query are swallowed below so the copy fallback still runs.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    // A stored path is used only if the file can be read; otherwise the code falls
                    // through to the copy.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception ignore) {
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName() drops any directory parts, so the copy lands directly in the cache directory;
        // a file of the same name there is overwritten.
        File copy = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read() returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
