package com.peldevo.www.builder;

/**
 * Contract that every event builder meets: an action name plus a check of whether its input is
 * valid.
 */
public interface IEventData {
    /**
     * 事件名称
     */
    String getActionName();

    /**
     * 验证入参数据是否合法 true 合法 false 不合法
     */
    boolean verify();
}
