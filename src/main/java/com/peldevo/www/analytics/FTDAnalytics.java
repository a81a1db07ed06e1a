/*
 * Fans analytics events out to the channels listed in AnalyticsChannel. init builds each channel
 * class by reflection, keeps only those that report themselves available, and stores them in a
 * static map, so trackEvent reaches no channel until init has run. trackEvent checks the event,
 * drops a repeated attribution event for a channel that already has one stored, then gives the BI
 * channel the event with the switch and every other channel the event alone, and only when
 * enabled.
 */
package com.peldevo.www.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.analytics.channel.AnalyticsChannel;
import com.peldevo.www.analytics.channel.IAnalyticsChannelAPI;
import com.peldevo.www.analytics.channel.SensorsDataChannel;
import com.peldevo.www.builder.IEventData;
import com.peldevo.www.builder.SendAgentAttribute;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FTDAnalytics {

    private final static Map<AnalyticsChannel, IAnalyticsChannelAPI> apiChannelMap = new HashMap<>();

    public static void init(Context context) {
        for (AnalyticsChannel analyticsChannel : AnalyticsChannel.values()) {
            try {
                // newInstance needs a public no-argument constructor; reflection failures are
                // printed and that channel is skipped, but an exception thrown by api.init is not
                // caught here and stops the loop.
                IAnalyticsChannelAPI api = (IAnalyticsChannelAPI) analyticsChannel.getChannelClass().newInstance();
                LogUtil.print("<init> channel:"+api.getChannel() + " isAvailable:" + api.isAvailable());
                if(api.isAvailable()){
                    api.init(context);
                    apiChannelMap.put(analyticsChannel, api);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackEvent(IEventData eventData, ChannelSwitch channelSwitch) {
        if(eventData == null){
            return;
        }
        if(!eventData.verify()){
            return;
        }
        if(eventData instanceof SendAgentAttribute) {
            SendAgentAttribute event = (SendAgentAttribute) eventData;
            // When an attribution for this event's channel is already stored, the event goes to no
            // channel at all.
            if (hasAndUpdateAttribution(event.getChannel(), new JSONObject(event.getAttributiondata()))) return;
        }
        for (IAnalyticsChannelAPI channelApi : apiChannelMap.values()) {
            LogUtil.print("<trackEvent>  channel:"+channelApi.getChannel() + " isAvailable "+ isChannelAvailable(channelApi.getChannel(),channelSwitch));
            // BI always receives the event through the switch-aware overload, whatever the switch
            // says, so it can record which other channels got it; the other channels receive it
            // only when isChannelAvailable agrees.
            if (TextUtils.equals(channelApi.getChannel().getName(), AnalyticsChannel.BI.getName())) {
                channelApi.trackEvent(eventData, channelSwitch);
            } else if (isChannelAvailable(channelApi.getChannel(),channelSwitch))
                channelApi.trackEvent(eventData);
        }
    }

    public static SensorsDataChannel getSensorsDataChannel() {
        // Null when Sensors was unavailable at init or init has not run.
        return (SensorsDataChannel) apiChannelMap.get(AnalyticsChannel.Sensors);
    }

    /**
     * An explicit setting in the switch wins; a channel the switch does not configure falls back
     * to the remote channel config from AdEventConfigManager.
     */
    public static boolean isChannelAvailable(AnalyticsChannel channel,ChannelSwitch channelSwitch) {
        if (!channelSwitch.isChannelConfig(channel)) {
            return AdEventConfigManager.getInstance().getChannel().isChannelAvailable(channel.getName());
        } else return channelSwitch.isChannelEnable(channel);
    }

    /**
     * Returns true only when a non-empty value is already stored under "sendagentattribute" plus
     * the channel, and then overwrites it with the new data; with nothing stored, an empty channel
     * or an exception it returns false and writes nothing.
     */
    private static boolean hasAndUpdateAttribution(String channel, JSONObject data){
        if(TextUtils.isEmpty(channel)) return false;
        try {
            Object storedAttribution = PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("sendagentattribute"+channel,"");
            if(!TextUtils.isEmpty(storedAttribution.toString())){
                LogUtil.sendMessageReceiver("Attribution already exists, no need to report attribution.");
                PELDEVOLogical.mSharedPreferencesHelper.put("sendagentattribute"+channel, data);
                return true;
            }
        }catch (Exception e){
            LogUtil.print("存取归因数据异常=》" +e.getMessage());
        }
        return false;
    }
}
