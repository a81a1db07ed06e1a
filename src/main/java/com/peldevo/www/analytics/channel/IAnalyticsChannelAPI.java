/*
 * Contract for one analytics channel: FTDAnalytics checks isAvailable, calls init, then routes
 * events through one of the two trackEvent overloads.
 */
package com.peldevo.www.analytics.channel;

import android.content.Context;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.builder.IEventData;

public interface IAnalyticsChannelAPI {

    AnalyticsChannel getChannel();

    void trackEvent(IEventData eventData);

    /**
     * The switch-aware overload is used only for the BI channel.
     */
    void trackEvent(IEventData eventData, ChannelSwitch channelSwitch);

    void init(Context context);

    boolean isAvailable();

}
