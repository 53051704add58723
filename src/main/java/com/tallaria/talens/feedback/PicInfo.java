/*
 * An immutable pair of an OSS object name and a local file path for one image to upload.
 */
package com.tallaria.talens.feedback;

/**
 * 一张待上传的图片：name 是 OSS 上的对象名，path 是本地文件路径。
 */
public class PicInfo {
    private String name;
    private String path;

    public PicInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
