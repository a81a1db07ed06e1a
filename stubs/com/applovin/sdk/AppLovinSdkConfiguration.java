// Stand-in for AppLovin's AppLovinSdkConfiguration: what the SDK start hands back (nothing is read).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
