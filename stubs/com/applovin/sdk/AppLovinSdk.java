// Stand-in for AppLovin's AppLovinSdk (MAX mediation): there is no ad server. It keeps the settings it is
// given; initializeSdk finishes on the main looper, as the real start does after its network call.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;
    private String userIdentifier;
    private boolean initialized;
    public int mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public void showMediationDebugger() {
        mediationDebuggerShown++;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
