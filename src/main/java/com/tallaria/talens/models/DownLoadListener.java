package com.tallaria.talens.models;

/**
 * 故事下载的结果（在主线程回调）
 */
public interface DownLoadListener {

    //下载完成
    void DownLoadFinish();

    //下载出错
    void DownLoadErro();

    //已经下载过了
    void hadDownLoadAleard();
}
