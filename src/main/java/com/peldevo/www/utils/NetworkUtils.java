/*
 * Reads the current connection type and ties network arrival to a resend of queued events through
 * BIWorker. The listener uses an empty NetworkRequest, so it fires for any network the system
 * makes available.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.peldevo.www.logical.BIWorker;

public class NetworkUtils {

    /**
     * "wifi", "mobile", another type's name in lower case, or "none" without a connection.
     */
    public static String getNetWorkConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, a network that is not connected, or any exception (e.g. a missing
            // permission) all give "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            LogUtil.print("getNetWorkConnectionType error: " + e);
            return "none";
        }
    }

    /**
     * When a network becomes available, the queued events are sent again.
     */
    public static void registerNetworkListener(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // flushScheduled only posts the flush onto the SDK's worker handler and skips it before
        // init, so this callback does no network work itself.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                BIWorker.getInstance().flushScheduled();
            }
        });
    }
}
