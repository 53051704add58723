// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): VIP state; time "永久" or "yyyy-MM-dd HH:mm:ss".
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    private boolean isout;
    private String time;

    public boolean isIsout() {
        return isout;
    }

    public String getTime() {
        return time;
    }
}
