/*
 * Wraps one shared Gson instance so conversion errors are logged (in debug) instead of thrown.
 */
package com.peldevo.www.utils;

import com.google.gson.Gson;

/**
 * Gson helpers: failures give "" (toJson) or null (fromJson) instead of throwing.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            LogUtil.print("toJson error: " + e.getMessage());
            return "";
        }
    }

    /**
     * A null or empty json also gives null, from Gson itself.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.print("fromJson error: " + e.getMessage());
            return null;
        }
    }
}
