package com.tallaria.talens.models;

/**
 * 删除下载的故事的结果（在主线程回调）
 */
public interface DownTalenDeleteListener {

    //文件已删除
    void OnSuccess();

    //文件不存在或删除失败
    void OnFail();
}
