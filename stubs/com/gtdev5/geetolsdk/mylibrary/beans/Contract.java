// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the support contact.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Contract {
    private String type;
    private String num;

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }
}
