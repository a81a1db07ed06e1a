/*
 * Schedules and cancels exact wake-up alarms that start a service in this app through a
 * PendingIntent. setAlarmTimer copies the map into the intent's extras, wraps the intent in a
 * PendingIntent keyed by requestCode and registers it with AlarmManager at a wall-clock time.
 * cancelAlarmTimer builds an equal PendingIntent from the caller's intent and cancels it. Errors
 * are printed, never thrown.
 */
package com.zalrivex.wordpopy.wordnotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {
    /**
     * time is in milliseconds since the epoch, because RTC_WAKEUP is used. A second call with the
     * same requestCode yields an equal PendingIntent, so AlarmManager replaces the earlier alarm
     * instead of adding one.
     */
    static void setAlarmTimer(Context context, int requestCode, long time, Map<String, Serializable> map) {
        try {
            Intent intent = new Intent();
            intent.setAction("FOTO_GERMAN_TIMER_ACTION");
            // Since API 21 a service is started only by an explicit Intent: the package makes it so.
            intent.setPackage(context.getPackageName());
            if (map != null) {
                for (String key : map.keySet()) {
                    // Every value goes through the Serializable overload of putExtra.
                    intent.putExtra(key, map.get(key));
                }
            }
            // FLAG_IMMUTABLE is added only from API 23, where it exists. FLAG_UPDATE_CURRENT swaps
            // new extras into a matching PendingIntent that already exists.
            PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                LogUtil.e("AlarmManager is null word push return!");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fires at the exact time even while the device is idle in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                // On older versions an alarm clock gives exact timing; the same PendingIntent also
                // serves as the show intent.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarmTimer(Context context, String tag, int requestCode, Intent intent) {
        try {
            // Cancelling only matches if this intent has the same action and requestCode as the intent
            // that was scheduled. Extras are ignored when PendingIntents are compared.
            PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }
            // Removes every alarm whose PendingIntent is equal; when none is scheduled, nothing
            // changes.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
