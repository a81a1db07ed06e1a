/*
 * Implements ITrackService on the Sensors Analytics SDK. getNewInstance must come first, because
 * it sets up the static SPUtils and APiConfig from the context. startSDKWithAppId starts the SDK,
 * refreshes the project report URL and, once the user's unique id is found, sets it once on the
 * profile under the app id. The other methods forward to SensorsDataAPI.sharedInstance(), turning
 * maps and JSON strings into JSONObject.
 */
package com.jalmenex.www;

import android.content.Context;

import com.jalmenex.www.api.ITrackService;
import com.jalmenex.www.api.IUserIdIni;
import com.jalmenex.www.model.APiConfig;
import com.jalmenex.www.model.ProjectUrlManger;
import com.jalmenex.www.model.UserIdIniManger;
import com.jalmenex.www.thirdsdk.SensorsAnalyticsSDK;
import com.jalmenex.www.utils.LogUtil;
import com.jalmenex.www.utils.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 神策埋点服务入口
 */
public class JalmeNex implements ITrackService {
    private final Context mContext;
    private final String sdkName;
    private final String sdkVer;
    private final FTAConfigOptions mOptions;

    private JalmeNex(Context context, String sdkName, String sdkVer, FTAConfigOptions options) {
        // Keeps the application context, so a service that lives long does not hold on to an
        // activity.
        this.mContext = context.getApplicationContext();
        this.sdkName = sdkName;
        this.sdkVer = sdkVer;
        this.mOptions = options;
    }

    public static ITrackService getNewInstance(Context context, String sdkName, String sdkVer, FTAConfigOptions options) {
        // These set static state for the whole process, so a later call replaces the stored
        // preferences and base URL for every instance.
        SPUtils.init(context);
        APiConfig.init(context);
        return new JalmeNex(context, sdkName, sdkVer, options);
    }

    /**
     * 初始化神策、刷新上报地址，并以用户唯一id设置安装属性
     */
    @Override
    public void startSDKWithAppId(String appId) {
        LogUtil.d(sdkName + " " + sdkVer + " startSDKWithAppId " + appId);
        SensorsAnalyticsSDK.initSDK(mContext, mOptions);
        // A null options object counts as not debug.
        ProjectUrlManger.getInstance().refreshProjectUrl(mContext, appId, mOptions != null && mOptions.isDebug);
        // The id arrives through the callback, possibly after this method has returned. A failed
        // lookup is only logged, so the profile then gets no id.
        UserIdIniManger.getUserIdIni(mContext, new IUserIdIni() {
            @Override
            public void onResult(String userIdIni) {
                SensorsAnalyticsSDK.profileSetOnce(appId, userIdIni);
            }

            @Override
            public void onQueryDBFail(String error) {
                LogUtil.e("onQueryDBFail " + error);
            }
        });
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().track(eventName, new JSONObject(properties));
    }

    @Override
    public String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    @Override
    public void sensorsProfileSet(Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().profileSet(new JSONObject(properties));
    }

    @Override
    public void sensorsProfileSet(String properties) {
        // The string must hold a JSON object. Anything else, such as "[1]" or "", throws
        // JSONException, which is logged, and the call does nothing.
        try {
            SensorsDataAPI.sharedInstance().profileSet(new JSONObject(properties));
        } catch (JSONException e) {
            LogUtil.e("sensorsProfileSet " + e);
        }
    }

    @Override
    public void sensorsProfileSetOnce(Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().profileSetOnce(new JSONObject(properties));
    }

    @Override
    public void sensorsProfileSetOnce(String properties) {
        try {
            SensorsDataAPI.sharedInstance().profileSetOnce(new JSONObject(properties));
        } catch (JSONException e) {
            LogUtil.e("sensorsProfileSetOnce " + e);
        }
    }

    @Override
    public void sensorsProfileIncrementNumber(Map<String, Number> properties) {
        SensorsDataAPI.sharedInstance().profileIncrement(properties);
    }

    @Override
    public void sensorsProfileIncrementNumber(String key) {
        SensorsDataAPI.sharedInstance().profileIncrement(key, 1);
    }
}
