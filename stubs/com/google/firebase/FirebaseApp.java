// Stand-in for Firebase's FirebaseApp: there is no Firebase project here. It keeps the app context it
// was initialised with (null before), so a run can read it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static Context context;

    public static FirebaseApp initializeApp(Context appContext) {
        context = appContext.getApplicationContext();
        return new FirebaseApp();
    }
}
