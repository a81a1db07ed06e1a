package com.zalrivex.wordpopy;

import android.app.Application;

import com.alsarix.statisticslib.InitHelper;
import com.alsarix.statisticslib.Statistics;
import com.zalrivex.wordpopy.wordnotify.WordNotificationUtil;

/**
 * The app's start: keeps its instance for code without a context (WordNotificationUtil), sets up
 * the statistics and starts counting the visible activities for the local notifications.
 */
public class GameApplication extends Application {
    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Statistics.init(this, new InitHelper());
        WordNotificationUtil.checkToSendNotification(this);
    }
}
