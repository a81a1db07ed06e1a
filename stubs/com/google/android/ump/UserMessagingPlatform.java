// Stand-in for Google's consent SDK (UMP) UserMessagingPlatform: while the app's default preferences hold no
// answer, the consent form is "shown" (counted in formsShown) and the user's answer (userConsents, which a
// run may set) is stored there as the IAB TCF purpose consents, "1" or "0" for each of ten purposes.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();
    public static int formsShown = 0;
    public static boolean userConsents = true;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!preferences.contains("IABTCF_PurposeConsents")) {
            formsShown++;
            preferences.edit().putString("IABTCF_PurposeConsents", (userConsents ? "1" : "0").repeat(10)).apply();
        }
        listener.onConsentFormDismissed(null);
    }
}
