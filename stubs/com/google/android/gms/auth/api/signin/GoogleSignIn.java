// Stand-in for Google sign-in's GoogleSignIn: there is no Google account service here. The sign-in
// screen's result Intent carries the account in its extras (EXTRA_ID_TOKEN); a result
// without an id token fails with ApiException (SIGN_IN_FAILED), as a cancelled sign-in does. The last
// account signed in is kept until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final int SIGN_IN_FAILED = 12500;

    static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new Task<>(null, new ApiException(SIGN_IN_FAILED, "no account in the sign-in result"));
        }
        lastSignedIn = new GoogleSignInAccount(idToken);
        return new Task<>(lastSignedIn, null);
    }
}
