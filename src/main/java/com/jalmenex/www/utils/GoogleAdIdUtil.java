/*
 * Reads the Google advertising id off the caller's thread and hands the id, any error text and the
 * limit-ad-tracking flag to a callback.
 */
package com.jalmenex.www.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * @Description 获取Google广告id（在子线程中读取，结果从该线程回调）
 */
public class GoogleAdIdUtil {

    public interface GoogleAdIdCallBack {
        /**
         * @param value 广告id，失败时为null
         * @param error 失败原因，成功时为null
         */
        void onResult(String value, String error, boolean isLimitAdTrackingEnabled);
    }

    public static void getGoogleAdId(Context context, GoogleAdIdCallBack callBack) {
        // Each call starts a new thread because getAdvertisingIdInfo blocks. The callback also
        // runs on that thread, so UI work inside it has to post back to the main thread.
        new Thread(() -> {
            String value = null;
            String error = null;
            boolean isLimitAdTrackingEnabled = false;
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                value = info.getId();
                isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
            } catch (Exception e) {
                error = e.toString();
                LogUtil.e("GoogleAdIdUtil " + e);
            }
            callBack.onResult(value, error, isLimitAdTrackingEnabled);
        }).start();
    }
}
