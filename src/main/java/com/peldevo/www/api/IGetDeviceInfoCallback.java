package com.peldevo.www.api;

/**
 * Receives the common device params as a JSON string, or "" when they are not available.
 */
public interface IGetDeviceInfoCallback {
    void onDeviceInfo(String deviceInfo);
}
