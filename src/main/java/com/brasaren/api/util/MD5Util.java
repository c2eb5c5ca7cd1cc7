package com.brasaren.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The lower-case hex MD5 of the bytes. */
    public static String getMD5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getStrMD5(String str) {
        return getMD5(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
    }
}
