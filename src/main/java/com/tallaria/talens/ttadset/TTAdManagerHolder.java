package com.tallaria.talens.ttadset;

/**
 * The app's glue to its ad service's settings. The service is not rebuilt here: this plain
 * stand-in only keeps the personalised-recommendation setting ("1" on, "0" off).
 */
public class TTAdManagerHolder {

    private static String personalAdsType = "1";

    public static void updateData(String personalType) {
        personalAdsType = personalType;
    }

    public static String getPersonalAdsType() {
        return personalAdsType;
    }
}
