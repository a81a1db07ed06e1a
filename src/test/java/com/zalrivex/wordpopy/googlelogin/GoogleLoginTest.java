/*
 * Tests GoogleLoginPlugin's sign-in flow. sign(object, method) starts Google sign-in unless the
 * user is already signed in. A result with request code 9001, delivered through the activity, is
 * forwarded to the named Unity object and method as the id token. The plugin is a singleton, so
 * @After signs out, and @Before clears UnityPlayer.sentMessages and lastSignInIntent.
 */
package com.zalrivex.wordpopy.googlelogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.unity3d.player.UnityPlayer;
import com.zalrivex.wordpopy.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    /**
     * Must match the request code the plugin uses to start sign-in; results with other codes are
     * ignored, as the last test shows.
     */
    private static final int RC_SIGN_IN = 9001;
    private final GoogleLoginPlugin plugin = GoogleLoginPlugin.getInstance();
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();
        GoogleSignInClient.lastSignInIntent = null;
    }

    @After
    public void signOut() {
        plugin.signOut();
    }

    private void returnFromSignIn(Intent data) {
        // The result goes to the activity, so the activity must pass onActivityResult on to the
        // plugin.
        shadowOf(activity).callOnActivityResult(RC_SIGN_IN, Activity.RESULT_OK, data);
    }

    @Test
    public void signInResultReachesTheGameAsIdToken() {
        plugin.sign("LoginObj", "OnGoogleLogin");
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, GoogleSignInClient.lastSignInIntent.getAction());

        returnFromSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-abc"));

        // Each message is {object, method, token}, in the order given to sign().
        assertArrayEquals(new String[]{"LoginObj", "OnGoogleLogin", "token-abc"}, UnityPlayer.sentMessages.get(0));
        assertTrue(plugin.IsGoogleLoggedIn());

        plugin.signOut();
        assertFalse(plugin.IsGoogleLoggedIn());
    }

    @Test
    public void alreadySignedInStartsNoSignInAndSendsTheToken() {
        // A result delivered without sign() still signs the user in, so the later sign() finds the
        // stored token.
        returnFromSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "t1"));
        UnityPlayer.sentMessages.clear();

        plugin.sign("LoginObj", "OnGoogleLogin");

        // A null intent shows that no new sign-in was started.
        assertNull(GoogleSignInClient.lastSignInIntent);
        assertArrayEquals(new String[]{"LoginObj", "OnGoogleLogin", "t1"}, UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void failedSignInSendsAnEmptyTokenAndOtherResultsNothing() {
        plugin.sign("LoginObj", "OnGoogleLogin");
        // A result with no token counts as failure and sends an empty string.
        returnFromSignIn(new Intent());
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "not-sign-in"));

        // Only one message is sent, so the result with request code 1 was ignored despite carrying
        // a token.
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertArrayEquals(new String[]{"LoginObj", "OnGoogleLogin", ""}, UnityPlayer.sentMessages.get(0));
        assertFalse(plugin.IsGoogleLoggedIn());
    }
}
