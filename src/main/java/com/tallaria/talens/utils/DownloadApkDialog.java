/*
 * Offers an app update. The constructor fills in the version and change log from GetNewBean and
 * wires both buttons. Tapping update downloads getDownurl() with OkHttp into cache/apk/update.apk.
 * Progress, completion and failure are posted to a main-thread Handler. On success the file is
 * shared through FileProvider under the given authority and the system installer is opened; on
 * failure the button shows retry.
 */
package com.tallaria.talens.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.tallaria.talens.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新版本提示：显示版本号和更新说明；点“立即更新”后下载 getDownurl() 的安装包（显示进度），
 * 下载完成后通过 FileProvider（authority 由调用方给出）打开系统安装界面。下载失败可重试。
 */
public class DownloadApkDialog extends Dialog {
    private final GetNewBean bean;
    private final String authority;
    /**
     * OkHttp callbacks run on a background thread, so every view update is posted through this
     * main-looper Handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView updateView;
    private ProgressBar progressBar;
    /**
     * Set when a download starts and cleared on success or failure. It is only changed on the main
     * thread, and it blocks a second download while one is running.
     */
    private boolean downloading = false;

    public DownloadApkDialog(Context context, GetNewBean bean, String authority) {
        super(context, R.style.WidgetsDialog);
        this.bean = bean;
        this.authority = authority;
        setContentView(R.layout.dialog_download_apk_layout);
        // Touching outside the dialog does not close it. Only the cancel button, or whatever else
        // dismisses a Dialog, closes it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_apk_title)).setText(
                context.getString(R.string.widgets_new_version, bean.getVersion()));
        ((TextView) findViewById(R.id.tv_apk_log)).setText(bean.getLog());
        progressBar = findViewById(R.id.pb_apk);
        updateView = findViewById(R.id.tv_apk_update);
        findViewById(R.id.tv_apk_cancel).setOnClickListener(v -> dismiss());
        updateView.setOnClickListener(v -> {
            if (!downloading) download();
        });
    }

    private void download() {
        downloading = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The progress is reset to 0 so that a retry starts from an empty bar.
        updateView.setText(getContext().getString(R.string.widgets_downloading, 0));
        // Each download overwrites the same file in the cache directory. The provider's paths
        // configuration must cover cache/apk, or getUriForFile throws IllegalArgumentException.
        final File dir = new File(getContext().getCacheDir(), "apk");
        final File apk = new File(dir, "update.apk");
        Request request = new Request.Builder().url(bean.getDownurl()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> onDownloadFailed());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed when this block ends. A non-2xx status is turned into an
                // IOException so it takes the same failure path as a network error.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // If the directory cannot be created, opening the FileOutputStream throws.
                    // That IOException is caught below.
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is posted and the bar stays at 0 until the download finishes.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                // The percent is computed in long arithmetic, so large files do
                                // not overflow. For example, 4,096,000 read of 8,192,000 gives 50.
                                // An update is posted after every chunk of up to 8192 bytes.
                                final int percent = (int) (read * 100 / total);
                                handler.post(() -> onProgress(percent));
                            }
                        }
                    }
                    // This is posted only after both streams are closed, so the installer gets the
                    // complete file.
                    handler.post(() -> onDownloaded(apk));
                } catch (IOException e) {
                    handler.post(() -> onDownloadFailed());
                }
            }
        });
    }

    private void onProgress(int percent) {
        progressBar.setProgress(percent);
        updateView.setText(getContext().getString(R.string.widgets_downloading, percent));
    }

    private void onDownloadFailed() {
        downloading = false;
        progressBar.setVisibility(View.GONE);
        updateView.setText(R.string.widgets_retry);
        ToastUtils.showShortToast(getContext().getString(R.string.widgets_download_failed));
    }

    private void onDownloaded(File apk) {
        downloading = false;
        // Turns the cache file into a content Uri under the authority the caller passed in.
        Uri uri = FileProvider.getUriForFile(getContext(), authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri. NEW_TASK is needed in case the
        // dialog's Context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        dismiss();
    }
}
