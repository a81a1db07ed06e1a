/*
 * Hashes text to a lower-case MD5 hex string.
 */
package com.jalmenex.www.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description MD5 工具
 */
public class MD5Util {

    /**
     * 32 lower-case hex digits of the UTF-8 text's MD5.
     */
    public static String toMD5(String text) {
        try {
            // Hashing the UTF-8 bytes gives the same result whatever the device's default charset;
            // a null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff. %02x pads to two
                // digits, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("MD5Util " + e);
            // MD5 is an algorithm every Java platform must provide, so this empty result is
            // reached only when the provider lacks it.
            return "";
        }
    }
}
