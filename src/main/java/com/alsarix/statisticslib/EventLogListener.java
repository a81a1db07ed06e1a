package com.alsarix.statisticslib;

import java.util.Map;

/**
 * Receives the events logged with EventLogUtil.P_WordServer, with their raw params.
 */
public interface EventLogListener {
    void onEvent(String eventName, Map<String, String> params);
}
