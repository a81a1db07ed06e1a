package com.peldevo.www.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * Maps the JSON onto clazz; text that is not valid for it throws JSONException.
     */
    public static Object json2Object(String json, Class<?> clazz) throws JSONException {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * A mutable map of the object's entries, nested objects and arrays as maps and lists; null
     * gives an empty map.
     */
    public static Map<String, Object> JsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(jsonObject.opt(key)));
        }
        return map;
    }

    /**
     * "" or text that is not a JSON object gives an empty (mutable) map.
     */
    public static Map<String, Object> JsonStringToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return JsonToMap(new JSONObject(json));
        } catch (JSONException e) {
            LogUtil.print("JsonStringToMap error: " + e.getMessage());
            return new HashMap<>();
        }
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return JsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
