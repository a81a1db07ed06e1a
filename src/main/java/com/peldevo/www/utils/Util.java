/*
 * Static helpers that read app, device and locale facts; several return "" or 0 on failure instead
 * of throwing. The id lookup makes blocking Google Play services calls, so it runs on a new thread
 * and reports both ids in one callback.
 */
package com.peldevo.www.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;

import java.util.Locale;
import java.util.TimeZone;

public class Util {

    public interface GetGoogleAdidAndSetIdCallBack {
        /**
         * adid is null when the advertising id cannot be had; appSetId is null and scope 0 when
         * the App Set id cannot be had.
         */
        void onResult(String adid, String appSetId, int scope);
    }

    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            LogUtil.print("getAppName error: " + e);
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            LogUtil.print("getVersionName error: " + e);
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            // The int versionCode as text, e.g. 42 gives "42". Failure gives "", not "0".
            return "" + getPackageInfo(context).versionCode;
        } catch (Exception e) {
            LogUtil.print("getVersionCode error: " + e);
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Total RAM in bytes.
     */
    public static long getRamTotalSize(Context context) {
        // Unlike the storage lookup, this does not catch. totalMem is in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Total internal storage in bytes.
     */
    public static long getRomTotalSize(Context context) {
        try {
            // Sizes the filesystem holding the data directory. Any failure gives 0.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Exception e) {
            LogUtil.print("getRomTotalSize error: " + e);
            return 0;
        }
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Reads the advertising id and the App Set id on a worker thread and calls back from there.
     */
    public static void getGoogleAdIdAndSetId(final Context context, final GetGoogleAdidAndSetIdCallBack callBack) {
        // Each call starts a new thread, and onResult runs on it, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adid = null;
                try {
                    // Throws when Play services are missing, leaving adid null. That failure does
                    // not stop the App Set lookup below.
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    LogUtil.print("getAdvertisingIdInfo error: " + e);
                }
                String appSetId = null;
                int scope = 0;
                try {
                    // getResult reads the Task's result right away and throws if the task has not
                    // finished or has failed. That is caught and leaves appSetId null and scope 0.
                    AppSetIdInfo info = AppSet.getClient(context).getAppSetIdInfo().getResult(Exception.class);
                    appSetId = info.getId();
                    scope = info.getScope();
                } catch (Exception e) {
                    LogUtil.print("getAppSetIdInfo error: " + e);
                }
                // Called once per lookup with whichever ids were read.
                callBack.onResult(adid, appSetId, scope);
            }
        }).start();
    }
}
