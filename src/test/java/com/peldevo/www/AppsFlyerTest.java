/*
 * Tests the SDK's AppsFlyer bridge with the helpers inherited from SdkTestBase. Conversion data
 * handed to the listener AppsFlyerLib holds is sent to BI as sendagentattribute, stored under
 * "sendagentattributeappsflyer", and told to the game's FTAttributionListener. That stored
 * attribution then decides, when the media-source check is on, whether a purchase is forwarded as
 * af_purchase. Purchases use the configured price ratio and are never forwarded when marked test,
 * trial or scalp. afSendEvent is dropped before init, and the privacy choice sets or clears
 * AppsFlyer's sharing filter.
 */
package com.peldevo.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.builder.TrackRevenue;
import com.peldevo.www.config.AdEventConfig;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerTest extends SdkTestBase {
    /**
     * Each listener call is recorded as its kind, channel and JSON, so both order and payload can
     * be checked.
     */
    private final List<String> told = new ArrayList<>();

    private final FTAttributionListener listener = new FTAttributionListener() {
        @Override
        public void onAttributionChanged(String channel, String json) {
            told.add("changed " + channel + " " + json);
        }

        @Override
        public void onAppOpenAttribution(String channel, String json) {
            told.add("open " + channel + " " + json);
        }
    };

    @Test
    public void conversionDataIsStoredSentAndTold() throws Exception {
        initSdk();
        PELDEVO.getApi().setOnAttributeListener(listener);
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("media_source", "googleadwords_int");
        conversion.put("af_status", "Non-organic");
        // Calls the conversion listener the SDK registered with AppsFlyerLib, as AppsFlyer would
        // when conversion data arrives.
        AppsFlyerLib.conversionListener.onConversionDataSuccess(conversion);

        JSONObject sent = awaitData("sendagentattribute");
        assertEquals("appsflyer", sent.getString("channel"));
        assertEquals("googleadwords_int", sent.getJSONObject("attributiondata").getString("media_source"));
        assertTrue(PELDEVO.getApi().getAttributionData(activity, "appsflyer").contains("googleadwords_int"));
        assertEquals(1, told.size());
        // Drops the "changed appsflyer " prefix so the rest parses as JSON.
        JSONObject toldData = new JSONObject(told.get(0).substring("changed appsflyer ".length()));
        assertEquals("Non-organic", toldData.getJSONObject("attribution").getString("af_status"));
        // The purchase rules read the attribution the BI server accepted.
        assertTrue(((String) PELDEVOLogical.mSharedPreferencesHelper
                .getSharedPreference("sendagentattributeappsflyer", "")).contains("googleadwords_int"));

        Map<String, String> open = new HashMap<>();
        open.put("link", "wp://level/3");
        AppsFlyerLib.conversionListener.onAppOpenAttribution(open);
        // The expected text has each slash escaped, as the JSON is written out.
        assertEquals("open appsflyer {\"link\":\"wp:\\/\\/level\\/3\"}", told.get(1));
    }

    private void buy(TrackRevenue revenue) {
        // Every purchase shares item gems, price 199 and channel order-1, so only the flags differ
        // between cases.
        PELDEVO.getApi().logEventPurchase(revenue.setItemid("gems").setUsdprice(199).setChannel("order-1"));
    }

    @Test
    public void purchasesAreForwardedWithTheRatioButNeverTestTrialOrScalped() throws Exception {
        initSdk();
        AdEventConfigManager.getInstance().getAppsflyer().setPriceRatio(0.5f);
        buy(new TrackRevenue().setIstest(true));
        buy(new TrackRevenue().setIstrial(true));
        buy(new TrackRevenue().setIsscalp(true));
        buy(new TrackRevenue());
        // All four purchases still reach BI as trackrevenue, and waiting for them ensures any
        // AppsFlyer forwarding has happened.
        await("trackrevenue", 4);

        List<AppsFlyerLib.LoggedEvent> purchases = afEvents("af_purchase");
        assertEquals(1, purchases.size());
        // Price 199 with ratio 0.5 comes out as 0.995, that is 199 / 100 × 0.5.
        assertEquals(0.995, (Double) purchases.get(0).values.get("af_revenue"), 1e-9);
        assertEquals("gems", purchases.get(0).values.get("af_content_id"));
        assertTrue(purchases.get(0).accepted);
    }

    @Test
    public void withMediaSourceCheckOnlyMatchingAttributionForwardsPurchases() throws Exception {
        initSdk();
        AdEventConfig.AppsflyerBean af = AdEventConfigManager.getInstance().getAppsflyer();
        af.setCheckMediaSources(true);
        af.setPurchaseMediaSource(new ArrayList<>(Arrays.asList("facebook ads", "organic")));
        // With the check on, the cases run as follows: no attribution forwards nothing, tiktok is
        // not listed, "Facebook Ads" matches "facebook ads" regardless of case, and af_status
        // Organic matches "organic".
        String[] attributions = {"", "{\"media_source\":\"tiktok\"}", "{\"media_source\":\"Facebook Ads\"}",
                "{\"af_status\":\"Organic\"}"};
        // Counts are cumulative over the loop: 0, 0, 1, then 2 af_purchase events in all.
        int[] forwarded = {0, 0, 1, 2};
        for (int i = 0; i < attributions.length; i++) {
            PELDEVOLogical.mSharedPreferencesHelper.put("sendagentattributeappsflyer", attributions[i]);
            buy(new TrackRevenue());
            // BI trackrevenue events also accumulate, so the wait is for i + 1 of them.
            await("trackrevenue", i + 1);
            assertEquals(attributions[i], forwarded[i], afEvents("af_purchase").size());
        }
    }

    @Test
    public void afSendEventAndThePrivacyChoice() throws Exception {
        HashMap<String, Object> values = new HashMap<>();
        values.put("level", 3);
        PELDEVOLogical.afSendEvent("af_level_achieved", values);
        // Before init the event is dropped rather than queued.
        assertTrue(AppsFlyerLib.events.isEmpty());

        initSdk();
        PELDEVOLogical.afSendEvent("af_level_achieved", values);
        assertEquals(3, afEvents("af_level_achieved").get(0).values.get("level"));
        assertTrue(afEvents("af_level_achieved").get(0).accepted);

        PELDEVOLogical.setUserIsAgreePrivacyPolicy(activity, true);
        // Agreeing clears the filter, and refusing sets it to {"all"}.
        assertNull(AppsFlyerLib.sharingFilter);
        PELDEVOLogical.setUserIsAgreePrivacyPolicy(activity, false);
        assertArrayEquals(new String[]{"all"}, AppsFlyerLib.sharingFilter);
    }
}
