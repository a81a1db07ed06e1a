/*
 * Boots the Word Popy app under Robolectric. The application is created first, then the launcher
 * activity, and the main looper is drained so work posted during start-up runs. It then prints
 * what start-up left behind: the application and activity classes, the view tree under
 * R.id.container, the Unity player host and its calls, Firebase topics, user id, events and
 * Crashlytics logs, the AppLovin state, AdManager readiness, the last permission request and the
 * number of messages sent to the game.
 */
package com.zalrivex.wordpopy;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.draletro.ad.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does, under Robolectric: the manifest's GameApplication, then the
 * launcher activity through create/start/resume, and prints what started.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setup() runs create, start, postCreate, resume and visible in order, so the layout is
        // attached before it is printed.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== Word Popy started ==");
        System.out.println("application: " + GameApplication.getInstance().getClass().getName());
        System.out.println("activity:    " + activity.getClass().getName());
        System.out.println("layout:");
        print(activity.getWindow().getDecorView().findViewById(R.id.container), "  ");
        System.out.println("unity player: " + UnityPlayer.currentActivity.getClass().getSimpleName()
                + " host, calls " + activity.mUnityPlayer.calls);
        System.out.println("firebase topics: " + FirebaseMessaging.getInstance().topics);
        System.out.println("firebase user id: " + FirebaseAnalytics.userId);
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.events) {
            System.out.println("event logged: " + e.name + (e.params == null ? "" : " " + e.params));
        }
        System.out.println("crashlytics log: " + FirebaseCrashlytics.getInstance().logs);
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        System.out.println("ads: AppLovin initialised=" + sdk.isInitialized() + " provider=" + sdk.getMediationProvider()
                + " user=" + sdk.getUserIdentifier());
        AdManager ads = AdManager.getInstance();
        System.out.println("ads ready: banner=" + ads.isBannerReady() + " interstitial=" + ads.isInterstitialReady()
                + " rewarded=" + ads.isRewardVideoReady());
        // With no permission requested, getLastRequestedPermission gives null and this line throws
        // a NullPointerException, so the run depends on start-up asking for one.
        System.out.println("permission asked: " + String.join(",", Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        System.out.println("messages to the game: " + UnityPlayer.sentMessages.size());
    }

    private static void print(View view, String indent) {
        // Views without an id print bare; getResourceEntryName throws for an id that is not a
        // resource, such as one made with View.generateViewId.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
