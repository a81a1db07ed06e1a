package com.draletro.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Google consent (UMP): updates the consent information, then shows the consent form when one is
 * required. Any failure is handed to the error callback with its message.
 */
public class UMP {
    private final static String TAG = "admob_ump";

    public interface ErrorCallback {
        void onError(String msg);
    }

    public void start(Activity activity, ErrorCallback errorCallback) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) {
                        Log.w(TAG, "consent form: " + formError.getMessage());
                        errorCallback.onError(formError.getMessage());
                    }
                }),
                formError -> {
                    Log.w(TAG, "consent info update: " + formError.getMessage());
                    errorCallback.onError(formError.getMessage());
                });
    }
}
