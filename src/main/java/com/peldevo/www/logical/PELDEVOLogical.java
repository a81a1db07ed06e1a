/*
 * Implements the SDK's public API as a lazily created singleton. Its state lives in static fields:
 * the current Activity and Application, the preferences helper, the background handler, the
 * credentials, and the AppsFlyer manager with its listeners. init must run first: it records the
 * context, starts a worker thread and its handler, and sets isInit, which the event, new-user and
 * device-info methods check before doing anything. The typed track calls and the reflective
 * trackEvent all end in FTDAnalytics.trackEvent with a ChannelSwitch. Online-time parameters and
 * attribution values go through SharedPreferences, and the sensorsProfile methods forward to the
 * SensorsDataChannel when one exists.
 */
package com.peldevo.www.logical;

import android.app.Activity;
import android.app.Application;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.analytics.FTDAnalytics;
import com.peldevo.www.analytics.channel.AnalyticsChannel;
import com.peldevo.www.analytics.channel.SensorsDataChannel;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.api.IGetDeviceInfoCallback;
import com.peldevo.www.builder.CustomEvent;
import com.peldevo.www.builder.EventDataBase;
import com.peldevo.www.builder.IEventData;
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
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.SydaTixParams;
import com.sydatix.www.http.IFtHttpCallBack;
import com.peldevo.www.thirdevent.FTAdChannel;
import com.peldevo.www.thirdevent.appflyer.AppflyerManager;
import com.peldevo.www.utils.GsonUtil;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.NetworkUtils;
import com.peldevo.www.utils.SharedPreferencesHelper;
import com.peldevo.www.utils.UserIdIniProxy;
import com.peldevo.www.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api的实现类
 */
public class PELDEVOLogical implements IFTDSdkApi {

    /**
     * Every method that takes an Activity overwrites this, including the online-time, attribution
     * and privacy methods, so it holds the most recent Activity passed in rather than the one
     * given to init.
     */
    public static Activity mActivity;
    /**
     * Set only after FTDAnalytics.init returns inside the private init. An exception before that
     * point leaves it false, so a later init call runs the whole setup again.
     */
    public static boolean isInit;
    public static Application appContext;
    public static int targetSdkVersion;
    /**
     * Created lazily by whichever method first needs it, so the preference-based methods also work
     * when init was never called.
     */
    public static SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Bound to the looper of the DataProcessThread started in init and null before then. This is
     * why sendNewUserEvent checks isInit before posting to it.
     */
    public static DataProcessHandler mDataProcessHandler;
    /**
     * Preference key under which all online-time parameters are kept together as one merged JSON
     * object.
     */
    public static String SPONLINETIMEPARAMSNAME = "onlineTimeParams";
    private static PELDEVOLogical mPeldeVoApiInstance;
    private static String appId;
    private static String appKey;
    private static String signWay;
    public static FTAttributionListener mFTAttributionListener;
    public static IFtHttpCallBack callback;
    public static AppflyerManager mAppflyerManager;

    private static String unityVer;
    public static String unitySDKVer;



    private PELDEVOLogical() {

    }

    /**
     * Created on first call. The instance has no fields of its own, since all state is static and
     * shared.
     */
    public static IFTDSdkApi getInstance() {
        if (mPeldeVoApiInstance == null) {
            mPeldeVoApiInstance = new PELDEVOLogical();
        }
        return mPeldeVoApiInstance;
    }

    public static String getUnitySDKVer() {
        return unitySDKVer;
    }

    public static void setUnitySDKVer(String unitySDKVer) {
        PELDEVOLogical.unitySDKVer = unitySDKVer;
    }

    public static String getUnityVer() {
        return unityVer;
    }

    public static void setUnityVer(String unityVer) {
        PELDEVOLogical.unityVer = unityVer;
    }

    /**
     * init
     *
     * @param activity
     * @param appId
     * @param appKey
     * @param signWay
     */
    public static synchronized void init(Activity activity, String appId, String appKey, String signWay) {
        // Delegates with debug logging turned off.
        init(activity, appId, appKey, signWay, false);
    }

