/*
 * Picks the server URL for the Sensors analytics SDK and passes it to `setServerUrl`. A string
 * resource chosen by the debug flag wins. Otherwise the URL cached in SPUtils under the app id is
 * used if it is less than a day old. Failing both, an `FTAHttpGetRunnable` on a new thread fetches
 * a fresh URL and stores it with a timestamp. The single instance's handler moves each network
 * result back to the thread the handler was created on.
 */
package com.jalmenex.www.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.jalmenex.www.net.FTAHttpGetRunnable;
import com.jalmenex.www.net.IFTACallBack;
import com.jalmenex.www.utils.LogUtil;
import com.jalmenex.www.utils.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * @Description URL存储管理类
 */
public class ProjectUrlManger {
    /**
     * Set before any lookup, so every later call to the context overload returns at once, whether
     * or not the first call found a URL.
     */
    private volatile boolean init = false;
    /**
     * The no-argument `Handler` binds to the looper of the thread that first creates the
     * singleton, and every post below runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Holder idiom: the JVM creates `INSTANCE` only when `getInstance` first touches this class,
     * and class initialisation is serialised, so one instance exists.
     */
    private static class ProjectUrlMangerHolder {
        private static final ProjectUrlManger INSTANCE = new ProjectUrlManger();
    }

    public static ProjectUrlManger getInstance() {
        return ProjectUrlManger.ProjectUrlMangerHolder.INSTANCE;
    }

    /**
     * @Description 优先使用资源中配置的URL，否则走缓存或网络刷新
     * @Return void
     */
    public void refreshProjectUrl(Context context, String appId, boolean isDebug) {
        if (init) {
            return;
        }
        init = true;
        // `getIdentifier` returns 0 when the app defines no such string, which yields an empty URL
        // and sends control to the cache/network path.
        int urlId;
        if (isDebug) {
            // testURL
            urlId = context.getResources().getIdentifier("ft_comm_sensors_url_test", "string", context.getPackageName());
        } else {
            urlId = context.getResources().getIdentifier("ft_comm_sensors_url", "string", context.getPackageName());
        }
        String sensorsUrl = urlId != 0 ? context.getString(urlId) : "";
        if (!TextUtils.isEmpty(sensorsUrl)) {
            SensorsDataAPI.sharedInstance().setServerUrl(sensorsUrl, true);
            LogUtil.d("神策URL--" + sensorsUrl);
        } else {
            refreshProjectUrl(appId, isDebug);
        }
    }

    /**
     * @Description 刷新URL逻辑
     * @Return void
     */
    public void refreshProjectUrl(String appId, boolean isDebug) {
        String sensorsUrl = null;
        long sharedTimestamp = 0L;
        // Debug builds keep a separate cache entry and timestamp; for app id "abc" the URL lives
        // under "abc_test" and the time under "sp_refresh_timestamp_test".
        String appIdTest = appId + "_test";
        if (isDebug) {
            sensorsUrl = SPUtils.getInstance().getString(appIdTest);
            sharedTimestamp = SPUtils.getInstance().getLong("sp_refresh_timestamp_test", 0L);
        } else {
            sensorsUrl = SPUtils.getInstance().getString(appId);
            sharedTimestamp = SPUtils.getInstance().getLong("sp_refresh_timestamp", 0L);
        }
        LogUtil.d("读取SP的神策URL--" + sensorsUrl);
        // A missing timestamp reads as 0, so the age check below always refetches then; a URL
        // cached at 10:00 is refetched from 10:00 the next day on.
        long currentTimeMillis = System.currentTimeMillis();
        /**
         * A.SP不存在 或者 当前时间离缓存时间超过24小时，重新请求网络获取
         * B.SP存在，取值给SDK
         */
        if (TextUtils.isEmpty(sensorsUrl) || (currentTimeMillis - sharedTimestamp > DateUtils.DAY_IN_MILLIS)) {
            // 开启线程请求网络
            String protocolUrlPath = isDebug ?
                    String.format("/project-url?is_debug=%s", "true") :
                    String.format("/project-url?is_debug=%s", "false");
            String protocolUrlString = APiConfig.getUrl(protocolUrlPath);
            // `sensorsUrl` is assigned twice, so it is not effectively final and the callback
            // below cannot capture it; this copy can be captured.
            String cachedUrl = sensorsUrl;
            Thread thread = new Thread(new FTAHttpGetRunnable(protocolUrlString, appId, new IFTACallBack<String>() {
                @Override
                public void onResponseSuccess(String msg) {
                    LogUtil.d("onResponseSuccess msg:" + msg);
                    // The stored timestamp is the time taken before the request started, so the
                    // one-day age counts from then; the URL is cached before the SDK sees it.
                    if (isDebug) {
                        SPUtils.getInstance().put("sp_refresh_timestamp_test", currentTimeMillis);
                        SPUtils.getInstance().put(appIdTest, msg);
                    } else {
                        SPUtils.getInstance().put("sp_refresh_timestamp", currentTimeMillis);
                        SPUtils.getInstance().put(appId, msg);
                    }
                    // 初始化需要在主线程
                    mHandler.post(() -> SensorsDataAPI.sharedInstance().setServerUrl(msg, true));
                }

                // On error nothing is stored; a cached URL, though older than a day, still goes to
                // the SDK, since no later call in this process fetches again.
                @Override
                public void onResponseError(String code, String msg) {
                    // With no cached URL, the SDK's server URL stays as it was.
                    if (!TextUtils.isEmpty(cachedUrl)) {
                        mHandler.post(() -> SensorsDataAPI.sharedInstance().setServerUrl(cachedUrl, true));
                    }
                }
            }));
            thread.start();
        } else{
            // A fresh cache is applied directly on the caller's thread, with no network call.
            SensorsDataAPI.sharedInstance().setServerUrl(sensorsUrl, true);
        }
    }

}
