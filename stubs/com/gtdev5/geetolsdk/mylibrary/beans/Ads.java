// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): an ad (pos "start" = splash, "banner" = home).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Ads {
    private String pos;
    private String img;
    private String link;

    public String getPos() {
        return pos;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
