/*
 * Keeps one SharedPreferences file, jalmenex_sp, behind a singleton. init stores it in a static
 * field that every getter and put reads, so a call made before init throws NullPointerException.
 * Missing strings read as "", while longs and booleans fall back to the caller's default.
 */
package com.jalmenex.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description SharedPreferences 工具：init(context) 之后 getInstance() 可用
 */
public class SPUtils {
    private static final String SP_NAME = "jalmenex_sp";
    private static final SPUtils INSTANCE = new SPUtils();
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Uses the application context, so an activity passed in is not retained.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply makes the value visible to reads at once but writes it to disk in the background,
        // so it can be lost if the process dies right away.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
