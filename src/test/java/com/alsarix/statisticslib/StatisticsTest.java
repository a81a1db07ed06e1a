/*
 * Robolectric tests for the statistics library, where the analytics, crash and messaging classes
 * expose what they received as static lists. Each test starts with emptied crash logs and event
 * lists and ends with no listener, so one test's records can't reach the next. The tests check the
 * topics init subscribes to, how each logEvent form is written, how product flags route an event,
 * the listener for server events, and user id handling.
 */
package com.alsarix.statisticslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> crash = FirebaseCrashlytics.getInstance().logs;
    private final List<FirebaseAnalytics.Event> events = FirebaseAnalytics.events;

    @Before
    public void clear() {
        crash.clear();
        events.clear();
    }

    @After
    public void noListener() {
        EventLogUtil.setListener(null);
    }

    @Test
    public void initAndEachLogForm() {
        // Cleared so that the assertion sees only the topics this init adds.
        FirebaseMessaging.getInstance().topics.clear();
        Statistics.init(context, new InitHelper());
        // Init subscribes to two topics: the package name, and the package name followed by -in-
        // and the device language. For English this gives the package name plus -in-en.
        assertEquals(List.of(context.getPackageName(), context.getPackageName() + "-in-"
                + java.util.Locale.getDefault().getLanguage()), FirebaseMessaging.getInstance().topics);

        EventLogUtil.logEvent(context, "plain");
        EventLogUtil.logEvent(context, "kv", "level", "3");
        EventLogUtil.logEvent(context, "map", Map.of("a", "1"));
        // Each form leaves a distinct crash log line: the bare name, the name with key and value,
        // and the name with the map in braces.
        assertEquals(List.of("plain", "kv key=level value=3", "map{key=a val=1}"), crash);
        // A plain event carries no params bundle, while the key and map forms put their values
        // into one.
        assertNull(events.get(0).params);
        assertEquals("3", events.get(1).params.getString("level"));
        assertEquals("1", events.get(2).params.getString("a"));

        // logFabricEvent reaches only the crash log. The log gains a fourth line, while analytics
        // still holds three events.
        EventLogUtil.logFabricEvent("fabric");
        assertEquals("fabric", crash.get(3));
        assertEquals(3, events.size());

        EventLogUtil.logException("bad thing");
        assertEquals("bad thing", last(FirebaseCrashlytics.getInstance().exceptions).getMessage());
    }

    @Test
    public void productFlagsChooseTheSinks() {
        // P_Fabric selects the crash log and P_Firebase selects analytics. Both bits together
        // select both, and 0 selects neither, as the two lists below show.
        EventLogUtil.logEvent(context, EventLogUtil.P_Fabric, "only crash");
        EventLogUtil.logEvent(context, EventLogUtil.P_Firebase, "only analytics", "k", "v");
        EventLogUtil.logEvent(context, EventLogUtil.P_Fabric | EventLogUtil.P_Firebase, "both", Map.of("x", "y"));
        EventLogUtil.logEvent(context, 0, "neither");

        assertEquals(List.of("only crash", "both{key=x val=y}"), crash);
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event e : events) names.add(e.name);
        assertEquals(List.of("only analytics", "both"), names);
    }

    @Test
    public void wordServerEventsReachTheListener() {
        List<String> heard = new ArrayList<>();
        // The listener records the name and params joined: server with {s=1} gives server{s=1}.
        EventLogUtil.setListener((name, params) -> heard.add(name + params));

        EventLogUtil.logEvent(context, EventLogUtil.P_WordServer, "server", Map.of("s", "1"));
        EventLogUtil.logEvent(context, EventLogUtil.P_Firebase, "not server", Map.of("s", "2"));

        assertEquals(List.of("server{s=1}"), heard);
        // A server-only flag writes nothing to the crash log.
        assertTrue(crash.isEmpty());
    }

    @Test
    public void emptyUserIdKeepsTheEarlierOne() {
        EventLogUtil.firebaseAnalyticsSetUserId(context, "user-7");
        // An empty id does not overwrite, so the stored value remains user-7.
        EventLogUtil.firebaseAnalyticsSetUserId(context, "");
        assertEquals("user-7", FirebaseAnalytics.userId);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
