/*
 * Uploads a batch of local images to Alibaba Cloud OSS on one background thread, then reports
 * once, on the main thread, which images succeeded and which failed. Settings are read from
 * Utils.getAliOssParam() on each call, and a new client is built each time. The single shared
 * instance holds only the application context.
 */
package com.tallaria.talens.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用阿里云OSS批量上传图片，endpoint和密钥取自服务器下发的AliOss参数
 */
public class AliOssBatchPicUtils {

    private static AliOssBatchPicUtils instance;
    private final Context mContext;

    public interface OnBatchUploadListener {
        /**
         * 全部上传结束后在主线程回调：成功的和失败的图片
         */
        void onUploadComplete(List<PicInfo> uploadPicInfos, List<PicInfo> errorPicInfos);
    }

    private AliOssBatchPicUtils(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AliOssBatchPicUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AliOssBatchPicUtils(context);
        }
        return instance;
    }

    /**
     * 依次上传，对象名为PicInfo的name
     */
    public void uploadBatchFile(String bucketName, List<PicInfo> picInfos, OnBatchUploadListener listener) {
        AliOssBean param = Utils.getAliOssParam();
        OSS oss = new OSSClient(mContext, param.getEndpoint(),
                new OSSPlainTextAKSKCredentialProvider(param.getKeyId(), param.getKeySecret()));
        // Copied so that changes to the caller's list during the upload do not affect the loop.
        List<PicInfo> infos = new ArrayList<>(picInfos);
        new Thread(() -> {
            List<PicInfo> uploaded = new ArrayList<>();
            List<PicInfo> failed = new ArrayList<>();
            for (PicInfo info : infos) {
                // Images upload one at a time. A failure only moves that image to failed and the
                // loop goes on, so an empty input calls back with two empty lists.
                try {
                    oss.putObject(new PutObjectRequest(bucketName, info.getName(), info.getPath()));
                    uploaded.add(info);
                } catch (Exception e) {
                    failed.add(info);
                }
            }
            // Posted to the main looper so the listener can update views.
            new Handler(Looper.getMainLooper()).post(() -> listener.onUploadComplete(uploaded, failed));
        }).start();
    }
}
