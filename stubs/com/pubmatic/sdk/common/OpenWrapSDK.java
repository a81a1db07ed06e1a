// Stand-in for PubMatic's OpenWrapSDK: there is no bidding server; it keeps the settings it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static POBApplicationInfo applicationInfo;
    public static boolean gdprEnabled;
    public static String gdprConsent;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void setGDPREnabled(boolean enabled) {
        gdprEnabled = enabled;
    }

    public static void setGDPRConsent(String consent) {
        gdprConsent = consent;
    }
}
