// Stand-in (AppLovin MAX): what the interstitial and rewarded stand-ins share. A load finishes on the
// main looper (loaded, or failed with MaxAd.loadError); showing a loaded ad displays it, pays
// MaxAd.revenue, lets the subclass reward, and closes it; a display fails when the ad is not loaded or
// MaxAd.displayError is set.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    public final Map<String, Object> localExtraParameters = new HashMap<>();

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MaxAd.loadError != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxAd.loadError));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }

    public void showAd() {
        MaxAd ad = new MaxAd(adUnitId);
        if (!ready || MaxAd.displayError != null) {
            String message = ready ? MaxAd.displayError : "ad not ready";
            ready = false;
            listener.onAdDisplayFailed(ad, new MaxError(message));
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        onShown(ad);
        listener.onAdHidden(ad);
    }

    void onShown(MaxAd ad) {
    }
}
