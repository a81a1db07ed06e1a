/*
 * Builds one banner view at construction, adds it to the container and tracks two flags. mReady
 * turns true on the first successful load. mShown records whether show or hide came last, so that
 * onResume restarts refresh only for a visible banner. Load failures are reported to LogStream.
 * Because the view is added and toggled directly, calls belong on the UI thread.
 */
package com.draletro.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Wraps one MaxAdView at the bottom of the container. It stays hidden until show(); the view
 * refreshes itself while shown and the activity is resumed.
 */
public class BannerPlugin {

    private final static String TAG = "admob_banner";
    private final MaxAdView mAdView;
    /**
     * Only onAdLoaded sets this, and nothing clears it, so isReady stays true after one load even
     * if later refreshes fail.
     */
    private boolean mReady = false;
    private boolean mShown = false;

    public BannerPlugin(Activity activity, ViewGroup container) {
        mAdView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
        mAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d(TAG, "onAdLoaded: " + maxAd.getAdUnitId() + " " + maxAd.getNetworkName());
                mReady = true;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + " " + error.getMessage());
                // The value joins unit and message with an underscore, so unit abc failing with
                // "No fill" gives abc_No fill. LogStream drops it until its init has run.
                LogStream.getInstance().sendLog("banner_load_fail", String.format("%s_%s", adUnitId, error.getMessage()));
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            }
        });
        // 50 dp high, the standard banner height.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        // The dp height is converted to pixels, so at density 2.0 the banner is 100 px high. It
        // spans the width and sits at the bottom; the gravity takes effect when the container is a
        // FrameLayout.
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // The banner starts hidden with refresh stopped, so nothing refreshes until show().
        mAdView.setVisibility(View.GONE);
        mAdView.stopAutoRefresh();
        container.addView(mAdView);
    }

    public void load(String unitId) {
        // Like the other plugins, the unit loaded is the one fixed above.
        Log.i(TAG, "load: " + unitId);
        // Loading does not make the banner visible; success only sets mReady through the listener.
        mAdView.loadAd();
    }

    public void show() {
        mShown = true;
        mAdView.setVisibility(View.VISIBLE);
        mAdView.startAutoRefresh();
    }

    public void hide() {
        mShown = false;
        mAdView.setVisibility(View.GONE);
        mAdView.stopAutoRefresh();
    }

    public boolean isReady() {
        return mReady;
    }

    public void onResume() {
        // Refresh resumes only for a banner that is meant to be shown; onPause stops it in either
        // case.
        if (mShown) mAdView.startAutoRefresh();
    }

    public void onPause() {
        mAdView.stopAutoRefresh();
    }

    public void onDestroy() {
        mAdView.destroy();
    }
}
