/*
 * Lists the analytics channels, each with a string name, an int code and the implementing class
 * that FTDAnalytics builds by reflection. Lookups by name or code scan the constants in
 * declaration order and return null when nothing matches.
 */
package com.peldevo.www.analytics.channel;

public enum AnalyticsChannel{
    /**
     * Each listed class needs a public no-argument constructor, because FTDAnalytics.init creates
     * it with newInstance.
     */
    BI("bi", 1,BIChannel.class),
    AF("appsflyer", 2,AppsFlyerChannel.class),
    Sensors("sensors", 3,SensorsDataChannel.class);

    private final String name;
    private final int value;
    private final Class<?> channelClass;

    AnalyticsChannel(String name, int value,Class<?> clazz) {
        this.name = name;
        this.value = value;
        channelClass = clazz;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getChannelClass(){
        return channelClass;
    }

    /**
     * Case-sensitive exact match; a null or unknown name gives null.
     */
    public static AnalyticsChannel fromName(String name) {
        for (AnalyticsChannel channel : AnalyticsChannel.values()) {
            if (channel.name.equals(name)) {
                return channel;
            }
        }
        return null;
    }

    public static AnalyticsChannel fromValue(int value) {
        for (AnalyticsChannel channel : AnalyticsChannel.values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
