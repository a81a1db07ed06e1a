// Stand-in for AppLovin MAX's MaxAd, and the settings a run uses to play the ad server: the revenue of
// each impression (default 0), the network that serves it, and an error message that makes every load
// (loadError) or display (displayError) fail; null means it works.
package com.applovin.mediation;

public class MaxAd {
    public static double revenue = 0;
    public static String networkName = "AppLovin";
    public static String loadError = null;
    public static String displayError = null;

    private final String adUnitId;
    private final String network;
    private final double adRevenue;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.network = networkName;
        this.adRevenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return network;
    }

    public double getRevenue() {
        return adRevenue;
    }
}
