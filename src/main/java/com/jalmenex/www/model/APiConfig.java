package com.jalmenex.www.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalmenex.www.utils.LogUtil;

/**
 * @Description 接口地址配置：基础地址取自资源 ft_comm_api_url
 */
public class APiConfig {
    public static String appVersion;
    private static String baseUrl = "";

    /**
     * Reads the base URL from the app's resources by name, as ProjectUrlManger reads
     * ft_comm_sensors_url, and the app's version name.
     */
    public static void init(Context context) {
        int urlId = context.getResources().getIdentifier("ft_comm_api_url", "string", context.getPackageName());
        baseUrl = urlId != 0 ? context.getString(urlId) : "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("APiConfig " + e);
        }
    }

    public static String getUrl(String path) {
        return baseUrl + path;
    }
}
