package com.zalrivex.wordpopy.wordnotify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One local notification. It is cached as JSON (toJson/fromJson) and travels in the alarm's
 * Intent as serialized bytes (toBytes).
 */
public class NotifyModel implements Serializable {
    public enum NotifyType {
        normal, answer
    }

    public int id;
    public String title;
    public String subText;
    public String content;
    /** When the notification is due, in milliseconds. */
    public long firstTime;
    public Class<?> activityClass;
    /** Drawable name; "" means small_icon. */
    public String icon;
    /** A NotifyType name. */
    public String type;
    public String param;
    /** Extra due times; when empty only firstTime is used. */
    public List<Long> times = new ArrayList<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("subText", subText);
            json.put("content", content);
            json.put("firstTime", firstTime);
            json.put("activityClass", activityClass == null ? null : activityClass.getName());
            json.put("icon", icon);
            json.put("type", type);
            json.put("param", param);
            json.put("times", new JSONArray(times));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static NotifyModel fromJson(JSONObject json) throws JSONException {
        NotifyModel model = new NotifyModel();
        model.id = json.getInt("id");
        model.title = json.optString("title", null);
        model.subText = json.optString("subText", null);
        model.content = json.optString("content", null);
        model.firstTime = json.getLong("firstTime");
        try {
            model.activityClass = json.has("activityClass") ? Class.forName(json.getString("activityClass")) : null;
        } catch (ClassNotFoundException e) {
            model.activityClass = null;
        }
        model.icon = json.optString("icon", null);
        model.type = json.optString("type", null);
        model.param = json.optString("param", null);
        JSONArray times = json.optJSONArray("times");
        if (times != null) {
            for (int i = 0; i < times.length(); i++) {
                model.times.add(times.getLong(i));
            }
        }
        return model;
    }

    /**
     * The model as bytes, so the alarm's Intent carries no class of the app itself.
     */
    public static Serializable toBytes(NotifyModel model) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(model);
        }
        return bytes.toByteArray();
    }
}
