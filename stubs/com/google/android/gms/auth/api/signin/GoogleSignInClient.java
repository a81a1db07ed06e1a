// Stand-in for Google sign-in's GoogleSignInClient: the sign-in Intent names the Google sign-in screen
// and carries the options (the last one made is kept for a run); signing out forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    public static Intent lastSignInIntent;

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        lastSignInIntent = new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        return lastSignInIntent;
    }

    public void signOut() {
        GoogleSignIn.lastSignedIn = null;
    }
}
