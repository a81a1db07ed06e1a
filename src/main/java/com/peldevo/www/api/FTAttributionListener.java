/*
 * Callbacks for attribution data: one when a channel's attribution changes, and one when the app
 * is opened through attribution.
 */
package com.peldevo.www.api;

/**
 * 归因监听，channel 为渠道名（如 "appsflyer"），json 为归因数据
 */
public interface FTAttributionListener {
    void onAttributionChanged(String channel, String json);

    void onAppOpenAttribution(String channel, String json);
}
