/*
 * A story that arrives from the server as JSON and is also saved locally through LitePal. The JSON
 * id lands in talen_id, which lookups such as DownLoadTalens.getTalensInfo query by.
 */
package com.tallaria.talens.Beans;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * 故事。服务器的 id 存在 talen_id 列（LitePal 的 id 是它自己的行号）
 */
public class TalensInfo extends LitePalSupport {
    /**
     * Gson fills this from the JSON key id, which keeps the server id apart from the id column
     * LitePal manages.
     */
    @SerializedName("id")
    private int talen_id;
    private String title;
    private String info;
    private String image;
    private List<String> tag;
    private float price;
    private boolean needVip;
    private int playnum;
    private String audio_url;

    /**
     * Returns talen_id, the server id, rather than any LitePal row id.
     */
    public int getId() {
        return talen_id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getImage() {
        return image;
    }

    public List<String> getTag() {
        return tag;
    }

    public float getPrice() {
        return price;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public int getPlaynum() {
        return playnum;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
