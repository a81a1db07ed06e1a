// Stand-in for Google's consent SDK (UMP) ConsentForm: only its dismissed callback is used.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
