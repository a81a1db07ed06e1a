// Stand-in for Firebase's FirebaseApp: there is no Firebase project here. It keeps the context it was
// initialised with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** The app initialised so far, or null (a run reads it). */
    public static FirebaseApp getInitialized() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
