/*
 * Gathers the common parameters sent with each HTTP request into one static map that every caller
 * shares. getInstance makes the single instance and fills the map once with app, device and locale
 * values. The user id and the advertising ids arrive through callbacks that store them in static
 * fields. getParams then refreshes the values that can change, such as the timestamp, the network
 * type and the ids. It returns the same map each time.
 */
package com.peldevo.www.http;

import android.os.Build;
import android.text.TextUtils;

import com.peldevo.www.analytics.channel.SensorsDataChannel;
import com.sydatix.www.http.IFtHttpCommParams;
import com.peldevo.www.logical.FTDApplication;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.FtUtil;
import com.peldevo.www.utils.NetworkUtils;
import com.peldevo.www.utils.UserIdIniProxy;
import com.peldevo.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class SydaTixParams implements IFtHttpCommParams {

    private static String appName;
    private static String versionName;
    private static String versionCode;
    private static String osVersion;
    private static String deviceModel;
    private static String sysLanguage;
    private static String devicecountry;
    private static String timeZoneID;
    private static String packageName;
    private static SydaTixParams mSydaTixParams;
    /**
     * getParams returns this map directly, so every caller reads, and can change, the same
     * entries.
     */
    private static Map<String, Object> commPram = new HashMap<>();
    private static String userid_ini;
    private static String gps_adid;
    private static String app_set_id;
    private static String app_set_scope;

    private SydaTixParams() {

    }

    /**
     * Synchronized, so the first caller alone creates the instance and runs initCommParams, which
     * reads the context held in PELDEVOLogical.
     */
    public static synchronized SydaTixParams getInstance() {
        if (mSydaTixParams == null) {
            mSydaTixParams = new SydaTixParams();
            initCommParams();
        }
        return mSydaTixParams;
    }

    @Override
    public synchronized Map<String, Object> getParams() {
        commPram.put("anonymousid", SensorsDataChannel.getAnonymousId());
        // Seconds since the epoch as text. For example, 12345678 ms gives "12345" after integer
        // division.
        commPram.put("timestamp", "" + System.currentTimeMillis() / 1000);
        // A null or empty ad id is sent as an empty string.
        commPram.put("gps_adid", !TextUtils.isEmpty(gps_adid)?gps_adid:"");
        commPram.put("app_set_id", app_set_id);
        commPram.put("app_set_scope", app_set_scope);
        commPram.put("netstatus", "" + NetworkUtils.getNetWorkConnectionType(PELDEVOLogical.appContext));
        UserIdIniProxy.initUserIdIni(gps_adid);
        // Both user id keys are replaced only when a user id is known. Otherwise they keep what
        // initCommParams stored.
        if (!TextUtils.isEmpty(userid_ini)) {
            commPram.put("userid_ini", userid_ini);
            commPram.put("userid", userid_ini);
        }
        return commPram;
    }

    private static void initCommParams() {
        appName = Util.getAppName(PELDEVOLogical.appContext);
        versionName = Util.getVersionName(PELDEVOLogical.appContext);
        versionCode = Util.getVersionCode(PELDEVOLogical.appContext);
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceModel = android.os.Build.MODEL;
        // The callback stores its result in userid_ini. If it has not run by the puts below, both
        // user id keys hold null until getParams refreshes them.
        UserIdIniProxy.getUserIdIni(PELDEVOLogical.appContext, new UserIdIniProxy.IUserIdIni() {
            @Override
            public void onResult(String iniUserId) {
                userid_ini = iniUserId;
            }
        });
        Util.getGoogleAdIdAndSetId(PELDEVOLogical.appContext, new Util.GetGoogleAdidAndSetIdCallBack() {
            @Override
            public void onResult(String adid, String appSetId, int appSetIdScope) {
                setAdid(adid, appSetId, appSetIdScope);
                // Records, in shared preferences and in FTDApplication, that an attempt to fetch
                // the ad id has finished.
                PELDEVOLogical.mSharedPreferencesHelper.put("FIRST_INIT_TRY_ADID", "FIRST_INIT_TRY_ADID");
                FTDApplication.setIsTryGetAdId(true);
            }
        });
        sysLanguage = Util.getLocalLanguage();
        devicecountry = Util.getLocalCountry();
        timeZoneID = Util.getTimeZoneID();
        packageName = PELDEVOLogical.appContext.getPackageName();
        // An exception while gathering values is printed and skips the remaining puts, so every
        // key after the failing one stays missing.
        try {
            commPram.put("appname", appName);
            commPram.put("appver", versionName);
            commPram.put("appvercode", versionCode);
            commPram.put("targetSdkVersion", "" + PELDEVOLogical.targetSdkVersion);
            commPram.put("sysver", osVersion);
            commPram.put("devicemodel", deviceModel);
            commPram.put("gps_adid", gps_adid);
            commPram.put("app_set_id", app_set_id);
            commPram.put("app_set_scope", app_set_scope);
            commPram.put("ramsize", "" + Util.getRamTotalSize(PELDEVOLogical.appContext));
            commPram.put("romsize", "" + Util.getRomTotalSize(PELDEVOLogical.appContext));
            commPram.put("syslanguage", sysLanguage);
            commPram.put("devicecountry", devicecountry);
            commPram.put("timezone", timeZoneID);
            commPram.put("userid", userid_ini);
            commPram.put("userid_ini", userid_ini);
            commPram.put("keyhash", FtUtil.getKeyHash(PELDEVOLogical.mActivity));
            commPram.put("netstatus", "" + NetworkUtils.getNetWorkConnectionType(PELDEVOLogical.appContext));
            commPram.put("packagename", packageName);
            commPram.put("sdkver", "5.6.0");
            commPram.put("unitysdkver", PELDEVOLogical.getUnitySDKVer());
            commPram.put("unityver", PELDEVOLogical.getUnityVer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAdid(String adid, String appSetId, int appSetScope) {
        gps_adid = adid;
        app_set_id = appSetId;
        // The scope integer is kept as text. For example, 1 becomes "1".
        app_set_scope = appSetScope + "";
        UserIdIniProxy.refreshUserIni(gps_adid);
    }

    public static String getUserid_ini() {
        return userid_ini;
    }

    public static void setUserid_ini(String userid_ini) {
        SydaTixParams.userid_ini = userid_ini;
    }

    public static String getAdid() {
        return gps_adid;
    }

    public static String getApp_set_id() {
        return app_set_id;
    }

    public static String getApp_set_scope() {
        return app_set_scope;
    }
}