    /**
     * init
     *
     * @param activity
     * @param appId
     * @param appKey
     * @param signWay
     * @param isDebug
     */
    public static synchronized void init(Activity activity, String appId, String appKey, String signWay, boolean isDebug) {
        // Once setup has succeeded, later calls are ignored, so a different activity, credentials
        // or debug flag passed afterwards has no effect.
        if (isInit) {
            return;
        }
        mActivity = activity;
        appContext = activity.getApplication();
        // The config manager is initialised with the Application before its FTD section is read,
        // and the debug flag is then applied there and to LogUtil.
        AdEventConfigManager.getInstance().init(appContext);
        AdEventConfigManager.getInstance().getFTD().setDebug(isDebug);
        LogUtil.setDebug(isDebug);
        init(appId, appKey, signWay);
    }

    /**
     * init
     *
     * @param appId
     * @param appKey
     * @param signWay
     */
    private static synchronized void init(String appId, String appKey, String signWay) {
        try {

            // Read from the application's own info, so it reflects the app's manifest rather than
            // the device's API level.
            targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
            if (mSharedPreferencesHelper == null) {
                mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
            }
            // The thread is started before its looper is requested, and the handler is built on
            // that looper, so messages sent to mDataProcessHandler run off the caller's thread.
            DataProcessThread thread = new DataProcessThread("DataProcessThread");
            thread.start();
            mDataProcessHandler = new DataProcessHandler(thread.getLooper());
            FTDApplication.getInstance().init(appContext);
            // AppsFlyer setup has its own catch so a failure there does not stop the rest of init.
            // mAppflyerManager may then be null, and the listener and callback setters check
            // for that.
            try {
                mAppflyerManager = AppflyerManager.getInstance();
                mAppflyerManager.init();
            } catch (Exception ex) {
                Log.e(LogUtil.TAG, "init Appsflyer Exception:" + ex);
            }

            // Credentials are stored only after AppsFlyer setup, so getAppId, getAppKey and
            // getSignWay return null until this point is reached.
            PELDEVOLogical.appId = appId;
            PELDEVOLogical.appKey = appKey;
            PELDEVOLogical.signWay = signWay;
            FTDAnalytics.init(appContext);
            isInit = true;

            // These steps run after isInit is set: copy the save table into the miss table, post
            // message code 120001 to the worker handler, flush scheduled BI work, then register
            // the network listener.
            FTDDBUtil.getInstance().copySaveTableToMissTable();
            Message message = Message.obtain();
            message.what = 120001;
            mDataProcessHandler.sendMessage(message);
            BIWorker.getInstance().flushScheduled();
            NetworkUtils.registerNetworkListener(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void sendAttributeData(String channel, JSONObject jsonObject) {
        // Converts the JSON into a map and goes through the builder overload, so the same init
        // check and AppsFlyer id handling apply.
        SendAgentAttribute sendAgentAttribute = new SendAgentAttribute();
        sendAgentAttribute.setChannel(channel).setAttributiondata(JSONUtil.JsonToMap(jsonObject));
        sendAttributeData(sendAgentAttribute);
    }

    /**
     * 设置一些动态的用户在线参数，与之前保存的参数合并后保存，
     * 传入null 或者 {} 时不做任何处理
     *
     * @param activity
     * @param params
     */
    @Override
    public void setOnlineTimeParams(Activity activity, Map<String, Object> params) {
        LogUtil.print("Params =>" + params);

        // A null or empty map returns before the Activity or preferences are touched, so stored
        // parameters stay unchanged.
        if (params == null || params.isEmpty())
            return;
        mActivity = activity;
        appContext = activity.getApplication();
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
        }

        // Loads the previous JSON string, with "" when nothing is stored yet. New values then
        // overwrite equal keys; for example, stored {"a":1,"b":2} merged with {"b":3,"c":4} is
        // saved as {"a":1,"b":3,"c":4}.
        String oldParamJson = (String) mSharedPreferencesHelper.getSharedPreference(SPONLINETIMEPARAMSNAME, "");
        LogUtil.print("oldParams =>" + oldParamJson);
        Map<String, Object> oldParams = JSONUtil.JsonStringToMap(oldParamJson); // 之前保存的json 已转换为map
        oldParams.putAll(params); // 合并新增的
        JSONObject newParams = new JSONObject(oldParams);          // 待保存的json

        LogUtil.print("newParams =>" + newParams);
        // The whole merged object replaces the previous value under the single key; individual
        // entries are never written separately.
        mSharedPreferencesHelper.put(SPONLINETIMEPARAMSNAME, newParams);

    }


    /**
     * 移除动态的用户在线参数中的不用键值
     */
    @Override
    public void removeOnlineTimeKeys(Activity activity, ArrayList<String> keysList) {
        LogUtil.print(" <removeOnlineTimeKeys> Params =>" + keysList);

        // A null or empty key list changes nothing.
        if (keysList == null || keysList.isEmpty())
            return;
        mActivity = activity;
        appContext = activity.getApplication();
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
        }

        String oldParamJson = (String) mSharedPreferencesHelper.getSharedPreference(SPONLINETIMEPARAMSNAME, "");
        LogUtil.print(" <removeOnlineTimeKeys> oldParams =>" + oldParamJson);
        // With nothing stored there is nothing to remove, so it returns without writing anything
        // back.
        if (TextUtils.isEmpty(oldParamJson)) {
            return;
        }
        Map<String, Object> oldParams = JSONUtil.JsonStringToMap(oldParamJson); // 之前保存的json 已转换为map

        // Keys that are not present are simply ignored. For example, stored {"a":1,"b":2} with
        // keys ["b","c"] is saved as {"a":1}.
        for (String key : keysList) {
            oldParams.remove(key); // 移除之前保存的键值
        }
        JSONObject newParams = new JSONObject(oldParams);          // 待保存的json

        LogUtil.print(" <removeOnlineTimeKeys> newParams =>" + newParams);

        mSharedPreferencesHelper.put(SPONLINETIMEPARAMSNAME, newParams);
    }

    /**
     * 删除多个动态的用户在线表数值,用json数组 传入
     */
    @Override
    public void removeOnlineTimeKeys(Activity activity, String keysJson) {
        try {
            if (TextUtils.isEmpty(keysJson)) {
                return;
            }
            LogUtil.print(" <removeOnlineTimeKeys> keys =>" + keysJson);
            // Expects a JSON array of key names such as ["a","b"]. Malformed JSON is caught and
            // logged, and then nothing is removed.
            JSONArray array = new JSONArray(keysJson);
            ArrayList<String> keys = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
            removeOnlineTimeKeys(activity, keys);
        } catch (JSONException jex) {
            LogUtil.print(" <removeOnlineTimeKeys> exception =>" + jex);
        }
    }

    /**
     * 设置监听，设置在init（）前后都可以调用
     *
     * @param listener
     */
    @Override
    public void setOnAttributeListener(FTAttributionListener listener) {
        // The listener is stored statically even when the manager is null. It is forwarded to
        // AppsFlyer only if the manager already exists at this moment.
        mFTAttributionListener = listener;
        try {
            if (mAppflyerManager != null) {
                mAppflyerManager.setOnAttributeListener(listener);
            }
        } catch (Exception ex) {
            Log.e(LogUtil.TAG, "setOnAttributeListener Exception:" + ex);
        }
    }

    /**
     * 设置监听，设置在init（）前后都可以调用
     *
     * @param callback
     */
    @Override
    public void setHttpCallback(IFtHttpCallBack callback) {
        // Same pattern as the attribution listener: the callback is kept statically and forwarded
        // only when the AppsFlyer manager exists.
        PELDEVOLogical.callback = callback;
        try {
            if (mAppflyerManager != null) {
                mAppflyerManager.setHttpCallback(callback);
            }
        } catch (Exception ex) {
            Log.e(LogUtil.TAG, "setHttpCallback Exception:" + ex);
        }
    }

    /**
     * Looks up userid_ini asynchronously. The returned id is stored only if no value was set in
     * the meantime. The reply is the JSON form of all current SydaTixParams, delivered from inside
     * the proxy's callback.
     */
    private void getDeviceInfoIsUserIdNull(final IGetDeviceInfoCallback getDeviceInfoCallback) {
        UserIdIniProxy.getUserIdIni(PELDEVOLogical.appContext, new UserIdIniProxy.IUserIdIni() {
            @Override
            public void onResult(String id) {
                if (TextUtils.isEmpty(SydaTixParams.getUserid_ini())) {
                    SydaTixParams.setUserid_ini(id);
                }
                final JSONObject jsonParams = new JSONObject(
                        SydaTixParams.getInstance().getParams());
                getDeviceInfoCallback.onDeviceInfo(jsonParams.toString());
            }
        });
    }

    /**
     * Fetches the advertising id and app-set id, stores them with their scope, and records in
     * preferences and FTDApplication that an attempt was made. It then either chains into the
     * userid_ini lookup or replies with the current params.
     */
    private void getDeviceInfoIsGaidNull(final boolean isNullAndCallUserId, final IGetDeviceInfoCallback getDeviceInfoCallback) {
        Util.getGoogleAdIdAndSetId(PELDEVOLogical.appContext,
                new Util.GetGoogleAdidAndSetIdCallBack() {
                    @Override
                    public void onResult(String gaid, String appSetId, int appSetIdScope) {
                        SydaTixParams.setAdid(gaid, appSetId, appSetIdScope);
                        mSharedPreferencesHelper.put("FIRST_INIT_TRY_ADID", "FIRST_INIT_TRY_ADID");
                        FTDApplication.setIsTryGetAdId(true);
                        if (isNullAndCallUserId) {// true ->GAID与userid_ini都为空
                            getDeviceInfoIsUserIdNull(getDeviceInfoCallback);
                        } else {
                            final JSONObject jsonParams = new JSONObject(
                                    SydaTixParams.getInstance().getParams());
                            getDeviceInfoCallback.onDeviceInfo(jsonParams.toString());
                        }
                    }
                });
    }


    /**
     * 获取设备ID信息
     * adid为GAID
     *
     * @param callback 获取回调
     */
    @Override
    public void getDeviceInfo(final IGetDeviceInfoCallback callback) {
        // Before init the callback gets "" straight away, so callers must handle an empty string
        // as well as JSON.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            callback.onDeviceInfo("");
            return;
        }
        try {
            // There are four cases. Both ids empty: fetch the advertising id, then userid_ini.
            // Only the advertising id empty: fetch it. Only userid_ini empty: fetch it. Both
            // present: reply synchronously with no lookup.
            if (TextUtils.isEmpty(SydaTixParams.getAdid()) &&
                    TextUtils.isEmpty(SydaTixParams.getUserid_ini())) {// 开启获取GAID
                LogUtil.print("GAID和userid_ini 都为空");
                getDeviceInfoIsGaidNull(true, callback);
            } else if (TextUtils.isEmpty(SydaTixParams.getAdid()) && !TextUtils.isEmpty(SydaTixParams.getUserid_ini())) {
                LogUtil.print("GAID为null，userid_ini 不为空");
                getDeviceInfoIsGaidNull(false, callback);
            } else if (!TextUtils.isEmpty(SydaTixParams.getAdid()) && TextUtils.isEmpty(SydaTixParams.getUserid_ini())) {
                LogUtil.print("GAID不为null，userid_ini为空");
                getDeviceInfoIsUserIdNull(callback);
            } else {
                final JSONObject jsonParams = new JSONObject(SydaTixParams.getInstance().getParams());
                callback.onDeviceInfo(jsonParams.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onDeviceInfo("");
        }
    }

    /**
     * 新用户上报，ad_event.json 中 useSdkNewUser 为 true 时不可调用
     *
     * @param map 附加字段，可为null
     */
    @Override
    public void sendNewUserEvent(Map<String, Object> map) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // When the config makes the SDK report new users itself, manual reporting is refused so
        // the event is not sent twice.
        if (AdEventConfigManager.getInstance().getFTD().isUseSdkNewUser()) {
            LogUtil.print("Can not use the sendNewUserEvent method,The param \"useSdkNewUser\" in ad_event.json is true.");
            return;
        }
        // A null map becomes an empty one, so the message payload is "{}" rather than failing.
        if (map == null) {
            map = new HashMap<>(1);
        }
        Message message = Message.obtain();
        message.what = 120019;
        // The payload is the map serialised to a JSON string and handled on the worker thread
        // under message code 120019.
        message.obj = new JSONObject(map).toString();
        mDataProcessHandler.sendMessage(message);
    }

    @Override
    public String getAttributionData(Activity activity, String channel) {
        mActivity = activity;
        appContext = activity.getApplication();
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
        }
        // The current key format is tried first, then the older one. For channel "x", it reads
        // "attribute_x" and then "sendagentattributex"; it returns null when both are empty or
        // unset.
        String spkey = "attribute_" + channel;
        String attributeValue = (String) mSharedPreferencesHelper.getSharedPreference(spkey, "");
        if (TextUtils.isEmpty(attributeValue)) { // 兼容之前版本
            spkey = "sendagentattribute" + channel;
            attributeValue = (String) mSharedPreferencesHelper.getSharedPreference(spkey, "");
        }
        return  TextUtils.isEmpty(attributeValue) ? null : attributeValue;
    }


