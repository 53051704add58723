/*
 * Builds the public URL of an uploaded object from the same OSS endpoint the uploader uses.
 */
package com.tallaria.talens.feedback;

import android.net.Uri;

import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

/**
 * 反馈用到的小工具
 */
public class CommonUtils {

    /**
     * 上传到OSS的图片的访问地址，与OSS客户端的寻址一致：endpoint是IP时为 endpoint/bucket/name，
     * 否则为 scheme://bucket.host/name
     */
    public static String getImgUrl(String bucketName, String name) {
        Uri endpoint = Uri.parse(Utils.getAliOssParam().getEndpoint());
        // An endpoint with no scheme defaults to http.
        String scheme = endpoint.getScheme() == null ? "http" : endpoint.getScheme();
        boolean isIp;
        try {
            isIp = OSSUtils.isValidateIP(endpoint.getHost());
        } catch (Exception e) {
            isIp = false;
        }
        if (isIp) {
            // getEncodedAuthority keeps any port. For an IP host the bucket becomes the first path
            // segment; for a domain host it becomes a subdomain.
            return scheme + "://" + endpoint.getEncodedAuthority() + "/" + bucketName + "/" + name;
        }
        return scheme + "://" + bucketName + "." + endpoint.getEncodedAuthority() + "/" + name;
    }
}
