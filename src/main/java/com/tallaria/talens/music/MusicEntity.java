/*
 * A holder for a track's URL, album, title and singer, each written through its own setter and
 * kept as given.
 */
package com.tallaria.talens.music;

/**
 * 一首音乐：地址、专辑、歌名、歌手
 */
public class MusicEntity {

    private String url;
    private String album;
    private String musicTitle;
    private String singer;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
