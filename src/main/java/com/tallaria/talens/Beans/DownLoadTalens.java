/*
 * Stores one download row through LitePal: the story's server id, its download state and the local
 * file path. getTalensInfo finds the story saved separately by matching the same talen_id.
 */
package com.tallaria.talens.Beans;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * 下载记录：故事的服务器 id、下载状态（8 完成，2 暂停，-1 出错）和本地文件路径
 */
public class DownLoadTalens extends LitePalSupport {
    private int talen_id;
    private int downloadState;
    private String SDPath;

    public int getTalen_id() {
        return talen_id;
    }

    public void setTalen_id(int talen_id) {
        this.talen_id = talen_id;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getSDPath() {
        return SDPath;
    }

    public void setSDPath(String SDPath) {
        this.SDPath = SDPath;
    }

    /**
     * 下载时保存的故事（按 talen_id 查）
     */
    public TalensInfo getTalensInfo() {
        // Matches the talen_id column, not LitePal's own row id. With several matches the first is
        // taken, and no match gives null.
        List<TalensInfo> list = LitePal.where("talen_id = ?", String.valueOf(talen_id)).find(TalensInfo.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Override
    public String toString() {
        return "DownLoadTalens{talen_id=" + talen_id + ", downloadState=" + downloadState + ", SDPath='" + SDPath + "'}";
    }
}
