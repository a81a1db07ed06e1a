/*
 * Tests sendAttributeData. The first attribution for a channel is sent to BI as sendagentattribute
 * and stored under "sendagentattribute" plus the channel. Later ones for that channel only replace
 * the stored value. The JSON form sends for its own channel with an empty id even when another
 * channel is already stored. A refused answer stores nothing, so the next attribution for that
 * channel is still sent.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldevo.www.builder.SendAgentAttribute;
import com.peldevo.www.logical.PELDEVOLogical;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AttributionTest extends SdkTestBase {

    private static Map<String, Object> data(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Returns the stored JSON text for a channel, or "" when nothing is stored.
     */
    private static String stored(String channel) {
        return (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("sendagentattribute" + channel, "");
    }

    @Test
    public void attributionIsSentOncePerChannelAndLaterOnesOnlyStored() throws Exception {
        initSdk();
        PELDEVO.getApi().sendAttributeData(new SendAgentAttribute().setChannel("appsflyer")
                .setAttributiondata(data("media_source", "tiktok")));

        JSONObject sent = awaitData("sendagentattribute");
        // For the appsflyer channel the id is the AppsFlyer dev key, the same one InitTest sees
        // reaching AppsFlyer.
        assertEquals("AF_DEV_KEY_PLACEHOLDER", sent.getString("id"));
        assertEquals("tiktok", new JSONObject(stored("appsflyer")).getString("media_source"));

        PELDEVO.getApi().sendAttributeData(new SendAgentAttribute().setChannel("appsflyer")
                .setAttributiondata(data("media_source", "organic")));
        // The pause lets any second send arrive before counting, and there must still be only one.
        settle(300);
        assertEquals(1, received("sendagentattribute").size());
        assertEquals("organic", new JSONObject(stored("appsflyer")).getString("media_source"));
    }

    @Test
    public void jsonFormSendsForItsOwnChannelWithoutAnId() throws Exception {
        initSdk();
        // An appsflyer attribution already stored does not stop the first facebook one from being
        // sent.
        PELDEVOLogical.mSharedPreferencesHelper.put("sendagentattributeappsflyer", "{\"media_source\":\"x\"}");
        PELDEVO.getApi().sendAttributeData("facebook", new JSONObject().put("campaign", "c1"));

        JSONObject sent = awaitData("sendagentattribute");
        assertEquals("facebook", sent.getString("channel"));
        assertEquals("", sent.getString("id"));
        assertEquals("c1", sent.getJSONObject("attributiondata").getString("campaign"));
        assertTrue(stored("facebook").contains("c1"));
    }

    @Test
    public void refusedAttributionIsNotStoredSoTheNextOneIsSent() throws Exception {
        initSdk();
        // Waiting for newuser first keeps the refusal set next from applying to it as well.
        await("newuser", 1);
        // Code 5 in an HTTP 200 answer is a refusal.
        server.setAnswer("/event", 200, "{\"code\":5,\"message\":\"bad sign\"}");
        PELDEVO.getApi().sendAttributeData("facebook", new JSONObject().put("campaign", "c1"));
        await("sendagentattribute", 1);
        settle(200);
        // The refused attribution is not stored, so it does not count as already sent.
        assertEquals("", stored("facebook"));

        PELDEVO.getApi().sendAttributeData("facebook", new JSONObject().put("campaign", "c2"));
        assertEquals(2, await("sendagentattribute", 2).size());
    }
}
