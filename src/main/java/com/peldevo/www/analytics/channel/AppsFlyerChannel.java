/*
 * Forwards events to AppsFlyer through AppflyerManager. FTDAnalytics keeps the channel only when
 * the AppsFlyer SDK class can be loaded.
 */
package com.peldevo.www.analytics.channel;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.builder.IEventData;
import com.peldevo.www.thirdevent.appflyer.AppflyerManager;
import com.peldevo.www.utils.ClazzUtils;
import com.peldevo.www.utils.GsonUtil;

public class AppsFlyerChannel extends AAnalyticsChannelAPI {

    @Override
    public AnalyticsChannel getChannel() {
        return AnalyticsChannel.AF;
    }

    @Override
    public boolean isAvailable() {
        return ClazzUtils.classIsValid("com.appsflyer.AppsFlyerLib");
    }

    @Override
    public void trackEvent(IEventData eventData) {
        // The event is serialized to JSON, and an empty result drops it.
        String json = GsonUtil.toJson(eventData);
        if (TextUtils.isEmpty(json)) return;
        AppflyerManager.getInstance().trackEvent(eventData.getActionName(), json,true);
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Does nothing; FTDAnalytics calls this overload only for the BI channel.
     */
    @Override
    public void trackEvent(IEventData eventData, ChannelSwitch channelSwitch) {

    }
}
