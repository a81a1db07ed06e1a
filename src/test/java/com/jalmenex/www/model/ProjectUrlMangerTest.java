package com.jalmenex.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.jalmenex.www.utils.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectUrlMangerTest {
    /**
     * One day in milliseconds, the cache age the third test crosses from both sides.
     */
    private static final long DAY = 86400000L;
    private Application app;
    private StandInServer server;
    private String standInUrl;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SPUtils.init(app);
        APiConfig.init(app);
        SensorsDataAPI.reset();
        // The singleton's init flag turns every later refresh into a no-op, so without resetting
        // it only the first test in a run would see the manager act.
        Field init = ProjectUrlManger.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(ProjectUrlManger.getInstance(), false);
        String base = app.getString(app.getResources().getIdentifier("ft_comm_api_url", "string", app.getPackageName()));
        server = StandInServer.start(Uri.parse(base).getPort());
        standInUrl = base + "/sa";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, and the final assert turns a timeout
        // into a failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The URL is stored on the request's thread, then handed to Sensors through the main looper. */
    private void waitForSensorsUrl() throws InterruptedException {
        waitFor(() -> {
            // Each round runs the tasks queued on the main looper, which the hand-off to Sensors
            // waits on.
            ShadowLooper.idleMainLooper();
            return standInUrl.equals(SensorsDataAPI.serverUrl);
        });
    }

    @Test
    public void resourceUrlIsUsedAsItIsAndASecondCallDoesNothing() throws Exception {
        // A release call with the resource present sets the URL before returning, so no wait is
        // needed.
        ProjectUrlManger.getInstance().refreshProjectUrl(app, "app-1", false);
        assertEquals(app.getString(app.getResources().getIdentifier("ft_comm_sensors_url", "string",
                app.getPackageName())), SensorsDataAPI.serverUrl);

        // Clearing the URL makes any effect of the second call visible, and the 300 ms sleep plus
        // idling give any background work time to finish before asserting that nothing happened.
        SensorsDataAPI.serverUrl = null;
        ProjectUrlManger.getInstance().refreshProjectUrl(app, "app-1", true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(SensorsDataAPI.serverUrl);
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void debugRunWithoutResourceUrlFetchesStoresAndHandsOnUnderTheDebugKeys() throws Exception {
        // Taken before the call, so the stored timestamp can be checked to be no earlier.
        long start = System.currentTimeMillis();
        ProjectUrlManger.getInstance().refreshProjectUrl(app, "app-1", true);
        waitForSensorsUrl();

        List<StandInServer.Request> requests = server.getRequests();
        assertEquals(1, requests.size());
        assertEquals("/project-url", requests.get(0).path);
        // The debug flag travels in the query string, and the app id travels in a header.
        assertEquals("is_debug=true", requests.get(0).query);
        assertEquals("app-1", requests.get(0).header("Fotoable-App-ID"));
        assertEquals(standInUrl, SPUtils.getInstance().getString("app-1_test"));
        assertTrue(SPUtils.getInstance().getLong("sp_refresh_timestamp_test", 0) >= start);
        // Release keys keep their defaults, "" and 0, so debug results never overwrite release
        // ones.
        assertEquals("", SPUtils.getInstance().getString("app-1"));
        assertEquals(0, SPUtils.getInstance().getLong("sp_refresh_timestamp", 0));
        assertEquals(standInUrl, SensorsDataAPI.serverUrl);
    }

    @Test
    public void freshCachedUrlIsUsedAndADayOldOneIsFetchedAgain() throws Exception {
        long now = System.currentTimeMillis();
        SPUtils.getInstance().put("app-1", "http://cached/sa");
        // The timestamp is now − 86,340,000 ms, one minute short of a day, so the cache is fresh
        // and no request is made.
        SPUtils.getInstance().put("sp_refresh_timestamp", now - DAY + 60000);
        ProjectUrlManger.getInstance().refreshProjectUrl("app-1", false);
        assertEquals("http://cached/sa", SensorsDataAPI.serverUrl);
        assertTrue(server.getRequests().isEmpty());

        // Now one minute past a day old, which forces a fetch with is_debug=false.
        SPUtils.getInstance().put("sp_refresh_timestamp", now - DAY - 60000);
        ProjectUrlManger.getInstance().refreshProjectUrl("app-1", false);
        waitForSensorsUrl();
        assertEquals("is_debug=false", server.getRequests().get(0).query);
        assertTrue(SPUtils.getInstance().getLong("sp_refresh_timestamp", 0) >= now);
        assertEquals(standInUrl, SensorsDataAPI.serverUrl);
        // A release fetch leaves the debug key empty.
        assertEquals("", SPUtils.getInstance().getString("app-1_test"));
    }

    @Test
    public void errorAnswerStoresNothingAndHandsOnTheOldCachedUrl() throws Exception {
        // HTTP 200 with a nonzero code counts as an error answer.
        server.setAnswer("/project-url", 200, "{\"code\":1001,\"message\":\"no project\",\"data\":\"\"}");
        SPUtils.getInstance().put("app-1", "http://stale/sa");
        ProjectUrlManger.getInstance().refreshProjectUrl("app-1", false);
        // First wait for the request to arrive, then give the answer time and drain the main
        // looper before checking that nothing changed.
        waitFor(() -> server.getRequests().size() == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("http://stale/sa", SPUtils.getInstance().getString("app-1"));
        // No timestamp is written, so the next call fetches again.
        assertEquals(0, SPUtils.getInstance().getLong("sp_refresh_timestamp", 0));
        assertEquals("http://stale/sa", SensorsDataAPI.serverUrl);
    }
}
