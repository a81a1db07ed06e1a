package com.peldevo.www.analytics.channel;

/**
 * Base of the channels FTDAnalytics creates reflectively; each needs a no-arg constructor.
 */
public abstract class AAnalyticsChannelAPI implements IAnalyticsChannelAPI {
}
