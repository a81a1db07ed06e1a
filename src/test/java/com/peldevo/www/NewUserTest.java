/*
 * Checks the SDK's newuser event at the BI server. The SDK sends it once, even across a restart
 * that keeps the preferences, and the game's own call adds nothing. When configuration turns the
 * SDK's own event off, the game's call is sent with its params. A last test reads attribution data
 * stored under two preference keys.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

public class NewUserTest extends SdkTestBase {

    @Test
    public void sdkSendsNewUserOnceAndRefusesTheGamesOwn() throws Exception {
        initSdk();
        await("newuser", 1);
        // The SDK has already sent its own newuser, so this call must not add a second one; the
        // single count at the end covers both this call and the restart.
        PELDEVO.getApi().sendNewUserEvent(Collections.<String, Object>singletonMap("source", "ads"));
        // The app starts again, with the same preferences.
        resetSdk();
        initSdk();
        // A second sdkini shows the restarted SDK has finished starting, so a repeated newuser
        // would have had time to reach the server.
        await("sdkini", 2);
        settle(300);

        assertEquals(1, received("newuser").size());
    }

    @Test
    public void gamesNewUserIsSentWithItsParamsWhenTheSdkDoesNotSendOne() throws Exception {
        AdEventConfigManager.getInstance().init(activity.getApplication());
        // The flag is turned off before initSdk, so the SDK starts without sending its own
        // newuser.
        AdEventConfigManager.getInstance().getFTD().setUseSdkNewUser(false);
        initSdk();
        PELDEVO.getApi().sendNewUserEvent(Collections.<String, Object>singletonMap("source", "ads"));

        JSONObject data = awaitData("newuser");
        assertEquals("ads", data.getJSONObject("params").getString("source"));
        assertFalse(data.getString("newtime").isEmpty());
        settle(200);
        assertEquals(1, received("newuser").size());
    }

    @Test
    public void attributionDataIsReadUnderTheCurrentKeyThenTheOlderOne() {
        assertNull(PELDEVO.getApi().getAttributionData(activity, "facebook"));
        // The older key sendagentattribute plus the source is read while attribute_ plus the
        // source is absent; once the newer key is stored, its value wins.
        PELDEVOLogical.mSharedPreferencesHelper.put("sendagentattributefacebook", "{\"v\":\"old\"}");
        assertEquals("{\"v\":\"old\"}", PELDEVO.getApi().getAttributionData(activity, "facebook"));
        PELDEVOLogical.mSharedPreferencesHelper.put("attribute_facebook", "{\"v\":\"new\"}");
        assertEquals("{\"v\":\"new\"}", PELDEVO.getApi().getAttributionData(activity, "facebook"));
    }
}
