/*
 * Stores and reads typed values in one private preferences file, picking the typed put or get by
 * the runtime class of the value or the default. apply() updates memory at once and writes to disk
 * later, so a read right after put sees the new value.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences. Values other than String/Integer/Boolean/Float/Long are kept as
 * their toString() (e.g. a JSONObject as its JSON text).
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "peldevo_sdk_sp";
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Null is stored as the text "null", and a Double or other type as its text. Reading
            // it back needs a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, read as the type of defaultObject.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // The default picks the getter, so reading a key stored as another type throws
        // ClassCastException, e.g. a Boolean key read with a String default.
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        return sharedPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
