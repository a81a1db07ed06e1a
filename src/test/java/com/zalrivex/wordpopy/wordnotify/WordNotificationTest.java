/*
 * Tests the scheduling rules of WordNotificationUtil.sendNotification while the app is in the
 * background. "answer" notifications go out once a day and "normal" ones at most twice a day, with
 * the count reset on a new day. Id 105 goes only through a handler. Nothing is posted while an
 * activity is in the foreground, AlarmService posts the cached notification, and unknown types are
 * rejected. A send can post through a main-looper handler after its delay and set an AlarmManager
 * alarm. The tests advance the looper and count posted notifications and scheduled alarms.
 * Persisted state is read through BaseCache from "FOTO_WORD_NOTIFICATION".
 */
package com.zalrivex.wordpopy.wordnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.zalrivex.wordpopy.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WordNotificationTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void startThenLeaveApp() throws Exception {
        // The handlers are built once per process with the first caller's context: start afresh.
        for (String name : new String[]{"handlerService", "handlerTournament"}) {
            // The fields are private, so reflection is used to set them back to null.
            Field field = WordNotificationUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // activityCount is a static count of visible activities; left alone, it would carry values
        // over from earlier tests.
        WordNotificationUtil.activityCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted so posting is not blocked on newer Android versions.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Leaving the activity stopped puts the app in the background, so sends are not skipped.
        controller.pause().stop();
    }

    private int posted() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private int alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    private void send(int id, String type) {
        // The delay is 60, matching the 60-second looper advances and the 60000 ms in the
        // answer-date check.
        WordNotificationUtil.sendNotification(activity, 60, id, "Title " + id, "", "Content " + id, "", type);
    }

    private BaseCache cache() {
        return new BaseCache(activity, "FOTO_WORD_NOTIFICATION");
    }

    @Test
    public void answerGoesOutOnceADay() {
        send(1, "answer");
        assertEquals(1, alarms());
        // Reads the intent saved in the alarm's PendingIntent to check its action and target
        // package.
        Intent alarm = shadowOf(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("FOTO_GERMAN_TIMER_ACTION", alarm.getAction());
        assertEquals(activity.getPackageName(), alarm.getPackage());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, posted());
        // The stored date is the day of the delivery time (now + 60000 ms), not the day of the
        // send.
        assertEquals(DateUtil.getDay(System.currentTimeMillis() + 60000), cache().getString("ADAYNOTIFICATIONANSWERDATE", ""));

        send(2, "answer");
        // A second answer on the same day sets no alarm.
        assertEquals(0, alarms());
    }

    @Test
    public void normalAtMostTwoADay() throws Exception {
        send(1, "normal");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        send(2, "normal");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, posted());
        assertEquals(2, cache().getInt("ADAYNOTIFICATIONCOUNT", 0));
        // The cached model is the last one sent, id 2.
        assertEquals(2, NotifyModel.fromJson(new JSONObject(cache().getString("NOTIFYMODELCACHE", ""))).id);

        int scheduled = alarms();
        send(3, "normal");
        // A third normal send on the same day adds no alarm.
        assertEquals(scheduled, alarms());
    }

    @Test
    public void countResetsOnANewDay() throws Exception {
        send(1, "normal");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        NotifyModel yesterday = new NotifyModel();
        yesterday.id = 9;
        // A firstTime two days back makes the cached model belong to an earlier day.
        yesterday.firstTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
        cache().put("NOTIFYMODELCACHE", yesterday.toJson().toString());
        cache().put("ADAYNOTIFICATIONCOUNT", 2);

        send(2, "normal");
        assertEquals(2, alarms());
        // Because the cached model is from an earlier day, the count is reset to 0 when the send
        // is scheduled; it rises to 1 only after the delayed post.
        assertEquals(0, cache().getInt("ADAYNOTIFICATIONCOUNT", -1));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, cache().getInt("ADAYNOTIFICATIONCOUNT", -1));
    }

    @Test
    public void tournamentGoesThroughTheHandlerOnly() {
        // Id 105 sets no alarm, and the count check below shows it does not count toward the daily
        // limit.
        send(105, "normal");
        assertEquals(0, alarms());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, posted());
        assertEquals(0, cache().getInt("ADAYNOTIFICATIONCOUNT", 0));
    }

    @Test
    public void skippedWhileInForeground() {
        controller.start().resume();
        // Starting and resuming the activity raises activityCount to 1, so the app counts as in
        // the foreground.
        assertEquals(1, WordNotificationUtil.activityCount);
        send(1, "answer");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, posted());
        // The answer date stays empty, so a send skipped in the foreground does not use up the
        // day's answer.
        assertEquals("", cache().getString("ADAYNOTIFICATIONANSWERDATE", "x"));
    }

    @Test
    public void alarmServicePostsTheCachedNotification() {
        send(4, "normal");
        // The alarm may start the app's process anew, with no activity.
        UnityPlayer.currentActivity = null;
        // The alarm's action is sent straight to the service, which posts from the cache and
        // raises the count to 1.
        Robolectric.buildService(AlarmService.class, new Intent("FOTO_GERMAN_TIMER_ACTION")).create().startCommand(0, 1);
        assertEquals(1, posted());
        assertEquals(1, cache().getInt("ADAYNOTIFICATIONCOUNT", 0));

        controller.start().resume();
        Robolectric.buildService(AlarmService.class, new Intent("FOTO_GERMAN_TIMER_ACTION")).create().startCommand(0, 2);
        assertEquals(1, posted());
        // With an activity in the foreground the service posts nothing more, and the count reads 0
        // instead of 1.
        assertEquals(0, cache().getInt("ADAYNOTIFICATIONCOUNT", -1));
    }

    @Test
    public void unknownTypeSchedulesNothing() {
        // An unknown type throws before anything is scheduled, so even after the delay there is no
        // alarm and no post.
        assertThrows(IllegalArgumentException.class, () -> send(1, "weekly"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, alarms());
        assertEquals(0, posted());
    }
}
