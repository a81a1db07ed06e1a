/*
 * Wraps one MAX interstitial ad and keeps it loaded. It reloads after each close or failed
 * display, and retries failed loads after growing delays. Display and close events go to
 * MessageChannel with the unit ID given to load, and each paid impression updates the eCPM that
 * getEcpm returns. The listener callbacks and the public methods share retryAttempt, mUnitId and
 * mEcpm.
 */
package com.draletro.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialPlugin {

    private Activity activity;

    private final MaxInterstitialAd mInterstitialAd;

    private final static String TAG = "admob_Interstitial";
    /**
     * Set by load and passed to MessageChannel alongside the SDK's own ad unit ID; null before
     * load is called.
     */
    private String mUnitId = null;
    /**
     * eCPM of the most recent paid impression, 0.0 until the revenue listener first fires.
     */
    private double mEcpm = 0.0;
    /**
     * Counts consecutive load failures; onAdLoaded resets it so the next run of failures starts
     * again from the shortest delay.
     */
    private int retryAttempt;

    public InterstitialPlugin(Activity activity) {
        this.activity = activity;

        mInterstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);

        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Interstitial ad is ready to be shown. mInterstitialAd.isReady() will now return 'true'
                Log.d(TAG, "onAdLoaded: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.d(TAG, "onAdDisplayed: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                // Reports the display with placement "interstitial", the serving network, the unit
                // from load and the SDK's unit ID.
                new MessageChannel().showAd("interstitial", maxAd.getNetworkName(), mUnitId, maxAd.getAdUnitId());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Interstitial ad is hidden. Pre-load the next ad
                Log.d(TAG, "onAdHidden: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());

                // Reloading on close keeps an ad ready for the next show call.
                mInterstitialAd.loadAd();
                new MessageChannel().closeAd("interstitial", maxAd.getNetworkName(), mUnitId, maxAd.getAdUnitId());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + " " + error.getMessage());

                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds: the first failure waits 2 s, the
                // second 4 s, and the sixth and later 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // new Handler() binds to the calling thread's looper, so the retry runs on the
                // thread that delivered this callback.
                new Handler().postDelayed(() -> mInterstitialAd.loadAd(), delayMillis);
                LogStream.getInstance().sendLog("inter_load_fail", String.format("%s_%s", adUnitId, error.getMessage()));
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // Interstitial ad failed to display. Load the next ad.
                Log.d(TAG, "onAdDisplayFailed: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName() + " " + error.getMessage());

                mInterstitialAd.loadAd();
            }
        });

        mInterstitialAd.setRevenueListener(ad -> {
            Log.d(TAG, "MaxAdRevenueListener: " + ad.getAdUnitId()+ " " +ad.getNetworkName());
            double revenue = ad.getRevenue();
            // Negative revenue is treated as 0, so the stored eCPM never goes below 0.
            if(revenue < 0.00) {
                revenue = 0.0;
            }
            // Revenue is per impression, so multiplying by 1000 gives eCPM: 0.0025 becomes 2.5.
            mEcpm = revenue * 1000;
        });

    }

    public boolean isReady()
    {
        return mInterstitialAd.isReady();
    }

    public void load(String unitId)
    {
        Log.i(TAG, "load: "+unitId);
        // The ID is stored only for MessageChannel reports; the request goes through the ad object
        // built in the constructor.
        mUnitId = unitId;
        mInterstitialAd.loadAd();
    }

    private void loadAmazon() {
        final DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize("YOUR_AMAZON_INTERSTITIAL_SLOT_ID"));
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // Notify AppLovin MAX SDK to proceed to load an ad from other ad networks with an error.
                Log.d(TAG, "amazon load error: " + adError.getMessage());
                // The Amazon error or response is attached before loadAd, so the MAX load carries
                // the Amazon result on both paths.
                mInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                mInterstitialAd.loadAd();

            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // Notify AppLovin MAX SDK to proceed to load an ad from other ad networks with a successful Amazon Response
                Log.d(TAG, "amazon load success" );

                mInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                mInterstitialAd.loadAd();
            }
        });
    }

    public void show() {
        // Calling show with no ready ad only logs an error, so callers can check isReady first.
        if (mInterstitialAd.isReady()) {
            Log.i(TAG, "show");
            mInterstitialAd.showAd();
        } else {
            Log.e(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    public double getEcpm() {
        return mEcpm;
    }
}
