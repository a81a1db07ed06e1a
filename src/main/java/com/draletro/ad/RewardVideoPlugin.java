/*
 * Wraps one MAX rewarded ad and keeps it loaded. It reloads after each close or failed show, and
 * retries failed loads after delays that double up to a cap. Reward, close and show-failure events
 * go to MessageChannel under the placement "rewardVideo" with the unit ID recorded by load. The
 * revenue listener turns each paid impression into the eCPM that getEcpm returns. The callbacks
 * and the public methods share retryAttempt, mUnitId and mEcpm.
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
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardVideoPlugin {

    private final static String TAG = "admob_RewardVideo";
    final static String UNITY_OBJECT = "Main Camera";
    /**
     * Recorded by load for MessageChannel reports; stays null if events arrive before load is
     * called.
     */
    private String mUnitId = null;
    /**
     * eCPM of the latest paid impression, 0.0 until revenue is first reported.
     */
    private double mEcpm = 0.0;
    /**
     * Number of load failures in a row; reset on each successful load.
     */
    private int retryAttempt;

    private Activity activity;

    private final MaxRewardedAd mRewardedAd;

    public RewardVideoPlugin(Activity activity) {
        this.activity = activity;

        mRewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", activity );

        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                // The reward is reported when the SDK grants it, separately from the close report
                // sent from onAdHidden.
                new MessageChannel().earnedReward("rewardVideo", maxAd.getNetworkName(), mUnitId, maxAd.getAdUnitId());
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d(TAG, "onAdLoaded: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                // Resetting here makes the next failure wait 2 s again instead of continuing the
                // longer delays.
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.d(TAG, "onAdHidden: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                // Loading the next ad as soon as this one closes keeps isReady true for the
                // following show where possible.
                mRewardedAd.loadAd();
                new MessageChannel().closeAd("rewardVideo", maxAd.getNetworkName(), mUnitId, maxAd.getAdUnitId());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Rewarded ad failed to load
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + " " + error.getMessage());
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                retryAttempt++;
                // Delay is 2^min(6, retryAttempt) seconds: the third failure waits 8 s, and every
                // failure from the sixth on waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // The retry goes through a Handler on the current thread's looper, so it runs on
                // the thread that delivered this failure.
                new Handler().postDelayed(() -> mRewardedAd.loadAd(), delayMillis);

                LogStream.getInstance().sendLog("reward_load_fail", String.format("%s_%s", adUnitId, error.getMessage()));
            }


            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // Rewarded ad failed to show. Load the next ad.
                Log.d(TAG, "onAdLoadFailed: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName() + " " + error.getMessage());
                mRewardedAd.loadAd();
                // A failed show is reported as showAdFail after a new load has been started, so
                // the caller learns the reward will not come.
                new MessageChannel().showAdFail("rewardVideo", maxAd.getNetworkName(), mUnitId, maxAd.getAdUnitId());
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }
        });

        mRewardedAd.setRevenueListener(ad -> {
            Log.d(TAG, "MaxAdRevenueListener: " + ad.getAdUnitId()+ " " +ad.getNetworkName());
            double revenue = ad.getRevenue();
            if(revenue < 0.00) {
                // Clamping to 0 keeps a negative revenue value from producing a negative eCPM.
                revenue = 0.0;
            }
            // Per-impression revenue times 1000 gives eCPM: revenue 0.004 is stored as 4.0.
            mEcpm = revenue * 1000;
        });
    }

    public void load(String unitId)

    {
        Log.i(TAG, "load: "+unitId);
        // Records the ID for reports and starts a load on the rewarded ad fetched in the
        // constructor.
        mUnitId = unitId;
        mRewardedAd.loadAd();
    }

    private void loadAmazon() {
        final DTBAdRequest adLoader = new DTBAdRequest();
        // Requests a 320 by 480 video slot from Amazon before the MAX load.
        adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, "YOUR_AMAZON_VIDEO_SLOT_ID"));
        adLoader.loadAd(new DTBAdCallback()
        {
            @Override
            public void onFailure(final AdError adError)
            {
                // Notify AppLovin Max SDK to proceed to load an ad from other ad networks with an error
                mRewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                // The MAX load still runs after an Amazon error, with the error attached.
                mRewardedAd.loadAd();
            }

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse)
            {
                // Notify AppLovin Max SDK to proceed to load an ad from other ad networks with a successful Amazon response
                mRewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                // On success the Amazon response goes to MAX so it can take part in the same load.
                mRewardedAd.loadAd();
            }
        });
    }

    public boolean isReady() {
        return mRewardedAd.isReady();
    }

    public void show()
    {
        // With no ready ad nothing is shown and only an error is logged; no MessageChannel report
        // is sent for this case.
        if (mRewardedAd.isReady()) {
            Log.i(TAG, "show");
            mRewardedAd.showAd();
        } else {
            Log.e(TAG, "show: exception");
        }
    }

    public double getEcpm() {
        return mEcpm;
    }
}
