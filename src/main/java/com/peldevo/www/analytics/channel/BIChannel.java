/*
 * Sends events to the HTTP endpoint behind FTDHttpAgency, and is always available. FTDAnalytics
 * uses the switch-aware overload, which adds a "forward" object telling, as 1 or 0, whether
 * Sensors and AppsFlyer are enabled for the same event.
 */
package com.peldevo.www.analytics.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.analytics.FTDAnalytics;
import com.peldevo.www.builder.IEventData;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.utils.GsonUtil;
import com.peldevo.www.utils.LogUtil;

import org.json.JSONObject;

public class BIChannel extends AAnalyticsChannelAPI {
    @Override
    public AnalyticsChannel getChannel() {
        return AnalyticsChannel.BI;
    }


    @Override
    public void trackEvent(IEventData eventData) {
        String json = GsonUtil.toJson(eventData);
        if (TextUtils.isEmpty(json)) return;
        // If the agency has not been created the event is dropped silently.
        if(FTDHttpAgency.getInstance() != null) {
            FTDHttpAgency.getInstance().trackEvent(eventData.getActionName(), json, false);
        }
    }

    @Override
    public void trackEvent(IEventData eventData, ChannelSwitch channelSwitch) {
        try {
            String json = GsonUtil.toJson(eventData);
            if (TextUtils.isEmpty(json)) return;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject forward = new JSONObject();
            // Example: a switch that enables Sensors and disables AppsFlyer yields
            // "forward":{"sensors":1,"appsflyer":0} in the body.
            forward.put("sensors", FTDAnalytics.isChannelAvailable(AnalyticsChannel.Sensors,channelSwitch)?1:0);
            forward.put("appsflyer", FTDAnalytics.isChannelAvailable(AnalyticsChannel.AF,channelSwitch)?1:0);
            jsonObject.put("forward", forward);
            if(FTDHttpAgency.getInstance() != null) {
                FTDHttpAgency.getInstance().trackEvent(eventData.getActionName(), jsonObject.toString(), false);
            }
        } catch (Exception e) {
            Log.e(LogUtil.TAG, "Track Error : " + eventData.getActionName() + " " + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
