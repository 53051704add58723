// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the app configuration answer.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private boolean issucc;
    private String code;
    private String msg;
    private Vip vip;
    private List<Swt> swt;
    private List<Ads> ads;
    private List<Gds> gds;
    private Contract contract;
    private Config config;
    private String share_url;

    public boolean getIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Vip getVip() {
        return vip;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public Contract getContract() {
        return contract;
    }

    public Config getConfig() {
        return config;
    }

    public String getShare_url() {
        return share_url;
    }
}
