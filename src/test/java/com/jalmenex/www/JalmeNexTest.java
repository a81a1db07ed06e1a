/*
 * Robolectric tests for JalmeNex's start and tracking calls. A Sensors data API class records, in
 * static fields, the server URL, config options, logouts, events and the profile. setUp resets
 * that record, clears the static start flags by reflection as a new process would, and stores a
 * user id under sp_user_ini, which the install profile reads back. The tests check first-start
 * behaviour, that a second start in one process does nothing, the guard on preset properties, and
 * that tracking and profile calls reach the data API.
 */
package com.jalmenex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalmenex.www.api.ITrackService;
import com.jalmenex.www.model.ProjectUrlManger;
import com.jalmenex.www.thirdsdk.SensorsAnalyticsSDK;
import com.jalmenex.www.utils.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalmeNexTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SensorsDataAPI.reset();
        newProcess();
        // SPUtils must be initialised with the application before getInstance is used.
        SPUtils.init(app);
        SPUtils.getInstance().put("sp_user_ini", "user-1");
    }

    /** What a new process starts with: Sensors not started, the project URL not yet refreshed. */
    private static void newProcess() throws Exception {
        // A private static flag; setting it to false lets startSDKWithAppId start again in the
        // same JVM.
        Field isInit = SensorsAnalyticsSDK.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // ProjectUrlManger keeps its flag on the singleton, so the flag is set on getInstance()
        // and not statically.
        Field init = ProjectUrlManger.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(ProjectUrlManger.getInstance(), false);
    }

    @Test
    public void startSDKWithAppIdStartsSensorsLogsOutOnceAndSetsTheInstallProfile() throws Exception {
        // A fresh cached debug URL, so the debug start asks no server.
        SPUtils.getInstance().put("app-1_test", "http://cached/sa");
        // Stored with the current time, so the cache counts as fresh and the debug start uses the
        // cached URL without a request.
        SPUtils.getInstance().put("sp_refresh_timestamp_test", System.currentTimeMillis());
        JalmeNex.getNewInstance(app, "FATBI", "5.6.0", new FTAConfigOptions().isDebug(true))
                .startSDKWithAppId("app-1");

        // Debug mode turns logging on. The first start logs out once and stores false under
        // sp_key_first_logout.
        assertEquals("http://cached/sa", SensorsDataAPI.serverUrl);
        assertTrue(SensorsDataAPI.configOptions.log);
        // The config also carries autoTrackEventType 3 and turns encryption on.
        assertEquals(3, SensorsDataAPI.configOptions.autoTrackEventType);
        assertTrue(SensorsDataAPI.configOptions.encrypt);
        assertEquals(1, SensorsDataAPI.logoutCount);
        assertFalse(SPUtils.getInstance().getBoolean("sp_key_first_logout", true));
        JSONObject profile = SensorsDataAPI.profile;
        // The install profile is filled from the stored user id, the app id, the package, a
        // version and the device locale's country and language.
        assertEquals("user-1", profile.getString("userid_ini_appinstall"));
        assertEquals("app-1", profile.getString("app_id_appinstall"));
        assertEquals(app.getPackageName(), profile.getString("app_package_appinstall"));
        assertEquals("3.1.2", profile.getString("app_version_appinstall"));
        assertEquals(Locale.getDefault().getCountry(), profile.getString("os_country_appinstall"));
        assertEquals(Locale.getDefault().getLanguage(), profile.getString("syslanguage_appinstall"));
    }

    @Test
    public void laterRunsDoNotLogOutAndAStartedSdkIsNotStartedAgain() throws Exception {
        // This first start stores the logout flag, so after the process flags are reset, a later
        // start does not log out again.
        JalmeNex.getNewInstance(app, "FATBI", "5.6.0", new FTAConfigOptions()).startSDKWithAppId("app-1");
        newProcess();
        SensorsDataAPI.reset();

        // A null options object starts with logging off.
        ITrackService service = JalmeNex.getNewInstance(app, "FATBI", "5.6.0", null);
        service.startSDKWithAppId("app-1");
        assertEquals(0, SensorsDataAPI.logoutCount);
        assertFalse(SensorsDataAPI.configOptions.log);

        // The SDK is already started in this process, so these debug options are not applied and
        // logging stays off.
        JalmeNex.getNewInstance(app, "FATBI", "5.6.0", new FTAConfigOptions().isDebug(true))
                .startSDKWithAppId("app-1");
        assertFalse(SensorsDataAPI.configOptions.log);
    }

    @Test
    public void installProfileIsNotSentWithoutPresetProperties() {
        // With no preset properties, profileSetOnce sends nothing and the profile stays empty.
        SensorsDataAPI.presetProperties = null;
        SensorsAnalyticsSDK.profileSetOnce("app-1", "user-1");
        assertEquals(0, SensorsDataAPI.profile.length());
    }

    @Test
    public void trackEventAnonymousIdAndProfileCallsReachSensors() throws Exception {
        ITrackService service = JalmeNex.getNewInstance(app, "FATBI", "5.6.0", new FTAConfigOptions());
        Map<String, Object> event = new HashMap<>();
        event.put("bi_levelid", 4);
        service.trackEvent("TrackLevel", event);
        assertEquals("TrackLevel", SensorsDataAPI.events.get(0).name);
        assertEquals(4, SensorsDataAPI.events.get(0).properties.getInt("bi_levelid"));
        // getAnonymousId returns the data API's anonymous id.
        assertEquals(SensorsDataAPI.anonymousId, service.getAnonymousId());

        Map<String, Object> set = new HashMap<>();
        set.put("nick", "ann");
        service.sensorsProfileSet(set);
        // The JSON string overloads act the same as the map ones.
        service.sensorsProfileSet("{\"coins\":5}");
        Map<String, Object> once = new HashMap<>();
        once.put("nick", "bob");
        // setOnce does not replace an existing value, so nick stays ann.
        service.sensorsProfileSetOnce(once);
        service.sensorsProfileSetOnce("{\"first_level\":1}");
        Map<String, Number> increment = new HashMap<>();
        increment.put("coins", 2);
        service.sensorsProfileIncrementNumber(increment);
        // coins is set to 5 by the JSON set, gains 2 from the map increment, then gains 1 from the
        // single-key increment, giving 8.
        service.sensorsProfileIncrementNumber("coins");

        JSONObject profile = SensorsDataAPI.profile;
        assertEquals("ann", profile.getString("nick"));
        assertEquals(1, profile.getInt("first_level"));
        assertEquals(8, profile.getInt("coins"));
    }
}
