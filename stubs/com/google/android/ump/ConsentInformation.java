// Stand-in for Google's consent SDK (UMP) ConsentInformation: there is no consent server. The update
// succeeds unless a run sets updateError (the failure's message).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public static String updateError = null;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (updateError != null) {
            onFailure.onConsentInfoUpdateFailure(new FormError(updateError));
        } else {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }
}
