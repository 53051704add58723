// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the app config.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Config {
    private String wxid;
    private String help_url;
    private String share_text;

    public String getWxid() {
        return wxid;
    }

    public String getHelp_url() {
        return help_url;
    }

    public String getShare_text() {
        return share_text;
    }
}
