// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): a VIP goods item.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    private int gid;
    private String name;
    private String price;
    private String xwprice;
    private String original;
    private String remark;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getXwprice() {
        return xwprice;
    }

    public String getOriginal() {
        return original;
    }

    public String getRemark() {
        return remark;
    }
}
