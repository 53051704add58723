// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): where uploads go (Aliyun OSS).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class AliOssBean {
    private String endpoint;
    private String bucketName;
    private String keyId;
    private String keySecret;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }
}
