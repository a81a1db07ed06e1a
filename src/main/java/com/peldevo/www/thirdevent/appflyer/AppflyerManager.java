/*
 * Bridges the host SDK's tracking calls into the AppsFlyer SDK through a lazily created singleton.
 * init has to run first: it checks availability and the dev key, then registers a conversion
 * listener and starts the SDK. The listener saves the raw attribution to shared preferences,
 * forwards it through PELDEVO.getApi().sendAttributeData, and notifies any registered attribution
 * listener. trackEvent is the general entry point: revenue payloads go to logEventPurchase, which
 * may filter by the stored media source before sendAfPurchase logs af_purchase, and every other
 * event goes to sendEvent. Availability needs the SDK class to be present, the config to be
 * usable, and the available flag, which init clears when the key is missing.
 */
package com.peldevo.www.thirdevent.appflyer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.api.AvailableApi;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.api.IGetDeviceInfoCallback;
import com.peldevo.www.builder.CustomEvent;
import com.peldevo.www.builder.SendAgentAttribute;
import com.peldevo.www.builder.TrackActivity;
import com.peldevo.www.builder.TrackAd;
import com.peldevo.www.builder.TrackCCPA;
import com.peldevo.www.builder.TrackLevel;
import com.peldevo.www.builder.TrackLoading;
import com.peldevo.www.builder.TrackLogin;
import com.peldevo.www.builder.TrackProduct;
import com.peldevo.www.builder.TrackRegist;
import com.peldevo.www.builder.TrackRevenue;
import com.peldevo.www.builder.TrackReward;
import com.peldevo.www.builder.TrackTutorial;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.http.SydaTixParams;
import com.sydatix.www.http.IFtHttpCallBack;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.thirdevent.FTAdChannel;
import com.peldevo.www.utils.ClazzUtils;
import com.peldevo.www.utils.GsonUtil;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppflyerManager implements IFTDSdkApi, AvailableApi {

    /**
     * Only init sets this to false, when the dev key is empty, and nothing sets it back, so
     * isAvailable stays false for the rest of the process.
     */
    private boolean available = true;

    private AppflyerManager() {

    }

    /**
     * The instance is built when AppflyerManagerHolder is first loaded, which the JVM does once,
     * on the first call here.
     */
    public static synchronized AppflyerManager getInstance() {
        return AppflyerManagerHolder.INSTANCE;
    }

    /**
     * Reads PELDEVOLogical.appContext and PELDEVOLogical.mActivity, so both must be set before
     * this runs; until init starts the SDK, the logEvent calls below have no initialised SDK
     * behind them.
     */
    public void init() {
        if (!isAvailable()) {
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        String afDevKey = AdEventConfigManager.getInstance().getAppsflyer().getAfDevKey();
        if (TextUtils.isEmpty(afDevKey)) {
            LogUtil.sendErrorMessage("AF_DEV_KEY==null");
            // Once this is cleared, sendEvent and logEventPurchase log the unavailable error and
            // return on every later call.
            available = false;
            return;
        }

        try {
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                // Called by the SDK with install conversion data. The map is wrapped as JSON once,
                // and that object is reused for the log, the stored copy and the listener payload.
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                    final JSONObject sendData = new JSONObject();
                    JSONObject attributionResult = new JSONObject(conversionDataMap);
                    try {
                        LogUtil.i("AppsFlyer", attributionResult.toString(4));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The stored key is attribute_appsflyer, which is not the
                    // sendagentattributeappsflyer key that logEventPurchase reads.
                    if (PELDEVOLogical.mSharedPreferencesHelper != null) {
                        PELDEVOLogical.mSharedPreferencesHelper.put("attribute_appsflyer", attributionResult.toString());
                    }
                    final FTAdChannel channel = FTAdChannel.APPFLYER;
                    // sendData is filled inside this try, so if a put throws, the listener below
                    // still gets whatever keys were added before the failure.
                    try {
                        sendData.put("channel", channel.getValue());
                        sendData.put("deviceid", SydaTixParams.getAdid());
                        sendData.put("attribution", attributionResult);
                        LogUtil.i("AppsFlyer", sendData.toString(4));
                        // The upstream API gets the original conversion map, not sendData;
                        // sendData only feeds the log line and the listener callback.
                        PELDEVO.getApi().sendAttributeData(new SendAgentAttribute().setChannel(channel.getValue()).setAttributiondata(conversionDataMap));
                        LogUtil.sendMessageReceiver("收到AppsFlyer归因回调");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listener gets the channel value and sendData as a string with channel,
                    // deviceid and attribution keys. It is posted through mActivity, so mActivity
                    // must be non-null whenever a listener is set.
                    if (PELDEVOLogical.mFTAttributionListener != null) {
                        PELDEVOLogical.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PELDEVOLogical.mFTAttributionListener.onAttributionChanged(channel.getValue(), sendData.toString());
                            }
                        });
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    LogUtil.i("AppsFlyer", "error getting conversion data: " + errorMessage);
                }

                // Deep-link open attribution goes straight to the listener on the calling thread,
                // unlike conversion data, which is posted to the UI thread. A null map is ignored.
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionDataMap) {
                    LogUtil.i("AppsFlyer", "onAppOpenAttribution " + conversionDataMap);
                    if (PELDEVOLogical.mFTAttributionListener != null && conversionDataMap != null) {
                        PELDEVOLogical.mFTAttributionListener.onAppOpenAttribution(FTAdChannel.APPFLYER.getValue(), new JSONObject(conversionDataMap).toString());
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    LogUtil.i("AppsFlyer", "error onAttributionFailure : " + errorMessage);
                }
            };

            LogUtil.print("appsflyer test model : " + AdEventConfigManager.getInstance().getAppsflyer().isDebug());
            AppsFlyerLib.getInstance().setDebugLog(AdEventConfigManager.getInstance().getAppsflyer().isDebug());
            // Runs before init and start so the partner sharing filter is in place before the SDK
            // sends its first request.
            setSharingFilterForAllPartners();
            AppsFlyerLib.getInstance().init(afDevKey, conversionDataListener, PELDEVOLogical.appContext);
            AppsFlyerLib.getInstance().start(PELDEVOLogical.mActivity);
        } catch (NoSuchMethodError e) {
            Log.e(LogUtil.TAG, "AppsFlyer error: AppsFlyer SDK version must be higher than 6.1.0,current version is " + AppsFlyerLib.getInstance().getSdkVersion());
            throw e;
        }

    }

    /**
     * 支付时appsflyer上报
     */
    private void sendAfPurchase(String transactionid, String productid, int usdprice, Map<String, Object> params) {
        LogUtil.sendMessageReceiver("Appsflyer上报支付事件");
        Map customs = new HashMap();
        try {
            if (params != null) {
                customs.putAll(params);
            }
            // The transactionid argument is stored under "channel", replacing any "channel" entry
            // copied from params; logEventPurchase passes revenuePayLoad.getChannel() as this
            // argument.
            customs.put("channel", transactionid);
            // Dividing by 100d makes the result a double. With a price ratio of 1, a usdprice of
            // 499 gives 499 * 1 / 100 = 4.99, sent as af_revenue.
            double afPrice = usdprice * AdEventConfigManager.getInstance().getAppsflyer().getPriceRatio() / 100d;
            Map<String, Object> afParams = new HashMap<String, Object>();
            afParams.put("af_revenue", afPrice);
            afParams.put("af_content_type", transactionid);
            afParams.put("af_content_id", productid);
            afParams.put("af_currency", "USD");
            // The merged params map is nested under one "customs" key rather than spread into the
            // top-level event values.
            afParams.put("customs", customs);
            AppsFlyerLib.getInstance().logEvent(PELDEVOLogical.appContext, "af_purchase",
                    afParams, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.sendMessageReceiver("Appsflyer上报支付事件成功");
                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtil.sendMessageReceiver("Appsflyer上报支付事件失败，code=" + code + " | msg=" + message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies info into a new map so the SDK gets its own map. A null info sends the event with
     * empty values, and any exception thrown while building or logging is caught and printed.
     */
    public void sendEvent(final String event, Map<String, Object> info) {
        if (!isAvailable()) {
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        LogUtil.sendMessageReceiver("Appsflyer_sendEvent");
        final Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            if (info != null) {
                LogUtil.sendMessageReceiver("Appsflyer_sendEvent:" + new JSONObject(info));
                eventValue.putAll(info);
            }
            AppsFlyerLib.getInstance().logEvent(PELDEVOLogical.appContext, event, eventValue, new AppsFlyerRequestListener() {

                @Override
                public void onSuccess() {
                    LogUtil.sendMessageReceiver("Appsflyer_sendEvent SUCCESS : " + event);
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.sendErrorMessage("Appsflyer_sendEvent Failure : " + event + " | msg=" + message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the class up by name, so this manager can load and report unavailable when the
     * AppsFlyer library is not on the classpath.
     */
    public static boolean isSdkValid() {
        return ClazzUtils.classIsValid("com.appsflyer.AppsFlyerLib");
    }

    @Override
    public boolean isAvailable() {
        return isSdkValid() && AdEventConfigManager.getInstance().appsflyerConfigIsAvailable() && available;
    }

    @Override
    public void setOnlineTimeParams(Activity activity, Map<String, Object> value) {

    }

    @Override
    public void sensorsProfileSet(String value) {

    }

    @Override
    public void sensorsProfileSet(Map<String, Object> value) {

    }

    @Override
    public void sensorsProfileSetOnce(String value) {

    }

    @Override
    public void sensorsProfileSetOnce(Map<String, Object> value) {

    }

    @Override
    public void sensorsProfileIncrementNumber(String value) {

    }

    @Override
    public void sensorsProfileIncrementNumber(Map<String, Number> value) {

    }

    @Override
    public void removeOnlineTimeKeys(Activity activity, String keys) {

    }

    @Override
    public void removeOnlineTimeKeys(Activity activity, ArrayList<String> keys) {

    }

    @Override
    public void sendAttributeData(String type, JSONObject values) {

    }

    @Override
    public void sendAttributeData(SendAgentAttribute sendAgentAttribute) {

    }

    @Override
    public void sendNewUserEvent(Map<String, Object> values) {

    }

    @Override
    public String getAttributionData(Activity activity, String key) {
        return null;
    }

    @Override
    public void setHttpCallback(IFtHttpCallBack ftHttpCallBack) {

    }

    @Override
    public void getDeviceInfo(IGetDeviceInfoCallback iGetDeviceInfoCallback) {

    }

    @Override
    public void logCustomEvent(CustomEvent event) {

    }

    /**
     * Blocks sharing with all partners only while the user has not agreed to the privacy policy.
     * When the user has agreed, it does nothing and leaves any filter set earlier in place.
     */
    public void setSharingFilterForAllPartners() {
        if (isAvailable() && !PELDEVOLogical.isAgreePrivacyPolicy(PELDEVOLogical.mActivity)) {
            AppsFlyerLib.getInstance().setSharingFilterForPartners("all");
        }
    }

    @Override
    public void logEventRegist(TrackRegist registpayload) {

    }

    @Override
    public void logEventCompletedTutorial(TrackTutorial trackTutorialpayload) {

    }

    @Override
    public void logEventLogin(TrackLogin trackLoginpayload) {

    }

    /**
     * Drops the purchase at each guard: unavailable module, null payload, flagged order, missing
     * or unparseable stored attribution, or an empty source list. Otherwise at most one
     * af_purchase is sent per call.
     */
    @Override
    public void logEventPurchase(TrackRevenue revenuePayLoad) {
        if (!isAvailable()) {
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        if (revenuePayLoad == null) {
            return;
        }
        // Scalp, test and trial orders are never forwarded, even when media-source checking is
        // turned off.
        if (revenuePayLoad.isIsscalp() || revenuePayLoad.isIstest() || revenuePayLoad.isIstrial()) {
            LogUtil.sendMessageReceiver("测试或问题订单.不转发appsflyer");
            return;
        }

        // With checking disabled, every purchase that passed the guards above is forwarded without
        // looking at the attribution.
        if (!AdEventConfigManager.getInstance().getAppsflyer().isCheckMediaSources()) {
            sendAfPurchase(revenuePayLoad.getChannel(), revenuePayLoad.getItemid(), revenuePayLoad.getUsdprice(), revenuePayLoad.getParams());
            LogUtil.sendMessageReceiver("不匹配归因.直接转发Af");
            return;
        }

        // An empty value means no attribution has been stored yet. The purchase is then dropped,
        // not queued, so it will not be sent later.
        String appsflyerContent = (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("sendagentattributeappsflyer", "");
        if (TextUtils.isEmpty(appsflyerContent)) {
            LogUtil.sendMessageReceiver("没有归因信息，不转发支付事件给appsflyer");
            return;
        }
        JSONObject appsflyerData = null;
        try {
            appsflyerData = new JSONObject(appsflyerContent);
        } catch (JSONException e) {
            LogUtil.sendMessageReceiver("归因信息解析失败，不转发支付事件");
            return;
        }
        ArrayList<String> media_sources = AdEventConfigManager.getInstance().getAppsflyer().getPurchaseMediaSource();
        if (media_sources == null || media_sources.size() < 1) {
            LogUtil.sendMessageReceiver("没有配置转发来源，不转发支付事件给appsflyer");
            return;
        }
        // Each configured entry is compared without case, first against media_source and then
        // against af_status. For example, a list of ["organic"] matches stored data with af_status
        // "Organic" and sends once. The first match returns, so no purchase is sent twice.
        for (String media_source : media_sources) {
            try {
                if (appsflyerData.has("media_source") && media_source.equalsIgnoreCase(appsflyerData.getString("media_source"))) {
                    sendAfPurchase(revenuePayLoad.getChannel(), revenuePayLoad.getItemid(), revenuePayLoad.getUsdprice(), revenuePayLoad.getParams());
                    return;
                } else if (appsflyerData.has("af_status") && media_source.equalsIgnoreCase(appsflyerData.getString("af_status"))) {
                    sendAfPurchase(revenuePayLoad.getChannel(), revenuePayLoad.getItemid(), revenuePayLoad.getUsdprice(), revenuePayLoad.getParams());
                    return;
                }
            } catch (JSONException e) {
                LogUtil.sendMessageReceiver("归因信息匹配Error，不转发支付事件");
                return;
            }
        }
        LogUtil.sendMessageReceiver("归因信息不匹配，不转发支付事件");
    }

    @Override
    public void trackEventLoading(TrackLoading trackLoadingPayLoad) {

    }

    @Override
    public void trackLevel(TrackLevel trackLevelPayLoad) {

    }

    @Override
    public void trackReceiveReward(TrackReward trackReceiveRewardPayLoad) {

    }

    @Override
    public void trackTakeActivity(TrackActivity trackActivityPayLoad) {

    }

    @Override
    public void trackAd(TrackAd trackAdPayLoad) {

    }

    @Override
    public void trackProduct(TrackProduct trackProductPayLoad) {

    }

    @Override
    public void setOnAttributeListener(FTAttributionListener ftAttributionListener) {

    }

    @Override
    public void trackccpa(TrackCCPA trackCCPAPayLoad) {

    }

    @Override
    public void trackEvent(String event, String values, boolean isForwardAppsFlyer) {
        // Only calls with isForwardAppsFlyer true are forwarded. All others return without sending.
        if (!isForwardAppsFlyer) {
            return;
        }
        // Revenue events are parsed into TrackRevenue. JSON that cannot be parsed gives null and
        // the event is dropped, so it never reaches sendEvent as a generic event.
        if ("trackrevenue".equals(event)) {
            TrackRevenue pay = GsonUtil.fromJson(values, TrackRevenue.class);
            if (pay == null) {
                return;
            }
            logEventPurchase(pay);
            return;
        }
        try {
            Map<String, Object> valuesToMap = JSONUtil.JsonStringToMap(values);
            // For customevent, the name value becomes the AppsFlyer event name, and the full map,
            // including name, is still sent as the values. A non-string name fails the cast and is
            // caught below.
            if ("customevent".equals(event) && valuesToMap.containsKey("name")) {
                event = (String) valuesToMap.get("name");
            }
            sendEvent(event, valuesToMap);
        } catch (Exception e) {
            Log.e(LogUtil.TAG, "Track Error Appsflyer : " + event);
            e.printStackTrace();
        }
    }

    /**
     * Holds the single instance so that it is created only when getInstance first touches this
     * class.
     */
    private static class AppflyerManagerHolder {
        private static final AppflyerManager INSTANCE = new AppflyerManager();
    }
}