    /**
     * Works without init. The consent flag is persisted first, then AppsFlyer gets the sharing
     * filter for all partners if it reports itself available.
     */
    public static void setUserIsAgreePrivacyPolicy(Activity activity, boolean isAgree) {
        mActivity = activity;
        appContext = activity.getApplication();
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
        }
        mSharedPreferencesHelper.put("user_isagree_privacypolicy", isAgree);

        if (AppflyerManager.getInstance().isAvailable()) {
            AppflyerManager.getInstance().setSharingFilterForAllPartners();
        }
    }

    /**
     * Empty or unparsable JSON is passed on as an empty map, which the map overload treats as a
     * no-op, so bad input never clears stored parameters.
     */
    public void setOnlineTimeParams(Activity activity, String paramsJson) {
        try {
            if (TextUtils.isEmpty(paramsJson)) {
                Map<String, Object> params = new HashMap<>();
                setOnlineTimeParams(activity, params);
                return;
            }
            Map<String, Object> params = JSONUtil.JsonStringToMap(paramsJson);
            setOnlineTimeParams(activity, params);
        } catch (Exception ex) {
            LogUtil.print("检查传参格式是否有误！\n" + ex.getMessage());
            Map<String, Object> params = new HashMap<>();
            setOnlineTimeParams(activity, params);
        }
    }

    /**
     * 获取签名方式
     *
     * @return
     */
    public static String getSignWay() {
        return signWay;
    }

    /**
     * 获取appId
     *
     * @return
     */

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 是否同意隐私协议
     */
    public static boolean isAgreePrivacyPolicy(Activity activity) {
        mActivity = activity;
        appContext = activity.getApplication();
        if (mSharedPreferencesHelper == null) {
            mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
        }
        // Defaults to true when the user has never set a choice.
        return (Boolean) mSharedPreferencesHelper.getSharedPreference("user_isagree_privacypolicy", true);
    }
    /**
     * AppsFlyer的自定义事件
     *
     * @param eventName
     * @param eventValues
     */
    public static void afSendEvent(String eventName, HashMap<String, Object> eventValues) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            // Goes through AppflyerManager.getInstance() directly, and any exception is logged
            // instead of reaching the caller.
            AppflyerManager.getInstance().sendEvent(eventName, eventValues);
        } catch (Exception ex) {
            LogUtil.print("Af sendEvent error\n" + ex.getMessage());
        }
    }

    /**
     * 传入第三方渠道
     * @param sendAgentAttribute
     */
    @Override
    public void sendAttributeData(SendAgentAttribute sendAgentAttribute) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // The id becomes the AppsFlyer dev key only when the channel equals the APPFLYER value,
        // and "" otherwise. The channel must be non-null here, or equals throws.
        sendAgentAttribute.setId(sendAgentAttribute.getChannel().equals(FTAdChannel.APPFLYER.getValue()) ?
                AdEventConfigManager.getInstance().getAppsflyer().getAfDevKey() : "");

        trackEventByBuilder(sendAgentAttribute);
    }

    @Override
    public void logEventLogin(TrackLogin trackLogin) {
        // Each typed logging and tracking method below uses the same isInit guard and then routes
        // through trackEventByBuilder.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackLogin);
    }

    @Override
    public void logEventRegist(TrackRegist trackRegist) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackRegist);
    }

    @Override
    public void logEventPurchase(TrackRevenue trackRevenue) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackRevenue);
    }

    @Override
    public void logEventCompletedTutorial(TrackTutorial trackTutorial) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackTutorial);
    }


    @Override
    public void logCustomEvent(CustomEvent customEvent) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(customEvent);

    }

    @Override
    public void trackAd(TrackAd trackAd) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }

        trackEventByBuilder(trackAd);
    }

    @Override
    public void trackLevel(TrackLevel trackLevel) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackLevel);
    }

    @Override
    public void trackProduct(TrackProduct trackProduct) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackProduct);
    }

    @Override
    public void trackEventLoading(TrackLoading trackEventLoading) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackEventLoading);
    }

    @Override
    public void trackReceiveReward(TrackReward trackReceiveReward) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackReceiveReward);
    }

    @Override
    public void trackTakeActivity(TrackActivity trackTakeActivity) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(trackTakeActivity);
    }

    @Override
    public void trackccpa(TrackCCPA ccpa) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        trackEventByBuilder(ccpa);
    }

    /**
     * Track 通用埋点方法，按类名反射 com.peldevo.www.builder 下的事件类型
     *
     * @param clzName              Track类型
     * @param trackEventDataJson   Track 事件数据json格式
     * @param enableChannelJson    启用渠道的json
     */
    public void trackEvent(String clzName, String trackEventDataJson, String enableChannelJson) {
        try {
            // clzName must be a simple class name in the builder package, and the JSON is
            // deserialised into it with Gson. Only ClassNotFoundException is caught, so a class
            // that does not implement IEventData raises a ClassCastException to the caller. This
            // path has no isInit check.
            Class<?> clzEvent = Class.forName("com.peldevo.www.builder." + clzName);
            IEventData data = (IEventData) GsonUtil.fromJson(trackEventDataJson, clzEvent);
            ChannelSwitch channelSwitch = ChannelSwitch.newBuilder().setJson(enableChannelJson).build();
            // Unlike trackEventByBuilder, the enabled channels come from the caller's JSON rather
            // than from the event's forward flag.
            FTDAnalytics.trackEvent(data, channelSwitch);
        } catch (ClassNotFoundException e) {
            Log.e(LogUtil.TAG, "Track Error : " + clzName + " ClassNotFound !");
        }
    }

    @Deprecated
    @Override
    public void trackEvent(final String clzName, String trackEventDataJson, final boolean isForwardAppsFlyer) {

    }

    public void trackEventByBuilder(IEventData eventData) {
        ChannelSwitch.Builder builder = ChannelSwitch.newBuilder();

        // Every event passed here must extend EventDataBase, or this cast throws.
        final EventDataBase dataBase = ((EventDataBase)eventData);
        // AppsFlyer is appended to the channel switch only when the event requests forwarding;
        // otherwise the switch is built with no channels appended.
        if (dataBase.isForwardAppsFlyer()) {
            builder.appendChannel(AnalyticsChannel.AF);
        }
        FTDAnalytics.trackEvent(eventData,builder.build());
    }

    @Override
    public void sensorsProfileSet(Map<String, Object> properties) {
        // The sensors profile methods have no isInit check. They silently do nothing when
        // FTDAnalytics has no SensorsDataChannel.
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileSet(properties);
        }
    }

    /**
     *
     * @param propertiesJson JSONObject 数据结构的 String类型
     */
    @Override
    public void sensorsProfileSet(String propertiesJson) {
        // The string form must hold a JSON object and is passed as-is for the channel to parse.
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileSet(propertiesJson);
        }
    }

    @Override
    public void sensorsProfileSetOnce(Map<String, Object> properties) {
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileSetOnce(properties);
        }
    }

    /**
     *
     * @param propertiesJson JSONObject 数据结构的 String类型
     */
    @Override
    public void sensorsProfileSetOnce(String propertiesJson) {
        // Forwards unchanged; whether existing values are kept is decided by the channel's
        // set-once call.
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileSetOnce(propertiesJson);
        }
    }

    @Override
    public void sensorsProfileIncrementNumber(Map<String, Number> properties) {
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileIncrementNumber(properties);
        }
    }

    /**
     *
     * @param key the user property to add 1 to
     */
    @Override
    public void sensorsProfileIncrementNumber(String key) {
        // Single-key form of the increment; both overloads do nothing when the channel is absent.
        SensorsDataChannel dataChannel = FTDAnalytics.getSensorsDataChannel();
        if (dataChannel != null) {
            dataChannel.sensorsProfileIncrementNumber(key);
        }
    }

}
