/*
 * Tests delivery to the game's IFtHttpCallBack and attribution listener, whether they are set
 * before or after init. It also tests the queue of BI events the server refused or never received.
 * Each failure is reported to the callback with its code and kept in the missed-event table read
 * by selectMiss. Kept events are re-sent by BIWorker.flushScheduled or when ConnectivityManager
 * reports an available network. trackLevel pumps the SDK until the callback has reported the
 * tracklevel event, so each assertion sees exactly one report.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.builder.TrackLevel;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.logical.BIWorker;
import com.sydatix.www.http.IFtHttpCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class CallbackQueueTest extends SdkTestBase {
    /**
     * Synchronized because the callbacks may run off the test thread.
     */
    private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    /** Notes what it is told of tracklevel events. */
    private IFtHttpCallBack callback(final String name) {
        return new IFtHttpCallBack() {
            @Override
            public void onResponseSuccess(int handleTag, String transData, String result) {
                // Only tracklevel reports are recorded, so newuser and other events never enter
                // the list.
                if ("tracklevel".equals(transData)) told.add(name + " ok " + transData);
            }

            @Override
            public void onResponseError(int handleTag, String transData, int errorCode, String errorMsg) {
                if ("tracklevel".equals(transData)) told.add(name + " error " + transData + " " + errorCode);
            }
        };
    }

    private void trackLevel() throws Exception {
        told.clear();
        PELDEVO.getApi().trackLevel(new TrackLevel().setLevelid("8"));
        // Up to 400 settle rounds, stopping at the first report.
        for (int i = 0; i < 400 && told.isEmpty(); i++) {
            settle(0);
        }
    }

    @Test
    public void callbackAndListenerSetBeforeOrAfterInitAreTold() throws Exception {
        PELDEVO.getApi().setHttpCallback(callback("before"));
        final List<String> attributions = new ArrayList<>();
        PELDEVO.getApi().setOnAttributeListener(new FTAttributionListener() {
            @Override
            public void onAttributionChanged(String channel, String json) {
                attributions.add(channel);
            }

            @Override
            public void onAppOpenAttribution(String channel, String json) {
            }
        });
        initSdk();
        await("newuser", 1);
        trackLevel();
        assertEquals(Collections.singletonList("before ok tracklevel"), told);

        PELDEVO.getApi().setHttpCallback(callback("after"));
        trackLevel();
        // Replacing the callback means only the new one is told.
        assertEquals(Collections.singletonList("after ok tracklevel"), told);
        AppsFlyerLib.conversionListener.onConversionDataSuccess(Collections.<String, Object>singletonMap("af_status", "Organic"));
        // The listener set before init still hears conversion data arriving after it.
        assertEquals(Collections.singletonList("appsflyer"), attributions);
    }

    @Test
    public void refusedEventsStayQueuedUntilTheNextFlush() throws Exception {
        initSdk();
        await("newuser", 1);
        PELDEVO.getApi().setHttpCallback(callback("game"));
        // First a code 3 refusal, then an HTTP 500 with no body, and both must reach the callback.
        server.setAnswer("/event", 200, "{\"code\":3,\"message\":\"busy\"}");
        trackLevel();
        assertEquals("game error tracklevel 3", told.get(0));
        server.setAnswer("/event", 500, null);
        trackLevel();
        assertEquals("game error tracklevel 500", told.get(0));
        // Both failed events are kept for a later send.
        assertEquals(2, FTDDBUtil.getInstance().selectMiss().size());

        server.setAnswer("/event", 200, "{\"code\":0,\"message\":\"ok\",\"data\":{}}");
        BIWorker.getInstance().flushScheduled();
        assertEquals(4, await("tracklevel", 4).size());
        assertTrue(FTDDBUtil.getInstance().selectMiss().isEmpty());
    }

    @Test
    public void eventsTheServerCannotReceiveGoOutWhenTheNetworkReturns() throws Exception {
        initSdk();
        await("newuser", 1);
        PELDEVO.getApi().setHttpCallback(callback("game"));
        int port = server.getPort();
        server.stop();
        trackLevel();
        // A connection failure is reported as −101, and the event is kept.
        assertEquals("game error tracklevel -101", told.get(0));
        assertEquals(1, FTDDBUtil.getInstance().selectMiss().size());

        server = StandInServer.start(port);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calling onAvailable on every registered network callback stands for the network
        // returning, which makes the SDK re-send the kept event.
        for (ConnectivityManager.NetworkCallback networkCallback : shadowOf(cm).getNetworkCallbacks()) {
            networkCallback.onAvailable(ShadowNetwork.newInstance(1));
        }
        await("tracklevel", 1);
        assertTrue(FTDDBUtil.getInstance().selectMiss().isEmpty());
    }
}
