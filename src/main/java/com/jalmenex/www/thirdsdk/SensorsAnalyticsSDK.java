/*
 * Wraps the Sensors analytics SDK: a one-time, synchronised start-up and an install-profile
 * upload. `initSDK` starts the SDK without a server URL, which `ProjectUrlManger` later supplies
 * through `setServerUrl`. On the first start it resets the anonymous id once, using a flag kept in
 * SPUtils. `profileSetOnce` copies app, device and locale values from the SDK's preset properties
 * into one profile object.
 */
package com.jalmenex.www.thirdsdk;

import android.content.Context;
import android.util.Log;

import com.jalmenex.www.FTAConfigOptions;
import com.jalmenex.www.utils.SPUtils;
import com.jalmenex.www.utils.UtilsApp;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策 SDK 封装
 */
public class SensorsAnalyticsSDK {

    /**
     * Read and written only inside the synchronized `initSDK`, so concurrent calls start the SDK
     * at most once.
     */
    private static boolean isInit = false;

    /**
     * 初始化神策 SDK
     */
    public static synchronized void initSDK(Context application, FTAConfigOptions options) {
        if (isInit) {
            return;
        }
        SAConfigOptions configOptions = new SAConfigOptions("");

        configOptions.setAutoTrackEventType(3)
                .enableEncrypt(true);
        // A null options object turns SDK logging off rather than failing.
        if (options == null) {
            configOptions.enableLog(false);
        } else {
            configOptions.enableLog(options.isDebug);
        }
        SensorsDataAPI.startWithConfigOptions(application, configOptions);


        // The flag defaults to true and is stored as false before `logout`, so the anonymous id is
        // reset only on the first start after the preference is created.
        boolean isFirst = SPUtils.getInstance().getBoolean("sp_key_first_logout", true);
        if (isFirst) {
            // 重置 匿名ID
            SPUtils.getInstance().put("sp_key_first_logout", false);
            SensorsDataAPI.sharedInstance().logout();
        }

        // Set only after start-up finishes, so if `startWithConfigOptions` throws, a later call
        // tries again.
        isInit = true;
    }

    /**
     * @Description app静态设置
     * @Return void
     */
    public static void profileSetOnce(String publicKey, String userIni) {
        // `profileSetOnce` in the Sensors SDK writes only properties the profile does not already
        // have, so repeated calls keep the first install values; null presets send nothing.
        JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
        if (presetProperties != null) {
                JSONObject appInstall = new JSONObject();
            try {
                appInstall.put("app_id_appinstall", publicKey);// appId
                appInstall.put("app_name_appinstall", presetProperties.optString("$app_name"));// appName
                appInstall.put("app_version_appinstall", presetProperties.optString("$app_version"));// appVersion
                appInstall.put("app_package_appinstall", presetProperties.optString("$app_id"));// appPackage
                appInstall.put("device_type_appinstall", presetProperties.optString("$manufacturer"));// deviceType
                appInstall.put("device_mode_appinstall", presetProperties.optString("$model"));// deviceMode
                appInstall.put("os_appinstall", presetProperties.optString("$os"));// os
                appInstall.put("os_version_appinstall", presetProperties.optString("$os_version"));// osVersion
                appInstall.put("os_country_appinstall", UtilsApp.getLocalCountry());// osCountry
                appInstall.put("userid_ini_appinstall", userIni);// userIni
                appInstall.put("syslanguage_appinstall", UtilsApp.getLocalLanguage());// localLanguage

                SensorsDataAPI.sharedInstance().profileSetOnce(appInstall);
                // `toString(4)` indents by four spaces and can throw `JSONException`, which the
                // catch below also handles.
                Log.e("properties",  appInstall.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
