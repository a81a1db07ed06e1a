/*
 * Checks that the API's Sensors profile calls, in both map and JSON-text forms, reach
 * SensorsDataAPI's static profile after initSdk, and that they change nothing when the SDK was
 * never started.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldevo.www.api.IFTDSdkApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;

import java.util.Collections;

public class SensorsProfileTest extends SdkTestBase {

    private static void profileCalls() {
        IFTDSdkApi api = PELDEVO.getApi();
        api.sensorsProfileSet(Collections.<String, Object>singletonMap("vip", true));
        api.sensorsProfileSet("{\"nick\":\"bob\"}");
        api.sensorsProfileSetOnce(Collections.<String, Object>singletonMap("first_level", "a"));
        api.sensorsProfileSetOnce("{\"first_level\":\"b\"}");
        api.sensorsProfileIncrementNumber(Collections.<String, Number>singletonMap("coins", 5));
        api.sensorsProfileIncrementNumber("coins");
    }

    @Test
    public void profileCallsReachSensors() throws Exception {
        initSdk();
        profileCalls();

        assertEquals(true, SensorsDataAPI.profile.get("vip"));
        assertEquals("bob", SensorsDataAPI.profile.get("nick"));
        // The later set-once with b leaves the first value a in place.
        assertEquals("a", SensorsDataAPI.profile.get("first_level"));
        // coins is 6: the map increment adds 5 and the call with only the key adds 1, and the
        // value is held as a long.
        assertEquals(6L, SensorsDataAPI.profile.get("coins"));
    }

    @Test
    public void withoutTheSensorsChannelProfileCallsDoNothing() {
        // Without initSdk the Sensors channel is never set up.
        profileCalls();

        assertTrue(SensorsDataAPI.profile.length() == 0);
    }
}
