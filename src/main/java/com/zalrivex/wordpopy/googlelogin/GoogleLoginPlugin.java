/*
 * Connects Google Sign-In to a Unity game through one shared instance. init builds the sign-in
 * client. sign records which Unity object and method get the result, then either sends the cached
 * account's ID token at once or opens the sign-in screen on the UI thread. The host activity feeds
 * its result back through onActivityResult, which passes a token or an empty string to
 * callbackUnity. Opening the sign-in screen in sign, and signOut, both need the client that init
 * creates, so init has to run first.
 */
package com.zalrivex.wordpopy.googlelogin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.zalrivex.wordpopy.R;
import com.unity3d.player.UnityPlayer;

public class GoogleLoginPlugin {
    private static final String TAG = "word_google_login";

    /**
     * Created eagerly; the private constructor below keeps this the only instance.
     */
    private static final GoogleLoginPlugin googleLoginPlugin = new GoogleLoginPlugin();

    private GoogleLoginPlugin() {}

    public static GoogleLoginPlugin getInstance() {
        return googleLoginPlugin;
    }

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Tags the sign-in activity so onActivityResult can pick out its result among others the host
     * forwards.
     */
    private static final int RC_SIGN_IN = 9001;
    
    /**
     * The Unity callback target. sign sets it and callbackUnity reads it; a later sign call
     * replaces it, and it stays null until sign first runs.
     */
    private String MethodName, ObjName;

    public void init(){
        Log.d(TAG, "come GoogleLoginPlugin init");
        // Requesting an ID token for the client ID from resources is what lets getIdToken return a
        // token later; requestEmail adds the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(UnityPlayer.currentActivity.getString(R.string.default_web_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
    }

    public void sign(String objName, String methodName){
        Log.d(TAG, "come GoogleLoginPlugin login objNmae="+objName + " methodName="+methodName);
        // The callback target is stored before the logged-in check. When the user is already
        // signed in, the signed-in account's token is sent to it at once.
        ObjName = objName;
        MethodName = methodName;

        if(IsGoogleLoggedIn()){
            Log.d(TAG, "user already logged");
            callbackUnity(GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity).getIdToken());
        } else {
            // Runs on the activity's UI thread, since sign may be called from another thread.
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The outcome comes back later through onActivityResult with RC_SIGN_IN.
                UnityPlayer.currentActivity.startActivityIfNeeded(signInIntent, RC_SIGN_IN);
            });
        }
    }

    /**
     * Checks only the account the library keeps locally; no network call is made.
     */
    public boolean IsGoogleLoggedIn() {
        GoogleSignInAccount account;
        account = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
        return account != null;
    }

    public void signOut() {
        // Once sign-out completes, getLastSignedInAccount returns null, so the next sign call
        // opens the sign-in screen again.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
           mGoogleSignInClient.signOut();
        });
    }

    /**
     * The host activity has to forward its results here. Only RC_SIGN_IN results are handled; a
     * failed or cancelled sign-in reaches the game as an empty token.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
             Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows the task's failure as ApiException.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "Google Sign In was successful");
                callbackUnity(account.getIdToken());
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
                callbackUnity("");
            }
        }
    }

    /**
     * Exceptions from the send are caught and logged, so they never reach sign or
     * onActivityResult.
     */
    private void callbackUnity(String googleIdToken) {
        try {
            Log.d(TAG, "callbackUnity");
            // Calls the named method on the named Unity object, with the token as its one string
            // argument.
            UnityPlayer.UnitySendMessage(ObjName, MethodName, googleIdToken);
        } catch (Exception e) {
            Log.e(TAG, "callbackUnity failed", e);
            e.printStackTrace();
        }
    }
}
