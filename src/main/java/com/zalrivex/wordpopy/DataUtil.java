/*
 * Reads and writes a few app flags in one private SharedPreferences file, opened on each call
 * through sp(). Writes use apply(), so they reach memory at once and disk in the background. The
 * first-launch flag reads true until setAppLaunched stores false. The back-start level reads 0
 * until a level is stored.
 */
package com.zalrivex.wordpopy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences, kept in the same file as the cached android id.
 */
public class DataUtil {
    private static final String SP_NAME = "FOTO_WORD_CRUSH";
    private static final String KEY_APP_FIRST_LAUNCH = "isAppFirstLaunch";
    private static final String KEY_BACK_START_GAME_LEVEL = "appBackStartGameLevel";

    /**
     * Context.getSharedPreferences returns the same cached instance for a given name, so calling
     * it on every access costs little.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAppFirstLaunch(Context context) {
        return getBoolean(context, KEY_APP_FIRST_LAUNCH, true);
    }

    public static void setAppLaunched(Context context) {
        putBoolean(context, KEY_APP_FIRST_LAUNCH, false);
    }

    public static int getAppBackStartGameLevel(Context context) {
        return sp(context).getInt(KEY_BACK_START_GAME_LEVEL, 0);
    }

    public static void setAppBackStartGameLevel(Context context, int level) {
        sp(context).edit().putInt(KEY_BACK_START_GAME_LEVEL, level).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
