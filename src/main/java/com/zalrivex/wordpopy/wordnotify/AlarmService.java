/*
 * Handles each start of the notification alarm. It reads the pending notification model from the
 * FOTO_WORD_NOTIFICATION preferences. While any activity is counted as open, it skips the
 * notification. Otherwise it saves the model as the last one shown and posts it through
 * WordNotificationUtil. The type decides the bookkeeping: a normal notification moves the daily
 * count down when skipped and up when shown, and an answer notification clears or records the
 * answer date. Any exception, such as a missing cache, is printed and the start is ignored.
 */
package com.zalrivex.wordpopy.wordnotify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

public class AlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only started commands are handled.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The alarm may start the app's process anew, with no activity: the service is the
            // context.
            if (intent != null) {
                BaseCache preferences = new BaseCache(this, "FOTO_WORD_NOTIFICATION");
                // Reads 1 when no count has been stored.
                int adayNoticeCount = preferences.getInt("ADAYNOTIFICATIONCOUNT", 1);//当天通知的次数
                String curJsonNotifyModelCache = preferences.getString("CURRENT_NOTIFYMODELCACHE", "");
                // An absent or malformed cache makes the JSONObject constructor throw
                // JSONException, which the catch below absorbs, so nothing is posted.
                NotifyModel curNotifyModelCache = NotifyModel.fromJson(new JSONObject(curJsonNotifyModelCache));
                // An unknown type name makes valueOf throw IllegalArgumentException, which is also
                // absorbed.
                NotifyModel.NotifyType curNotifyType = NotifyModel.NotifyType.valueOf(curNotifyModelCache.type);
                LogUtil.d( WordNotificationUtil.activityCount );
                if (WordNotificationUtil.activityCount > 0) {
                    LogUtil.d("当前应用在前台，跳过通知！");
                    if (curNotifyType == NotifyModel.NotifyType.answer) {
                        preferences.put("ADAYNOTIFICATIONANSWERDATE", "");
                    }
                    if (curNotifyType == NotifyModel.NotifyType.normal) {
                        // For example, a stored count of 3 becomes 2 here, and 4 if the
                        // notification had been shown.
                        adayNoticeCount -= 1;
                        preferences.put("ADAYNOTIFICATIONCOUNT", adayNoticeCount);
                    }
                } else {
                    //缓存最近一次通知
                    String jsonStr = curNotifyModelCache.toJson().toString();
                    // Kept under a key apart from CURRENT_NOTIFYMODELCACHE, which still holds the
                    // pending model.
                    preferences.put("NOTIFYMODELCACHE", jsonStr);

                    if (curNotifyType == NotifyModel.NotifyType.answer) {
                        LogUtil.d("缓存通知答案的日期" + DateUtil.getDay(curNotifyModelCache.firstTime));
                        preferences.put("ADAYNOTIFICATIONANSWERDATE", DateUtil.getDay(curNotifyModelCache.firstTime));
                    }

                    if (curNotifyType == NotifyModel.NotifyType.normal) {
                        adayNoticeCount += 1;
                        preferences.put("ADAYNOTIFICATIONCOUNT", adayNoticeCount);
                    }

                    WordNotificationUtil.notifyByAlarmByReceiver(this,  curNotifyModelCache);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the base class's start mode; nothing here stops the service.
        return super.onStartCommand(intent, flags, startId);
    }
}
