/*
 * Checks online-time params, kept in the SDK's preferences under onlineTimeParams and sent in the
 * getonlinetime event when the activity stops. Params are merged in from a map or JSON text and
 * removed by list or JSON array. Empty, null or unparsable input leaves the stored params
 * unchanged.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldevo.www.logical.PELDEVOLogical;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnlineTimeTest extends SdkTestBase {

    /**
     * Casts getInstance's result to PELDEVOLogical so the tests can call its map and string
     * overloads directly.
     */
    private static PELDEVOLogical logical() {
        return (PELDEVOLogical) PELDEVOLogical.getInstance();
    }

    private static String stored() {
        // Reads the stored JSON text, or an empty string when nothing has been stored.
        return (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("onlineTimeParams", "");
    }

    @Test
    public void onlineTimeIsSentWithTheStoredParamsWhenTheGameLeaves() throws Exception {
        initSdk();
        Map<String, Object> params = new HashMap<>();
        params.put("vip", 1);
        params.put("stage", "a");
        PELDEVO.getApi().setOnlineTimeParams(activity, params);
        // The JSON text merges into the map stored just above instead of replacing it, so the
        // event carries both vip and coins.
        logical().setOnlineTimeParams(activity, "{\"coins\":50}");
        PELDEVO.getApi().removeOnlineTimeKeys(activity, new ArrayList<>(Collections.singletonList("stage")));
        // Pausing and stopping the activity sends getonlinetime; its intime and outtime must
        // bracket the session.
        controller.pause().stop();

        JSONObject data = awaitData("getonlinetime");
        JSONObject sent = data.getJSONObject("params");
        // Only vip and coins are left after stage was removed.
        assertEquals(2, sent.length());
        assertEquals(1, sent.getInt("vip"));
        assertEquals(50, sent.getInt("coins"));
        assertTrue(data.getLong("intime") > 0);
        assertTrue(data.getLong("intime") <= data.getLong("outtime"));
    }

    @Test
    public void emptyOrBrokenInputIsIgnoredAndKeysRemovedByJsonArray() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("a", 1);
        params.put("b", 2);
        params.put("c", 3);
        logical().setOnlineTimeParams(activity, params);
        logical().setOnlineTimeParams(activity, new HashMap<String, Object>());
        logical().setOnlineTimeParams(activity, (Map<String, Object>) null);
        logical().setOnlineTimeParams(activity, "");
        logical().setOnlineTimeParams(activity, "not json");
        logical().removeOnlineTimeKeys(activity, "");
        logical().removeOnlineTimeKeys(activity, "[broken");
        logical().removeOnlineTimeKeys(activity, new ArrayList<String>());
        // Each call above was ignored, so a, b and c are all still stored.
        assertEquals(3, new JSONObject(stored()).length());

        // The absent key x is skipped while a is dropped; b then goes through the list form, which
        // leaves only c.
        logical().removeOnlineTimeKeys(activity, "[\"a\",\"x\"]");
        logical().removeOnlineTimeKeys(activity, new ArrayList<>(Arrays.asList("b")));
        assertEquals("{\"c\":3}", stored());
    }
}
