/*
 * Checks that each tracking builder taken by the API reaches the BI server as an event named for
 * it. Each event carries the builder's fields, a device block, and a forward block that marks
 * whether Sensors and AppsFlyer also got it. Further tests cover the per-event AppsFlyer switch
 * and the key prefixes and value conversions on Sensors properties. They also cover the Sensors
 * channel switch and trackEvent, which builds an event from a class name and JSON text.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.SerializedName;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.builder.CustomEvent;
import com.peldevo.www.builder.EventDataBase;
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
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.DateUtils;
import com.peldevo.www.utils.LogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

public class TrackingTest extends SdkTestBase {

    @Test
    public void everyTrackingCallReachesTheBiServerWithDeviceAndForward() throws Exception {
        initSdk();
        IFTDSdkApi api = PELDEVO.getApi();
        api.logEventLogin(new TrackLogin().setType("google"));
        api.logEventRegist(new TrackRegist().setChannel("email"));
        api.trackLevel(new TrackLevel().setLevelid("7"));
        api.trackTakeActivity(new TrackActivity().setActivityid("act"));
        api.logEventCompletedTutorial(new TrackTutorial().setState("done"));
        api.trackAd(new TrackAd().setAdtype("reward"));
        api.logCustomEvent(new CustomEvent().setName("shop_open"));
        api.trackEventLoading(new TrackLoading().setStepid(2));
        api.trackProduct(new TrackProduct().setPropid("p1"));
        api.trackReceiveReward(new TrackReward().setRewardid("r1"));
        api.trackccpa(new TrackCCPA().setIsagree(true));
        // All twelve calls are made before any wait, so the events may arrive in any order, and
        // each one is looked up by its action.
        api.logEventPurchase(new TrackRevenue().setItemid("gems").setUsdprice(199).setChannel("gp"));

        // Each row gives an action, a key in its data object and that key's expected text.
        String[][] expected = {{"tracklogin", "type", "google"}, {"trackregist", "channel", "email"},
                {"tracklevel", "levelid", "7"}, {"trackactivity", "activityid", "act"},
                {"tracktutorial", "state", "done"}, {"trackad", "adtype", "reward"},
                {"customevent", "name", "shop_open"}, {"trackloading", "stepid", "2"},
                {"trackproduct", "propid", "p1"}, {"trackreward", "rewardid", "r1"},
                {"trackccpa", "isagree", "true"}, {"trackrevenue", "itemid", "gems"}};
        for (String[] event : expected) {
            JSONObject body = await(event[0], 1).get(0);
            assertEquals(event[2], body.getJSONObject("data").getString(event[1]));
            JSONObject forward = body.getJSONObject("data").getJSONObject("forward");
            assertEquals(1, forward.getInt("sensors"));
            // Sensors is marked 1 for every event, while only trackrevenue goes to AppsFlyer
            // without being asked to.
            assertEquals(event[0].equals("trackrevenue") ? 1 : 0, forward.getInt("appsflyer"));
            JSONObject device = body.getJSONObject("device");
            // Every DeviceInfo field must appear under its SerializedName value; a field without
            // that annotation makes getAnnotation return null, and the test then fails.
            for (Field field : EventDataBase.DeviceInfo.class.getDeclaredFields()) {
                assertTrue(field.getName(), device.has(field.getAnnotation(SerializedName.class).value()));
            }
            assertEquals("com.zalrivex.wordpopy", device.getString("packagename"));
        }
    }

    @Test
    public void appsFlyerGetsOnlyTheEventsThatAskForIt() throws Exception {
        initSdk();
        PELDEVO.getApi().trackAd(new TrackAd().setAdtype("banner"));
        // setForwardAppsFlyer(true) sends an event that is off by default to AppsFlyer, under its
        // action name with its fields as values.
        PELDEVO.getApi().trackLevel(new TrackLevel().setLevelid("9").setForwardAppsFlyer(true));
        PELDEVO.getApi().logCustomEvent(new CustomEvent().setName("boss_win").setForwardAppsFlyer(true));
        await("trackad", 1);
        await("customevent", 1);

        assertTrue(afEvents("trackad").isEmpty());
        assertEquals("9", afEvents("tracklevel").get(0).values.get("levelid"));
        // A custom event goes to AppsFlyer under its own name.
        assertEquals(1, afEvents("boss_win").size());
    }

    @Test
    public void sensorsGetsPrefixedKeysWithTimesAndNumbersConverted() throws Exception {
        initSdk();
        // intime is given in seconds and outtime in milliseconds; the expected texts below show
        // intime multiplied by 1000 and outtime used as it is, both formatted by DateUtils.
        PELDEVO.getApi().logEventLogin(new TrackLogin().setType("fb").setIntime(1700000000L)
                .setOuttime(1700000123456L).setUserlevel("12")
                .setParams(Collections.<String, Object>singletonMap("from", "push")));
        await("tracklogin", 1);

        // Sensors gets the event under the builder's class name, TrackLogin, not the BI action.
        JSONObject props = sensorsEvents("TrackLogin").get(0).properties;
        assertEquals("fb", props.getString("bi_type"));
        assertEquals(DateUtils.format(new Date(1700000000000L)), props.getString("bi_intime"));
        assertEquals(DateUtils.format(new Date(1700000123456L)), props.getString("bi_outtime"));
        // userlevel, set as the text 12, arrives as the number 12. Fields get a bi_ prefix and
        // each params entry a params_ prefix, while action and params themselves are left out.
        assertEquals(12, props.get("bi_userlevel"));
        assertEquals("push", props.getString("params_from"));
        assertFalse(props.has("bi_action"));
        assertFalse(props.has("bi_params"));
    }

    @Test
    public void sensorsGetsNothingWhenItsChannelIsOff() throws Exception {
        initSdk();
        await("newuser", 1);
        // The switch is turned off on the config the SDK already runs with, after startup;
        // tracklevel still reaches BI, with sensors 0 in forward.
        AdEventConfigManager.getInstance().getChannel().setSensors(false);
        PELDEVO.getApi().trackLevel(new TrackLevel().setLevelid("4"));

        assertEquals(0, awaitData("tracklevel").getJSONObject("forward").getInt("sensors"));
        assertTrue(sensorsEvents("TrackLevel").isEmpty());
    }

    @Test
    public void trackEventByClassNameBuildsTheEventAndObeysTheSwitch() throws Exception {
        initSdk();
        // The third argument sets the forward switches for this one event, here AppsFlyer on and
        // Sensors off.
        logical().trackEvent("TrackLevel", "{\"levelid\":\"5\"}", "{\"appsflyer\":true,\"sensors\":false}");

        JSONObject data = awaitData("tracklevel");
        assertEquals("5", data.getString("levelid"));
        assertEquals(1, data.getJSONObject("forward").getInt("appsflyer"));
        assertEquals(0, data.getJSONObject("forward").getInt("sensors"));
        assertEquals(1, afEvents("tracklevel").size());
        assertTrue(sensorsEvents("TrackLevel").isEmpty());
    }

    @Test
    public void trackEventWithAnUnknownClassIsLoggedAndNotSent() throws Exception {
        initSdk();
        await("sdkini", 1);
        // The count is taken after sdkini has arrived, so startup requests are already included.
        int before = server.getRequests().size();
        logical().trackEvent("TrackNothing", "{}", "");
        settle(300);

        assertEquals(before, server.getRequests().size());
        boolean logged = false;
        // The unknown class shows up only in the log under LogUtil.TAG, since no request is sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            logged |= item.msg.contains("TrackNothing ClassNotFound");
        }
        assertTrue(logged);
    }

    private static PELDEVOLogical logical() {
        return (PELDEVOLogical) PELDEVOLogical.getInstance();
    }
}
