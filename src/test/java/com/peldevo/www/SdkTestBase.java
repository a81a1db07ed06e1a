/*
 * Gives SDK tests a Robolectric activity, an in-process HTTP server on the port named in the app's
 * peldevo_bi_url string, and helpers to start the SDK, wipe its static state and wait for events.
 * Before each test the statics are cleared first, and then the server and the activity start.
 * Tests call initSdk and then await or awaitData, which poll the server's recorded /event requests
 * while running the main looper. sensorsEvents and afEvents read the events held in the static
 * lists of SensorsDataAPI and AppsFlyerLib.
 */
package com.peldevo.www;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.jalmenex.www.model.ProjectUrlManger;
import com.jalmenex.www.thirdsdk.SensorsAnalyticsSDK;
import com.peldevo.www.analytics.FTDAnalytics;
import com.peldevo.www.analytics.channel.SensorsDataChannel;
import com.peldevo.www.config.AdEventConfig;
import com.peldevo.www.db.FTDDatabaseHelper;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.http.SydaTixParams;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.thirdevent.appflyer.AppflyerManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The SDK as the game uses it, with the stand-in BI server started in-process at the port the
 * app's resources name. The SDK keeps its state in statics, which a test sandbox shares: each
 * test starts from a fresh (never initialised) SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {
    protected StandInServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;

    @Before
    public void startFresh() throws Exception {
        // Runs first so that no state left by an earlier test in the same sandbox reaches this
        // one.
        resetSdk();
        // The port is taken from the app's own URL resource in package com.zalrivex.wordpopy, so
        // the SDK's requests land on this server without changing that URL.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication()
                .getResources().getIdentifier("peldevo_bi_url", "string", "com.zalrivex.wordpopy"))).getPort();
        server = StandInServer.start(port);
        // The activity is taken through create, start and resume so that tests can later pause and
        // stop it.
        controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void initSdk() {
        PELDEVO.init(activity, "app_1", "key_1", "MD5");
    }

    /** Forgets the statics an earlier test left, as a new process would. */
    protected static void resetSdk() throws Exception {
        // The data handler runs on its own looper thread. quitSafely lets messages that are
        // already due finish, and join waits up to five seconds for the thread to end before the
        // statics under it are cleared.
        if (PELDEVOLogical.mDataProcessHandler != null) {
            PELDEVOLogical.mDataProcessHandler.getLooper().quitSafely();
            PELDEVOLogical.mDataProcessHandler.getLooper().getThread().join(5000);
        }
        PELDEVOLogical.isInit = false;
        PELDEVOLogical.mSharedPreferencesHelper = null;
        PELDEVOLogical.mDataProcessHandler = null;
        PELDEVOLogical.mFTAttributionListener = null;
        PELDEVOLogical.callback = null;
        PELDEVOLogical.mAppflyerManager = null;
        ((Map<?, ?>) field(FTDAnalytics.class, "apiChannelMap").get(null)).clear();
        field(AdEventConfig.class, "mAdEventConfig").set(null, null);
        field(FTDDatabaseHelper.class, "mHelper").set(null, null);
        field(FTDHttpAgency.class, "mInstance").set(null, null);
        field(SydaTixParams.class, "mSydaTixParams").set(null, null);
        ((Map<?, ?>) field(SydaTixParams.class, "commPram").get(null)).clear();
        for (String name : new String[]{"userid_ini", "gps_adid", "app_set_id", "app_set_scope"}) {
            field(SydaTixParams.class, name).set(null, null);
        }
        // AppflyerManager and ProjectUrlManger keep these flags on an instance, so the field is
        // set on getInstance's object instead of on null.
        field(AppflyerManager.class, "available").set(AppflyerManager.getInstance(), true);
        field(SensorsDataChannel.class, "iTrackService").set(null, null);
        field(SensorsDataChannel.class, "anonymousId").set(null, "");
        field(SensorsAnalyticsSDK.class, "isInit").set(null, false);
        field(ProjectUrlManger.class, "init").set(ProjectUrlManger.getInstance(), false);
        // SensorsDataAPI and AppsFlyerLib expose their recorded state directly, so it is reset
        // without reflection.
        SensorsDataAPI.reset();
        AppsFlyerLib.devKey = null;
        AppsFlyerLib.conversionListener = null;
        AppsFlyerLib.started = false;
        AppsFlyerLib.sharingFilter = null;
        AppsFlyerLib.events.clear();
    }

    /**
     * getDeclaredField finds only fields declared by clazz itself, so an inherited name throws
     * NoSuchFieldException; setAccessible opens private and final-free fields for get and set.
     */
    protected static Field field(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The bodies of the BI events with this action received so far. */
    protected List<JSONObject> received(String action) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        // Every body sent to /event is parsed as JSON, so a non-JSON body there throws; requests
        // to other paths are skipped.
        for (StandInServer.Request request : server.getRequests()) {
            if ("/event".equals(request.path)) {
                JSONObject body = new JSONObject(request.body);
                if (action.equals(body.getString("action"))) {
                    bodies.add(body);
                }
            }
        }
        return bodies;
    }

    /** Waits (running the main looper, where answers arrive) for count events with this action. */
    protected List<JSONObject> await(String action, int count) throws Exception {
        // Polls at most 400 times, 25 ms apart, about ten seconds in all. It returns whatever
        // arrived even if that is fewer than count, so callers check the size or index into the
        // list.
        for (int i = 0; i < 400 && received(action).size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The extra settle lets events still in flight arrive, so a count checked afterwards also
        // sees duplicates.
        settle(100);
        return received(action);
    }

    protected JSONObject awaitData(String action) throws Exception {
        List<JSONObject> bodies = await(action, 1);
        // Throws instead of returning an empty result when the event never arrived, and gives the
        // data object of the first match.
        if (bodies.isEmpty()) throw new AssertionError("no " + action + " at the server");
        return bodies.get(0).getJSONObject("data");
    }

    /** Lets work in flight finish. */
    protected static void settle(long millis) throws Exception {
        // Runs the main looper every 20 ms until the time is up, at least once, and then once more
        // so that work posted during the last sleep also runs.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    protected static List<SensorsDataAPI.Event> sensorsEvents(String name) {
        List<SensorsDataAPI.Event> found = new ArrayList<>();
        // Reads the static list while holding the lock of the shared instance and matches names
        // exactly.
        synchronized (SensorsDataAPI.sharedInstance()) {
            for (SensorsDataAPI.Event event : SensorsDataAPI.events) {
                if (event.name.equals(name)) found.add(event);
            }
        }
        return found;
    }

    protected static List<AppsFlyerLib.LoggedEvent> afEvents(String name) {
        List<AppsFlyerLib.LoggedEvent> found = new ArrayList<>();
        synchronized (AppsFlyerLib.events) {
            for (AppsFlyerLib.LoggedEvent event : AppsFlyerLib.events) {
                if (event.name.equals(name)) found.add(event);
            }
        }
        return found;
    }
}
