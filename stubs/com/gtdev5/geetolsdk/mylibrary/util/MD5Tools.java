// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): MD5 hex digest.
package com.gtdev5.geetolsdk.mylibrary.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Tools {

    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
