/*
 * Sends events to a JalmeNex tracking service built on the Sensors SDK, and passes profile calls
 * through to it. init creates the static ITrackService and starts it with the app id, and every
 * later call depends on it: trackEvent before init fails inside its catch and is logged, while the
 * profile methods do nothing. Each event is serialized to JSON and flattened into a map. Top-level
 * keys get "bi_" and keys inside "params" get "params_", "action" and "device" are dropped, and
 * time and number fields are converted by key name.
 */
package com.peldevo.www.analytics.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalmenex.www.FTAConfigOptions;
import com.jalmenex.www.JalmeNex;
import com.jalmenex.www.api.ITrackService;
import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.api.ISensorsSdkApi;
import com.peldevo.www.builder.CustomEvent;
import com.peldevo.www.builder.IEventData;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.ClazzUtils;
import com.peldevo.www.utils.DateUtils;
import com.peldevo.www.utils.GsonUtil;
import com.peldevo.www.utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataChannel extends AAnalyticsChannelAPI implements ISensorsSdkApi {

    /**
     * Static, so every instance and the static getAnonymousId share the one service created by
     * init.
     */
    private static ITrackService iTrackService;

    /**
     * Keys whose values are timestamps to be turned into formatted dates; matches() requires the
     * whole key to match.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(^starttime$|^endtime$|^updatetimes$|^intime|^outtime$|^propendtime$|^newtime$|^propstarttime$)");
    /**
     * Keys whose values are parsed to int.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("(^levelid$|^toplevelid$|^userlevel$)");
    private static final String FILED_ACTION = "action";
    private static final String FILED_NAME = "name";
    private static final String FILED_PARAMS = "params";
    private static final String FILED_DEVICE = "device";
    private static final String PARAMS_PREFIX = "params_";
    private static final String PREFIX = "bi_";
    private static final String SDK_NAME = "FATBI";
    /**
     * Cached after the first non-empty fetch from the service.
     */
    private static String anonymousId = "";

    @Override
    public void init(Context context) {
        // The tracker's debug flag follows the FTD config in AdEventConfigManager.
        iTrackService = JalmeNex.getNewInstance(context, SDK_NAME, "5.6.0",
                new FTAConfigOptions().isDebug(AdEventConfigManager.getInstance().getFTD().isDebug()));
        iTrackService.startSDKWithAppId(PELDEVOLogical.getAppId());
    }

    @Override
    public AnalyticsChannel getChannel() {
        return AnalyticsChannel.Sensors;
    }

    @Override
    public boolean isAvailable() {
        // Both the Sensors SDK and the JalmeNex wrapper must be loadable.
        return ClazzUtils.classIsValid("com.sensorsdata.analytics.android.sdk.SensorsDataAPI") &&
                ClazzUtils.classIsValid("com.jalmenex.www.JalmeNex");
    }

    @Override
    public void trackEvent(IEventData eventData) {
        try {
            String json = GsonUtil.toJson(eventData);
            JSONObject jsonObject = new JSONObject(json);
            Map<String, Object> ftaMap = addPreFix(jsonObject);
            // The event name is the event class's simple name, except for CustomEvent, which uses
            // its "name" field; a missing field throws and is caught below.
            String eventName = eventData.getClass().getSimpleName();
            eventName = eventData instanceof CustomEvent ? jsonObject.getString(FILED_NAME) : eventName;
            LogUtil.print("<SensorsDataChannel> " + ftaMap);
            iTrackService.trackEvent(eventName, ftaMap);
        } catch (Exception e) {
            Log.e(LogUtil.TAG, "Track Error : " + eventData.getActionName() + " " + e.getMessage());
        }
    }

    @Override
    public void trackEvent(IEventData eventData, ChannelSwitch channelSwitch) {

    }

    //1.字段名添加前缀 "bi_"，params 中的字段添加前缀 "params_"
    //2.时间型、数值型字段分别进行类型转换
    private Map<String, Object> addPreFix(JSONObject jsonObject) throws JSONException {
        // Example: {"action":"a","levelid":"3","params":{"x":1,"y":{"z":2}}} becomes
        // {"bi_levelid":3,"params_x":1,"params_y":"{\"z\":2}"}. Params entries get no time or
        // number conversion, and a "params" value that is not an object is skipped.
        Iterator<String> keys = jsonObject.keys();
        Map<String, Object> ftaMap = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            if (FILED_ACTION.equals(key) || FILED_DEVICE.equals(key)) {//ACTION、DEVICE不传
                continue;
            }
            if (FILED_PARAMS.equals(key)) {
                JSONObject params = jsonObject.optJSONObject(key);
                if (params == null) continue;
                Iterator<String> extraKeys = params.keys();
                while (extraKeys.hasNext()) {
                    String extraKey = extraKeys.next();
                    Object extraValue = params.get(extraKey);
                    if (extraValue instanceof JSONObject) {
                        ftaMap.put(PARAMS_PREFIX + extraKey, extraValue.toString());
                    } else
                        ftaMap.put(PARAMS_PREFIX + extraKey, extraValue);
                }
            } else {
                Object value = jsonObject.get(key);
                setPrefixAndTypeConversion(ftaMap, key, value);
            }
        }
        return ftaMap;
    }

    /**
     * Checks run in order: a nested object is stored as its string, then time keys, then number
     * keys, and anything else, arrays included, is stored unchanged.
     */
    private void setPrefixAndTypeConversion(Map<String, Object> ftaMap, String key, Object value) {
        String transKey = PREFIX + key;
        //防止值为JSONObject，序列化后再存一遍
        if (value instanceof JSONObject) {
            ftaMap.put(transKey, value.toString());
            return;
        }
        if (DATE_PATTERN.matcher(key).matches()) {
            ftaMap.put(transKey, timeTypeConversion(value.toString()));
            return;
        }
        if (NUMBER_PATTERN.matcher(key).matches()) {
            try {
                // "12" becomes 12, while "abc" or a value outside the int range stays a string.
                ftaMap.put(transKey, Integer.parseInt(value.toString()));
            } catch (NumberFormatException e) {
                Log.e(LogUtil.TAG, "stringConversionInt Exception：" + e.getMessage());
                ftaMap.put(transKey, value.toString());
            }
            return;
        }
        ftaMap.put(transKey, value);
    }

    /**
     * Empty or "0" gives null. A 10-character value is read as seconds and multiplied by 1000, and
     * any other length as milliseconds. Input that does not parse is logged and returned
     * unchanged.
     */
    private String timeTypeConversion(String time) {
        try {
            if (TextUtils.isEmpty(time) || "0".equals(time)) return null;
            long timeMs = 0L;
            if (time.length() == 10) {//精确到S兼容
                timeMs = Long.parseLong(time) * 1000;
            } else {
                timeMs = Long.parseLong(time);
            }
            return DateUtils.format(new Date(timeMs));
        } catch (Exception e) {
            Log.e(LogUtil.TAG, "Exception：" + e.getMessage());
        }
        return time;
    }

    /**
     * Before init, or while the service still reports an empty id, returns "" and tries again on
     * the next call.
     */
    public static String getAnonymousId() {
        if (!TextUtils.isEmpty(anonymousId)) {
            return anonymousId;
        }
        if (iTrackService != null) {
            anonymousId = iTrackService.getAnonymousId();
        }
        return anonymousId;
    }

    /**
     * Each profile method delegates only when init has created the service and is a no-op
     * otherwise.
     */
    @Override
    public void sensorsProfileSet(Map<String, Object> properties) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileSet(properties);
        }
    }

    @Override
    public void sensorsProfileSet(String properties) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileSet(properties);
        }
    }

    @Override
    public void sensorsProfileSetOnce(Map<String, Object> properties) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileSetOnce(properties);
        }
    }

    @Override
    public void sensorsProfileSetOnce(String properties) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileSetOnce(properties);
        }
    }

    @Override
    public void sensorsProfileIncrementNumber(Map<String, Number> properties) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileIncrementNumber(properties);
        }
    }

    @Override
    public void sensorsProfileIncrementNumber(String key) {
        if (iTrackService != null) {
            iTrackService.sensorsProfileIncrementNumber(key);
        }
    }

}
