// Stand-in for Google's consent SDK (UMP) UserMessagingPlatform: the consent form is "shown" (counted in
// formsShown) when consent is still required, and then counts as answered.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();
    public static int formsShown = 0;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.consentStatus == ConsentInformation.REQUIRED) {
            formsShown++;
            consentInformation.consentStatus = ConsentInformation.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }
}
