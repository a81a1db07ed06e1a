/*
 * Schedules and shows the game's local word notifications. A request enters through
 * sendNotification, which asks once for the Android 13 notification permission and, when posting
 * is allowed, builds a NotifyModel due delayTime seconds ahead and routes it by type. Answer
 * notifications are limited to one per calendar day, other normal ones to two per day, and normal
 * ids 102 to 110 go through their own delayed Handler with no daily limit. Other requests set an
 * alarm through AlarmTimerUtil and also post a delayed message to a shared main-thread Handler.
 * That Handler shows the notification itself only when AlarmService is not running and no activity
 * is resumed. Daily state lives in the FOTO_WORD_NOTIFICATION BaseCache store, and the foreground
 * count only moves once checkToSendNotification has registered its callbacks.
 */
package com.zalrivex.wordpopy.wordnotify;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalrivex.wordpopy.DataUtil;
import com.zalrivex.wordpopy.GameApplication;
import com.zalrivex.wordpopy.R;
import com.zalrivex.wordpopy.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordNotificationUtil {
    /**
     * Number of activities currently resumed, moved by the callbacks from checkToSendNotification
     * and read by the service handler to skip showing while the app is in front; if the callbacks
     * were never registered it stays 0, so the app always counts as in the background.
     */
    static int activityCount = 0;
    /**
     * Request code passed with the POST_NOTIFICATIONS request; the user's answer comes back to the
     * activity's permission result callback carrying this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 123456;
    /**
     * DataUtil key that reads as true until requestNotificationPermission writes false, so the
     * permission prompt is raised at most once through sendNotification.
     */
    public static final String isPushPermissionNeeded = "isPushPermissionNeeded";
    /**
     * Both handlers are built on first use, run on the main looper and use notification ids as
     * message codes, so each id has at most one pending message per handler.
     */
    private static Handler handlerService, handlerTournament;

    /**
     * Builds the notification model, due delayTime seconds from now. It schedules nothing.
     *
     * @param activity     activity
     * @param delayTime    delay time
     * @param notifyId     通知ID
     * @param title        通知标题
     * @param subText      通知子标题
     * @param translation  translation
     * @param icon         icon
     * @param notifyType   type
     */
    private static NotifyModel delayTimeNotification(Activity activity, long delayTime, int notifyId, String title, String subText, String translation, String icon, String notifyType) {
        LogUtil.d("游戏通知的时间间隔 秒数 = " + delayTime);
        // Due time in epoch milliseconds: with delayTime 90 it is now plus 90,000 ms, and later
        // day checks use the calendar day of this time, not of the call.
        long firstTime = System.currentTimeMillis() + delayTime * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date dateNeedToNotify = new Date(firstTime);
        NotifyModel notifyModel = new NotifyModel();
        LogUtil.d(simpleDateFormat.format(dateNeedToNotify));
        notifyModel.id = notifyId;
        notifyModel.title = title;
        notifyModel.subText = subText;
        notifyModel.content = translation;
        notifyModel.firstTime = firstTime;
        // Only recorded in the model; the tap intent built in notifyMsg always opens
        // UnityPlayerActivity.
        notifyModel.activityClass = activity.getClass();
        notifyModel.icon = icon;
        notifyModel.type = notifyType;
        return notifyModel;
    }

    /**
     * Registers lifecycle callbacks that keep activityCount; only the resume and pause callbacks
     * act, so with one registration the count is above zero exactly while some activity sits
     * between onResume and onPause.
     */
    public static void checkToSendNotification(Application application) {
        //Gets a value of the current number of active activities
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            //Callback methods triggered at stages of activity creation, development and destruction
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                //Whenever an active activity occurs, it is incremented by one
                activityCount++;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Pairs with each resume, so the count falls back to 0 once the last visible
                // activity pauses.
                activityCount--;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Entry point: raises the permission prompt on the first call, then schedules only if posting
     * is currently allowed.
     */
    public static void sendNotification(Activity activity, long delayTime, int notifyId, String title, String subText, String translation, String icon, String notifyType) {
        // The flag defaults to true, so the first call ever triggers the prompt; the request is
        // asynchronous, so on API 33+ the check just below still sees the old state and, unless
        // permission was granted earlier, this same call schedules nothing.
        if (DataUtil.getBoolean(UnityPlayer.currentActivity, isPushPermissionNeeded, true)) {
            LogUtil.d("sendNotification: user first launch app!");
            requestNotificationPermission();
        }
        if (notificationStatus()) {
            oldSendNotification(activity, delayTime, notifyId, title, subText, translation, icon, notifyType);
        }
    }

    /**
     * Builds the model, caches it, and routes it by type; returns without doing anything when
     * activity is null.
     */
    private static void oldSendNotification(Activity activity, long delayTime, int notifyId, String title, String subText, String translation, String icon, String notifyType) {
        LogUtil.d("Content to be notified: " + translation);
        if (activity == null) return;
        BaseCache dataStore = new BaseCache(activity, "FOTO_WORD_NOTIFICATION");
        NotifyModel notifyModel = delayTimeNotification(activity, delayTime, notifyId, title, subText, translation, icon, notifyType);
        LogUtil.d("The confirmed time of arrival of the notification :" + DateUtil.getDay(notifyModel.firstTime));
        dataStore.put("CURRENT_NOTIFYMODELCACHE", notifyModel.toJson().toString());
        // notifyType must be the exact name of a NotifyType constant; anything else, including
        // null, makes valueOf throw out of this method after the model was already cached on the
        // line above, and nothing gets scheduled.
        NotifyModel.NotifyType typePush = NotifyModel.NotifyType.valueOf(notifyModel.type);
        LogUtil.d("activityCount =" + activityCount);
        // Day string of the due time, compared with the stored date of the last answer
        // notification actually shown.
        String yearMonthDay = DateUtil.getDay(notifyModel.firstTime);
        if (typePush == NotifyModel.NotifyType.answer) {
            String dayAnsweredCache = dataStore.getString("ADAYNOTIFICATIONANSWERDATE", "");
            LogUtil.d("In cache dayAnsweredCache:" + dayAnsweredCache);
            // Example: if the last answer was shown on the same calendar day as this one is due,
            // the request is dropped; the stored date is written only when the handler displays an
            // answer.
            if (!dayAnsweredCache.equals(yearMonthDay)) {
                LogUtil.d("Start notifying answers");
                notifyWithDoubleService(activity, notifyModel, dataStore, delayTime);
            } else {
                LogUtil.d("The answer has been notified today, skip...");
            }
        }
        // Called for every type, but it acts only on normal, so answer requests pass through
        // without effect.
        startNormalNotify(activity, delayTime, dataStore, notifyModel, typePush);
    }

    /**
     * Applies the normal-type rules: tournament ids bypass the daily count and the alarm, all
     * other normal ids are capped at two shown per day.
     */
    private static void startNormalNotify(Activity activity, long delayTime, BaseCache dataStore, NotifyModel notifyModel, NotifyModel.NotifyType typePush) {
        if (typePush == NotifyModel.NotifyType.normal) {
            //two Special processing of the tournament, there is no data in the cache
            if (notifyModel.id >= 102 && notifyModel.id <= 110) {
                try {
                    if (handlerTournament == null) {
                        // The handler is built once and serves all later calls; it keeps the
                        // application context, not the first call's activity.
                        Context appContext = activity.getApplicationContext();
                        handlerTournament = new Handler(activity.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                NotifyModel notify = (NotifyModel) msg.obj;
                                notifyByAlarmByReceiver(appContext, notify);
                                super.handleMessage(msg);
                            }
                        };
                    }
                    // Rescheduling a tournament id replaces its pending message: a second request
                    // for id 105 with delay 600 drops the earlier 105 message and fires 600 s from
                    // now; these messages live only in memory.
                    handlerTournament.removeMessages(notifyModel.id);
                    Message msg = handlerTournament.obtainMessage(notifyModel.id, notifyModel);
                    LogUtil.d("Tournament notification print log test ");
                    // delayTime is in seconds and the handler expects milliseconds.
                    handlerTournament.sendMessageDelayed(msg, delayTime * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Reads the model of the last notification the service handler showed, which
                    // carries that notification's due time.
                    NotifyModel notifyModelCache = getNotifyModelCache(dataStore);
                    // Example: last shown yesterday at 20:00 and this one due today at 09:00 gives
                    // different days, so the count starts over at 0.
                    if (!DateUtil.isSameDay(notifyModelCache.firstTime, notifyModel.firstTime)) {
                        dataStore.put("ADAYNOTIFICATIONCOUNT", 0);
                    }
                } catch (JSONException e) {
                    // When nothing is stored yet or the stored text does not parse, the count also
                    // starts over.
                    dataStore.put("ADAYNOTIFICATIONCOUNT", 0);
                }
                int dayNotificationCountCache = dataStore.getInt("ADAYNOTIFICATIONCOUNT", 0);
                LogUtil.d("The size of count in the cache: " + dayNotificationCountCache);
                // The count rises only when the service handler displays a normal notification, so
                // after two shown today every further normal request that day is skipped here.
                if (dayNotificationCountCache >= 2) {
                    LogUtil.w("skip sendNotify: " + notifyModel.id + "More than two normal notifications today!");
                    return;
                }
                notifyWithDoubleService(activity, notifyModel, dataStore, delayTime);
            }
        }
    }

    /**
     * Throws JSONException when the stored text is absent or not valid JSON; the caller treats
     * that as a new day.
     */
    private static NotifyModel getNotifyModelCache(BaseCache dataStore) throws JSONException {
        String notifyCache = dataStore.getString("NOTIFYMODELCACHE", "");
        JSONObject jsonObject = new JSONObject(notifyCache);
        return NotifyModel.fromJson(jsonObject);
    }

    /**
     * Arms the alarm path and, for a model without explicit times, the in-process handler fallback
     * as well; a model with neither times nor a positive firstTime schedules nothing.
     */
    private static void notifyWithDoubleService(Context context, NotifyModel notify, BaseCache dataStore, long delayTime) {
        if (notify == null || context == null) {
            LogUtil.e("Dual services failed to be enabled, and the notification object is empty!");
            return;
        }
        // With an empty times list the single firstTime is used; otherwise each positive entry
        // gets its own alarm and no handler message is posted.
        if (notify.times.size() <= 0) {
            if (notify.firstTime > 0) {
                try {
                    final Map<String, Serializable> serializableMap = new HashMap<>();
                    serializableMap.put("KEY_NOTIFY_ID", notify.id);
                    // The model travels to the alarm as serialized bytes keyed next to its id.
                    serializableMap.put("KEY_NOTIFY", NotifyModel.toBytes(notify));
                    AlarmTimerUtil.setAlarmTimer(context, notify.id, notify.firstTime, serializableMap);
                    // Posted after the alarm inside the same try, so if serialization or alarm
                    // setup throws, the handler fallback is skipped too.
                    handlerService(context, notify, dataStore, delayTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            for (long timer : notify.times) {
                if (timer > 0) {
                    try {
                        final Map<String, Serializable> serializableMap = new HashMap<>();
                        serializableMap.put("KEY_NOTIFY_ID", notify.id);
                        serializableMap.put("KEY_NOTIFY", NotifyModel.toBytes(notify));
                        AlarmTimerUtil.setAlarmTimer(context, notify.id, timer, serializableMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts the model to the shared service handler to fire after delayTime seconds, the same
     * moment as the alarm set for firstTime.
     */
    private static void handlerService(Context context, NotifyModel notify, BaseCache dataStore, long delayTime) {
        try {
            if (handlerService == null) {
                // Built once, this handler serves all later messages. It keeps the application
                // context, and reads the store afresh for each message, since a BaseCache keeps
                // the values it has read and the callers write through their own.
                Context appContext = context.getApplicationContext();
                handlerService = new Handler(context.getMainLooper()) {
                    /**
                     * 子类必须重写此方法，接受数据
                     *
                     * @param msg 消息
                     */
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        NotifyModel received = (NotifyModel) msg.obj;
                        BaseCache dataStore = new BaseCache(appContext, "FOTO_WORD_NOTIFICATION");
                        // The handler displays only when AlarmService is not among the running
                        // services; otherwise it just logs and leaves the notification to the
                        // alarm path.
                        if (!isAlarmServiceAvailable(appContext)) {
                            LogUtil.d("service is unavailable");
                            // Reads as 1 when nothing is stored; example: stored 1, notification
                            // shown, stored becomes 2, the daily cap.
                            int countThisDay = dataStore.getInt("ADAYNOTIFICATIONCOUNT", 1);
                            NotifyModel.NotifyType typePush = NotifyModel.NotifyType.valueOf(received.type);
                            LogUtil.d(activityCount);
                            // While an activity is resumed nothing is shown, and the day
                            // bookkeeping is rolled back so a later request the same day is not
                            // blocked.
                            if (activityCount > 0) {
                                LogUtil.d("The current app is in the foreground, skip notifications!");
                                if (typePush == NotifyModel.NotifyType.answer) {
                                    // Clearing the date lets a new answer request today pass the
                                    // date check in oldSendNotification.
                                    dataStore.put("ADAYNOTIFICATIONANSWERDATE", "");
                                }
                                if (typePush == NotifyModel.NotifyType.normal) {
                                    // Lowers the stored count by one, e.g. from 1 to 0, before
                                    // returning without showing anything.
                                    dataStore.put("ADAYNOTIFICATIONCOUNT", --countThisDay);
                                }
                                return;
                            }
                            // Written before the count and date, this is the model whose due day
                            // startNormalNotify compares against to decide a new day.
                            dataStore.put("NOTIFYMODELCACHE", received.toJson().toString());
                            
                            if (typePush == NotifyModel.NotifyType.answer) {
                                LogUtil.d("Cache the date the answer is notified:" + DateUtil.getDay(received.firstTime));
                                dataStore.put("ADAYNOTIFICATIONANSWERDATE", DateUtil.getDay(received.firstTime));
                            }
                            if (typePush == NotifyModel.NotifyType.normal) {
                                dataStore.put("ADAYNOTIFICATIONCOUNT", ++countThisDay);
                            }
                            LogUtil.d("Handler send notifications!");
                            notifyByAlarmByReceiver(appContext, received);
                        } else {
                            LogUtil.d("Call alert to send notification!");
                        }
                    }
                };
            }
            // A newer request for the same id replaces the one still pending, since the id is also
            // the message code below.
            handlerService.removeMessages(notify.id);
            LogUtil.d("Execute removeMessages");
            Message msg = handlerService.obtainMessage(notify.id, notify);
            handlerService.sendMessageDelayed(msg, delayTime * 1000);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scans running services for AlarmService by class name; Integer.MAX_VALUE lifts the cap on
     * the list. On API 26 and later the platform returns only the caller's own services, and the
     * class sought here is in this same package.
     */
    private static boolean isAlarmServiceAvailable(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.zalrivex.wordpopy.wordnotify.AlarmService".equals(service.service.getClassName())) {
                    LogUtil.d("service is available");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used by both handlers; the current time is passed so the time check in notifyMsg always
     * passes, and the model id doubles as the notification id, so a new post with the same id
     * replaces one still shown.
     */
    static void notifyByAlarmByReceiver(Context context, NotifyModel notify) {
        if (context == null || notify == null) return;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, notify, notify.id, System.currentTimeMillis(), notificationManager);
    }

    /**
     * Builds a platform-appropriate notification and posts it under id; returns silently when time
     * is not positive, and any exception while building is swallowed.
     */
    private static void notifyMsg(Context context, NotifyModel notify, int id, long time, NotificationManager manager) {
        if (context == null || notify == null) return;
        try {
            NotificationManager notificationManager;
            if (manager == null) notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            else notificationManager = manager;
            if (time <= 0) return;

            final Intent backIntent = new Intent(context, UnityPlayerActivity.class);
            // A blank param is not attached, so the opened activity sees no param extra.
            if (notify.param != null && notify.param.trim().length() > 0) {
                backIntent.putExtra("param", notify.param);
            }
            final String content = notify.content;
            // Every notification uses request code 1 and the same target, so they share one
            // PendingIntent and FLAG_UPDATE_CURRENT puts the newest param into it for all of them;
            // FLAG_IMMUTABLE exists only from API 23, hence the version check.
            final PendingIntent backPendingIntent = PendingIntent.getActivity(context, 1, backIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            // Falls back to the drawable named small_icon when the name is empty; getIdentifier
            // returns 0 for a name it cannot find, and a null icon name throws here and the catch
            // below drops the notification.
            int icon = context.getResources().getIdentifier(notify.icon.equals("") ? "small_icon" : notify.icon, "drawable", context.getPackageName());

            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists leaves the user's existing settings,
                // so changes to lights or vibration here do not reach installs that already have
                // the channel.
                NotificationChannel channel = new NotificationChannel("default", "notice", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(true);
                channel.setDescription("word notification");
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(true);
                // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                // Without a manager no builder runs, notification stays null and nothing is
                // posted.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                    Notification.Builder builder = new Notification.Builder(context, "default");
                    // The notification is cleared when it is tapped
                    builder.setAutoCancel(true)
                            // Task after notification is touched 
                            .setContentIntent(backPendingIntent)
                            // Set the title of the notification
                            .setContentTitle(notify.title)
                            // Setting the content of the notification
                            .setContentText(notify.content)
                            // The notification can be dismissed by the user
                            .setOngoing(false)
                            // Modify the bar style 
                            .setStyle(new Notification.BigTextStyle())
                            // Set the icon that appears on the notification bar 
                            .setSmallIcon(icon)
                            // Set the time shown on the notification
                            .setWhen(System.currentTimeMillis());
                    if (notify.subText != null && notify.subText.trim().length() > 0) {
                        builder.setSubText(notify.subText);
                    }
                    notification = builder.build();
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Builder without a channel id, used only below API 26 where channels do not
                // exist.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                //Set notification title
                builder.setContentTitle(notify.title).setContentText(content).setSmallIcon(icon)//Set the notification icon
                        .setContentIntent(backPendingIntent)
                        .setAutoCancel(true)//cleared when notification is tapped
                        .setOngoing(false)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setWhen(System.currentTimeMillis());
                if (notify.subText != null && notify.subText.trim().length() > 0) {
                    builder.setSubText(notify.subText);
                }
                notification = builder.build();
            } else {
                // Below API 23 a custom layout is used; its image is always small_icon whatever
                // notify.icon names, and both texts are drawn black.
                final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_lessthan23);
                remoteViews.setImageViewResource(R.id.beta_notification_icon, R.drawable.small_icon);
                remoteViews.setTextViewText(R.id.beta_custom_title, notify.title);
                remoteViews.setTextColor(R.id.beta_custom_title, Color.BLACK);
                remoteViews.setTextViewText(R.id.beta_custom_content, notify.content);
                remoteViews.setTextColor(R.id.beta_custom_content, Color.BLACK);
                final Notification.Builder builder = new Notification.Builder(context);
                builder.setAutoCancel(true).setContentIntent(backPendingIntent).setContent(remoteViews).setOngoing(false).setSmallIcon(icon).setWhen(System.currentTimeMillis());
                if (notify.subText != null && notify.subText.trim().length() > 0) {
                    builder.setSubText(notify.subText);
                }
                notification = builder.build();
            }
            // Guards the O branch, where a null manager leaves notification null.
            if (notification != null && notificationManager != null) {
                LogUtil.d("Notify the arrival time!");
                notificationManager.notify(id, notification);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Below API 33 posting needs no runtime permission, so it always counts as allowed; from 33 on
     * it checks POST_NOTIFICATIONS against the application context.
     */
    private static boolean notificationStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(GameApplication.getInstance(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Below API 33 this only clears the isPushPermissionNeeded flag.
     */
    public static void requestNotificationPermission() {
        // The request needs an activity to show the system dialog, taken from
        // UnityPlayer.currentActivity, not from the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request for notification permission
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
        }
        // Cleared right after asking, whatever the user answers, so sendNotification never prompts
        // again and a refusal holds until changed in system settings.
        DataUtil.putBoolean(UnityPlayer.currentActivity, isPushPermissionNeeded, false);
    }
}
