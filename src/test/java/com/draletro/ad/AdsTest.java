/*
 * Robolectric tests that drive AdManager inside a launched game activity. The ad, consent and
 * Unity player classes take preset results through static fields and record what was sent. The
 * @After method resets revenue, load and display errors, the consent error and user consent, so
 * every test starts with loads succeeding and consent given. start() runs init and then drains the
 * main looper, where loads and consent answers are delivered. replies() and streamed() turn
 * recorded messages and log lines into short strings for the assertions.
 */
package com.draletro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.unity3d.player.UnityPlayer;
import com.zalrivex.wordpopy.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private UnityPlayerActivity activity;
    private final AdManager ads = new AdManager();
    private FrameLayout container;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        container = new FrameLayout(activity);
        // Cleared after the launch, so replies() sees only messages caused by the test.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void adServerWorks() {
        MaxAd.revenue = 0;
        MaxAd.loadError = null;
        MaxAd.displayError = null;
        ConsentInformation.updateError = null;
        UserMessagingPlatform.userConsents = true;
    }

    private void start() {
        ads.init(activity, container, "user-1");
        // Until the main looper is drained, nothing that init posted has run, and every ready
        // check still returns 0.
        ShadowLooper.idleMainLooper();
    }

    /** "method:type" of each message sent to the game object "Main Camera". */
    private static List<String> replies() throws Exception {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            // A message to any other game object fails the test here.
            assertEquals("Main Camera", m[0]);
            out.add(m[1] + ":" + new JSONObject(m[2]).getString("type"));
        }
        return out;
    }

    private static List<String> streamed() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("admob_log_stream")) out.add(item.msg);
        return out;
    }

    @Test
    public void adsStartShowRewardAndClose() throws Exception {
        // Before init nothing is loaded, so the ready checks return the int 0.
        assertEquals(0, ads.isBannerReady());
        assertEquals(0, ads.isRewardVideoReady());
        start();
        assertTrue(AppLovinPrivacySettings.hasUserConsent);
        assertEquals(1, ads.isBannerReady());
        assertEquals(1, ads.isInterstitialReady());
        assertEquals(1, ads.isRewardVideoReady());

        // Init adds the banner view to the container, and it stays GONE until showBanner.
        View banner = container.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        ads.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());

        ads.showInterstitial();
        ads.showRewardVideo();
        // Each show reports in order: the interstitial is shown and then closed, and the rewarded
        // video grants its reward before it closes.
        assertEquals(List.of("showAd:interstitial", "closeAd:interstitial", "earnedReward:rewardVideo",
                "closeAd:rewardVideo"), replies());
        JSONObject shown = new JSONObject(UnityPlayer.sentMessages.get(0)[2]);
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", shown.getString("unitId"));
        // Shown ads reload: not ready until the next load finishes.
        assertEquals(0, ads.isInterstitialReady());
        // Draining the looper lets the reloads finish, after which the video is ready again.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.isRewardVideoReady());
        // Stream lines start with a fixed prefix and the md5 of the user id, followed by a
        // key=value event such as max_init=success.
        assertTrue(streamed().contains("wordde_an " + AdManager.md5("user-1") + " max_init=success"));
    }

    @Test
    public void ecpmIsRevenuePerThousandAndNeverNegative() {
        start();
        // eCPM is revenue times 1000, so 0.0025 × 1000 = 2.5. Below, a revenue of -1 is clamped to
        // 0.
        MaxAd.revenue = 0.0025;
        ads.showInterstitial();
        assertEquals(2.5, ads.getCurrentInterstitialEcpm(), 1e-9);
        MaxAd.revenue = -1;
        ads.showRewardVideo();
        assertEquals(0.0, ads.getCurrentRewardVideoEcpm(), 0);
    }

    @Test
    public void rewardedDisplayFailureIsReportedInterstitialOnlyReloads() throws Exception {
        start();
        // With a display error set, the rewarded failure sends showAdFail, while the interstitial
        // failure sends nothing and only reloads once the looper drains.
        MaxAd.displayError = "display failed";
        ads.showInterstitial();
        ads.showRewardVideo();
        assertEquals(List.of("showAdFail:rewardVideo"), replies());
        MaxAd.displayError = null;
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.isInterstitialReady());
    }

    @Test
    public void failedLoadsAreLoggedAndRetriedNotReadyAdsShowNothing() throws Exception {
        // Shows called before init, and shows while loads fail, must send no message.
        ads.showInterstitial();
        ads.showRewardVideo();
        MaxAd.loadError = "no fill";
        start();
        // A failed load streams inter_load_fail with the unit id and the error joined by an
        // underscore.
        assertTrue(streamed().contains("wordde_an " + AdManager.md5("user-1") + " inter_load_fail=YOUR_INTERSTITIAL_AD_UNIT_ID_no fill"));
        assertEquals(0, ads.isInterstitialReady());
        ads.showInterstitial();
        assertTrue(replies().isEmpty());
        MaxAd.loadError = null;
        // Advancing the looper by 2 seconds runs the retry, which now succeeds because the load
        // error was cleared.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ads.isInterstitialReady());
    }

    @Test
    public void refusedConsentReachesTheAdNetworks() {
        // The launch answered the form already: the answer is asked again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        // The stored consent was cleared above, so the form is asked again. The refusal then
        // reaches the ad SDKs as AppLovin consent false and a null OpenWrap GDPR consent, while
        // the banner still loads.
        UserMessagingPlatform.userConsents = false;
        start();
        assertEquals(1, ads.isBannerReady());
        assertFalse(AppLovinPrivacySettings.hasUserConsent);
        assertNull(OpenWrapSDK.gdprConsent);
    }

    @Test
    public void consentErrorIsStreamedAndStreamStopsOnDestroy() {
        // A consent update error is streamed as ump_error_cb. After onDestroy, sendLog adds no
        // line, so the line count stays the same.
        ConsentInformation.updateError = "consent offline";
        start();
        assertTrue(streamed().contains("wordde_an " + AdManager.md5("user-1") + " ump_error_cb=consent offline"));
        int lines = streamed().size();
        ads.onDestroy();
        LogStream.getInstance().sendLog("after", "destroy");
        assertEquals(lines, streamed().size());
    }

    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        // The expected value is the standard MD5 digest of abc. Each byte must print as two
        // lowercase hex digits, so 0x01 appears as 01.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdManager.md5("abc"));
    }
}
