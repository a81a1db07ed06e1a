package com.jalmenex.www.api;

import java.util.Map;

/**
 * @Description 埋点服务
 */
public interface ITrackService {

    void startSDKWithAppId(String appId);

    void trackEvent(String eventName, Map<String, Object> properties);

    String getAnonymousId();

    void sensorsProfileSet(Map<String, Object> properties);

    /**
     * @param properties JSONObject 数据结构的 String类型
     */
    void sensorsProfileSet(String properties);

    void sensorsProfileSetOnce(Map<String, Object> properties);

    /**
     * @param properties JSONObject 数据结构的 String类型
     */
    void sensorsProfileSetOnce(String properties);

    void sensorsProfileIncrementNumber(Map<String, Number> properties);

    /**
     * Takes only a key: the property is increased by 1.
     */
    void sensorsProfileIncrementNumber(String key);
}
