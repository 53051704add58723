// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): JSON through Gson.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String getStringFromBean(Object bean) {
        return gson.toJson(bean);
    }

    /** Null for null or malformed JSON. */
    public static <T> T getFromClass(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
