/*
 * Checks what launching UnityPlayerActivity sets up. The analytics user id is the Android id, and
 * a "Start Game" event is logged. Crashlytics gets a new-user log. The Unity view sits inside
 * R.id.unity and a banner inside R.id.container. AppLovin is initialised with the md5 of the
 * Android id as its user id. Launch requests the notification permission and configures Google
 * login with the web client id. The recorders on FirebaseAnalytics, FirebaseCrashlytics and
 * GoogleSignInClient are static and are cleared before each test. The second test launches twice
 * to show the new-user log appears only on the first launch.
 */
package com.zalrivex.wordpopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.draletro.ad.AdManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void clear() {
        // These recorders are static and accumulate across tests unless they are cleared here.
        FirebaseAnalytics.events.clear();
        FirebaseCrashlytics.getInstance().logs.clear();
        GoogleSignInClient.lastSignInIntent = null;
    }

    /**
     * Only event names are collected, so the assertions ignore event parameters.
     */
    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.events) names.add(e.name);
        return names;
    }

    @Test
    public void launchStartsGameAdsNotificationsAndLogin() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertEquals(activity.getAndroidId(), FirebaseAnalytics.userId);
        assertTrue(eventNames().contains("Start Game"));
        assertTrue(FirebaseCrashlytics.getInstance().logs.contains("New User Start Game"));
        assertEquals(R.id.unity, ((View) activity.mUnityPlayer.getParent()).getId());
        View container = activity.findViewById(R.id.container);
        // findAdView throws unless a MaxAdView is a direct child of the container, so this also
        // checks that the banner was added there.
        assertEquals(container, findAdView(container).getParent());
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
        // The hash is computed with AdManager's own md5 helper, so the test does not hard-code a
        // digest.
        assertEquals(AdManager.md5(activity.getAndroidId()), AppLovinSdk.getInstance(activity).getUserIdentifier());
        assertEquals(1, AdManager.getInstance().isBannerReady());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Google login was initialised: signing in asks for the game's client id.
        com.zalrivex.wordpopy.googlelogin.GoogleLoginPlugin.getInstance().sign("obj", "m");
        // sign() records its sign-in intent in lastSignInIntent; the client id extra shows which
        // id login was configured with.
        assertEquals(activity.getString(R.string.default_web_client_id),
                GoogleSignInClient.lastSignInIntent.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID));
    }

    @Test
    public void newUserEventOnFirstLaunchOnly() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Clears only what the first launch recorded; the app data it stored stays, so the second
        // launch counts as a returning user.
        FirebaseCrashlytics.getInstance().logs.clear();
        FirebaseAnalytics.events.clear();

        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        assertTrue(eventNames().contains("Start Game"));
        assertTrue(!FirebaseCrashlytics.getInstance().logs.contains("New User Start Game"));
    }

    /**
     * Only direct children of the container are searched, not nested views.
     */
    private static MaxAdView findAdView(View container) {
        android.view.ViewGroup group = (android.view.ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof MaxAdView) return (MaxAdView) group.getChildAt(i);
        }
        throw new AssertionError("no banner in container");
    }
}
