/*
 * Wraps one named SharedPreferences file with typed put and get methods, each backed by an
 * in-memory map per type. A put stores into the map and commits to disk at once, returning whether
 * the commit succeeded. A get returns the map's value for a key it has seen; otherwise it reads
 * the file with the given default and remembers the result. Because that default is remembered
 * too, a later get with a different default still returns the first value read.
 */
package com.zalrivex.wordpopy.wordnotify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class BaseCache {
    protected Context context = null;
    protected SharedPreferences sp;

    /**
     * The maps below are per instance, so writes made through another
     * instance are not seen once a key has been read here.
     */
    public BaseCache(Context context, String cacheName) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sp = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }

    /**
     * Each type has its own map. A key written as an int is therefore not found in this map, and
     * getLong falls through to sp.getLong, which throws ClassCastException for a stored int.
     */
    private HashMap<String, Long> cacheLongMap = new HashMap<>();
    private HashMap<String, Integer> cacheIntMap = new HashMap<>();
    private HashMap<String, Float> cacheFloatMap = new HashMap<>();
    private HashMap<String, Boolean> cacheBooleanMap = new HashMap<>();
    private HashMap<String, String> cacheStrMap = new HashMap<>();

    /**
     * @param name Long data key
     * @param val  data content
     */
    public boolean put(String name, long val) {
        cacheLongMap.put(name, val);
        // commit writes on the calling thread. The map is updated before it, so it holds the new
        // value even when commit returns false.
        return this.sp.edit().putLong(name, val).commit();
    }

    public boolean put(String name, int val) {
        cacheIntMap.put(name, val);
        return this.sp.edit().putInt(name, val).commit();
    }

    public boolean put(String name, float val) {
        cacheFloatMap.put(name, val);
        return this.sp.edit().putFloat(name, val).commit();
    }

    public boolean put(String name, String val) {
        cacheStrMap.put(name, val);
        return this.sp.edit().putString(name, val).commit();
    }

    public boolean put(String name, boolean val) {
        cacheBooleanMap.put(name, val);
        return this.sp.edit().putBoolean(name, val).commit();
    }

    public long getLong(String name, long defVal) {
        if (cacheLongMap.containsKey(name)) {
            return cacheLongMap.get(name);
        }
        // For example, with "k" absent, getLong("k", 5) returns 5 and caches it; a later
        // getLong("k", 7) still returns 5.
        long val = this.sp.getLong(name, defVal);
        cacheLongMap.put(name, val);
        return val;
    }

    public int getInt(String name, int defVal) {
        if (cacheIntMap.containsKey(name)) {
            return cacheIntMap.get(name);
        }
        int val = this.sp.getInt(name, defVal);
        cacheIntMap.put(name, val);
        return val;
    }

    public float getFloat(String name, float defVal) {
        if (cacheFloatMap.containsKey(name)) {
            return cacheFloatMap.get(name);
        }
        float val = this.sp.getFloat(name, defVal);
        cacheFloatMap.put(name, val);
        return val;
    }

    public String getString(String name, String defVal) {
        if (cacheStrMap.containsKey(name)) {
            return cacheStrMap.get(name);
        }
        // A null default is cached as well; containsKey is then true, and later calls return null.
        String val = this.sp.getString(name, defVal);
        cacheStrMap.put(name, val);
        return val;
    }

    public boolean getBoolean(String name, boolean defVal) {
        if (cacheBooleanMap.containsKey(name)) {
            return cacheBooleanMap.get(name);
        }
        // Cached like the other types, so repeated reads skip the preferences lookup.
        boolean val = this.sp.getBoolean(name, defVal);
        cacheBooleanMap.put(name, val);
        return val;
    }

}
