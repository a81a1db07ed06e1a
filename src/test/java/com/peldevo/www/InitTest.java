/*
 * Tests PELDEVO's init and how the SDK behaves before it. A first init sends sdkini, configures
 * AppsFlyer with the ad_event.json dev key, and starts Sensors. A second init is ignored. Calls
 * made before init send nothing, and getDeviceInfo answers "". Events saved in the BI database
 * before init are sent once init runs, after which the missed-event table is empty.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.builder.TrackLogin;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.logical.PELDEVOLogical;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

public class InitTest extends SdkTestBase {

    @Test
    public void initAsTheGameCallsIt() throws Exception {
        initSdk();

        assertTrue(PELDEVOLogical.isInit);
        assertEquals("sdkini", awaitData("sdkini").getString("action"));
        // ad_event.json's dev key reaches AppsFlyer; Sensors is started.
        assertEquals("AF_DEV_KEY_PLACEHOLDER", AppsFlyerLib.devKey);
        assertTrue(AppsFlyerLib.started);
        assertNotNull(SensorsDataAPI.configOptions);
        // BI, AppsFlyer and Sensors all receive an event their switch turns on.
        PELDEVO.getApi().logEventLogin(new TrackLogin().setType("google").setForwardAppsFlyer(true));
        awaitData("tracklogin");
        assertEquals(1, afEvents("tracklogin").size());
        assertEquals(1, sensorsEvents("TrackLogin").size());
    }

    @Test
    public void secondInitIsIgnored() throws Exception {
        initSdk();
        // Different app id, key and flags, none of which may replace the first init's.
        PELDEVO.init(activity, "app_2", "key_2", "MD5", true);

        assertEquals("app_1", PELDEVOLogical.getAppId());
        // The pause lets a second sdkini arrive if one had been sent.
        settle(500);
        assertEquals(1, await("sdkini", 1).size());
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        PELDEVO.getApi().logEventLogin(new TrackLogin().setType("google"));
        PELDEVO.getApi().sendNewUserEvent(Collections.<String, Object>emptyMap());
        final String[] info = {null};
        PELDEVO.getApi().getDeviceInfo(deviceInfo -> info[0] = deviceInfo);
        settle(300);

        // Before init, getDeviceInfo answers with an empty string rather than never calling back.
        assertEquals("", info[0]);
        assertTrue(received("tracklogin").isEmpty());
        assertNull(AppsFlyerLib.devKey);
    }

    @Test
    public void eventsSavedByAnEarlierRunAreSentAtInit() throws Exception {
        // Set before the database is touched, as init would set it, so the saved row goes where
        // init will look.
        PELDEVOLogical.appContext = activity.getApplication();
        JSONObject saved = new JSONObject().put("action", "trackad").put("eventseq", "seq-1").put("adid", "a1");
        // A trackad row saved as if by an earlier run.
        FTDDBUtil.getInstance().insertSave("seq-1", "trackad", saved.toString());

        initSdk();

        JSONObject data = awaitData("trackad");
        assertEquals("a1", data.getString("adid"));
        // The pause lets the send finish, after which no row remains queued.
        settle(200);
        assertTrue(FTDDBUtil.getInstance().selectMiss().isEmpty());
    }
}
