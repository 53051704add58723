package com.tallaria.talens;

import com.tallaria.talens.utils.GTMatisseUtil;

/**
 * 常量
 */
public class Constants {

    //下载的故事音频在应用files目录下的保存目录
    public static final String DATA_PATH = "/talens/";

    //选择图片需要的权限，与GTMatisseUtil申请的相同
    public static final String[] PICTURE_PERMISSION = GTMatisseUtil.PICTURE_PERMISSION;
}
