// Stand-in for the AppsFlyer SDK's request listener (com.appsflyer.attribution.AppsFlyerRequestListener):
// the AppsFlyer SDK is not available here. AppsFlyerLib.logEvent answers through it.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
