/*
 * User-profile operations, each offered twice, once with a single String argument and once with a
 * map: setting properties, setting them only once, and incrementing numeric properties.
 */
package com.peldevo.www.api;

import java.util.Map;

public interface ISensorsSdkApi {
    /**
     * 设置用户属性
     */
    void sensorsProfileSet(String properties);

    /**
     * 设置用户属性
     */
    void sensorsProfileSet(Map<String, Object> properties);

    /**
     * 只设置一次用户属性
     */
    void sensorsProfileSetOnce(String properties);

    /**
     * 只设置一次用户属性
     */
    void sensorsProfileSetOnce(Map<String, Object> properties);

    /**
     * 给数值类型的用户属性增加数字
     */
    void sensorsProfileIncrementNumber(String key);

    /**
     * 给数值类型的用户属性增加数字
     */
    void sensorsProfileIncrementNumber(Map<String, Number> properties);
}
