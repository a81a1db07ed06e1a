/*
 * Coordinates the app's ads through one shared AdManager, which getInstance returns. init must run
 * first: it stores the activity, starts logging and the consent flow, and passes the stored
 * consent values to the OpenWrap and AppLovin SDKs. Only inside the AppLovin init callback does it
 * create and load the banner, rewarded and interstitial plugins. Until that callback runs, the
 * plugin fields stay null, so the show methods do nothing and the readiness checks report 0.
 * Lifecycle calls are forwarded to the banner, and the uid is hashed with md5 before it reaches
 * logging or the ad SDK.
 */
package com.draletro.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AdManager {


    private final static String TAG = "admob_manger";


    /**
     * Created once in the static initializer, so every getInstance call returns the same object
     * even though the constructor is public.
     */
    private static AdManager mManager;


    /**
     * Set by init; the show methods post their work to this activity's UI thread, so they rely on
     * init having run first.
     */
    private Activity activity;



    private UMP ump;
    private BannerPlugin banner;
    private RewardVideoPlugin rewardVideo;
    private InterstitialPlugin interstitial;




    static {
        mManager = new AdManager();
    }

    public static AdManager getInstance() {
        return mManager;
    }

    public AdManager() {
        ump = new UMP();
    }

    public void onResume() {
        try {
            // Exceptions thrown by the banner are printed here instead of reaching the caller.
            if (banner != null) banner.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            if (banner != null) banner.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        if (banner != null) banner.onDestroy();
        LogStream.getInstance().quit();
    }


    public void onBackPressed() {
    }

    public void showInterstitial() {
        if (activity != null && interstitial != null) this.activity.runOnUiThread(() -> interstitial.show());
    }

    public void showRewardVideo() {
        if(rewardVideo != null) {
            this.activity.runOnUiThread(() -> rewardVideo.show());
        }
    }

    /**
     * Returns 1 or 0 instead of a boolean; 0 also covers the time before the SDK init callback has
     * created the banner.
     */
    public int isBannerReady() {
        if(banner != null) return banner.isReady()? 1: 0;
        else return 0;
    }

    public int isInterstitialReady() {
        if (interstitial != null) return interstitial.isReady() ? 1 : 0;
        else return 0;
    }

    public int isRewardVideoReady() {
        if (rewardVideo != null) return rewardVideo.isReady() ? 1 : 0;
        else return 0;
    }

    public void showBanner() {
        if (banner != null) this.activity.runOnUiThread(() -> banner.show());
    }

    public void hideBanner() {
        if (banner != null) this.activity.runOnUiThread(() -> banner.hide());
    }

    public void showTestTool() {
        this.activity.runOnUiThread(()->AppLovinSdk.getInstance(activity).showMediationDebugger());
    }

    public void init(Activity activity, ViewGroup bannerContainer, String uid) {

        this.activity = activity;

        // Logging is keyed by the md5 hex of uid, so the raw uid itself is not passed to
        // LogStream.
        LogStream.getInstance().init("wordde_an", md5(uid));

        // Errors from the consent flow are forwarded to the log channel under "ump_error_cb".
        ump.start(activity, msg -> {
            LogStream.getInstance().sendLog("ump_error_cb", msg);
        });

        POBApplicationInfo appInfo = new POBApplicationInfo();
        try {
            // If the URL failed to parse, the exception is only printed and appInfo is passed on
            // without a store URL.
            appInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.wordfind.wortschau.de"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        OpenWrapSDK.setApplicationInfo(appInfo);

        // The consent form keeps the user's choice as IAB TCF values in the default preferences: the
        // consent string, and "1" or "0" per purpose (the first: storing data on the device).
        SharedPreferences consent = PreferenceManager.getDefaultSharedPreferences(activity);
        OpenWrapSDK.setGDPREnabled(true);
        // getString yields null when the consent form has not stored a string yet.
        OpenWrapSDK.setGDPRConsent(consent.getString("IABTCF_TCString", null));

        // Consent counts as given only when the purpose string starts with "1": "1101" gives true,
        // "0101" gives false, and a missing value defaults to "", which gives false.
        AppLovinPrivacySettings.setHasUserConsent(consent.getString("IABTCF_PurposeConsents", "").startsWith("1"), activity);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);

        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The plugins are built inside this callback, after the SDK reports it is initialized, so
        // they are not usable as soon as init returns.
        AppLovinSdk.initializeSdk( activity,configuration -> {

            Log.d(TAG, "initializeSdk" );

            banner = new BannerPlugin(activity, bannerContainer);
            rewardVideo = new RewardVideoPlugin(activity);
            interstitial = new InterstitialPlugin(activity);

            banner.load("YOUR_BANNER_AD_UNIT_ID");
            interstitial.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            rewardVideo.load("YOUR_REWARDED_AD_UNIT_ID");

            LogStream.getInstance().sendLog("max_init", "success");
        } );

        // The same md5 hash used for logging identifies the user to AppLovin.
        AppLovinSdk.getInstance(activity).setUserIdentifier(md5(uid));

    }

    public void InitAdLib(Map<String, String> param, String uid) {
    }

    /**
     * Returns the eCPM of the last paid interstitial impression; it reads the plugin directly, so
     * it needs the init callback to have created it.
     */
    public double getCurrentInterstitialEcpm() {
        Log.d(TAG, "inter_ecpm: "+interstitial.getEcpm());
        return interstitial.getEcpm();
    }
    public double getCurrentRewardVideoEcpm() {
        Log.d(TAG, "reward_ecpm: "+rewardVideo.getEcpm());
        return rewardVideo.getEcpm();
    }

    /**
     * Same value as getCurrentInterstitialEcpm, without the debug log.
     */
    public double getCurrentInterstitialEcpmDouble() {
        return interstitial.getEcpm();
    }
    public double getCurrentRewardVideoEcpmDouble() {
        return rewardVideo.getEcpm();
    }



    /**
     * Hex-encodes the MD5 of string.getBytes() (platform default charset) as 32 lowercase
     * characters, or returns "" if MD5 is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0–255 so negative bytes don't widen to "ffffff..":
            // byte -1 gives "ff", and byte 10 gives "a", which the loop pads to "0a".
            StringBuilder hexString = new StringBuilder(Integer.toHexString(b & 0xFF));
            while (hexString.length() < 2) {
                //前补零
                hexString.insert(0, '0');
            }
            hex.append(hexString);
        }
        return hex.toString();
    }

}
