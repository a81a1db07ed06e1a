/*
 * Describes, per event, which analytics channels are on or off. A Builder collects flags from
 * appendChannel and from a JSON object of channel names to booleans; a later value for the same
 * channel replaces an earlier one. build copies the map, so further changes to the builder do not
 * reach a switch already built. The switch then answers whether it names a channel and whether
 * that channel is on.
 */
package com.peldevo.www.analytics;

import android.text.TextUtils;

import com.peldevo.www.analytics.channel.AnalyticsChannel;
import com.peldevo.www.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-event channel switch. A channel it does not name is left to the ad_event.json config.
 */
public class ChannelSwitch {

    private final Map<AnalyticsChannel, Boolean> channels;

    private ChannelSwitch(Map<AnalyticsChannel, Boolean> channels) {
        this.channels = channels;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isChannelConfig(AnalyticsChannel channel) {
        return channels.containsKey(channel);
    }

    public boolean isChannelEnable(AnalyticsChannel channel) {
        Boolean enable = channels.get(channel);
        // A channel not in the map also reads false here; only isChannelConfig tells "off" from
        // "not set".
        return enable != null && enable;
    }

    public static class Builder {
        private final Map<AnalyticsChannel, Boolean> channels = new HashMap<>();

        /**
         * Turns the channel on for this event.
         */
        public Builder appendChannel(AnalyticsChannel channel) {
            channels.put(channel, true);
            return this;
        }

        /**
         * Reads {"appsflyer":true,"sensors":false}: each known channel name with its on/off value.
         * Unknown names are skipped; empty or broken JSON sets nothing.
         */
        public Builder setJson(String json) {
            // Null or empty input leaves flags already set untouched.
            if (TextUtils.isEmpty(json)) {
                return this;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    AnalyticsChannel channel = AnalyticsChannel.fromName(key);
                    if (channel != null) {
                        // getBoolean accepts true, false or their string forms, and any other
                        // value throws. So in {"appsflyer":true,"sensors":1}, appsflyer is set and
                        // the keys from sensors on are skipped.
                        channels.put(channel, jsonObject.getBoolean(key));
                    }
                }
            } catch (JSONException e) {
                LogUtil.print("ChannelSwitch json error: " + e.getMessage());
            }
            return this;
        }

        public ChannelSwitch build() {
            return new ChannelSwitch(new HashMap<>(channels));
        }
    }
}
