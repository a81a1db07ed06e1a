/*
 * Runs the SDK end to end under Robolectric against a local StandInServer whose port comes from
 * the app's peldevo_bi_url string resource. After PELDEVO.init with an activity and one trackLevel
 * call, it polls until a request body carries the tracklevel action or time runs out. It then
 * prints every recorded request's method, path, sign header and body. The server is stopped in
 * finally, so it is released whether or not tracking succeeds.
 */
package com.peldevo.www;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.peldevo.www.builder.TrackLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.StandInServer;

/**
 * Plays the game's part: starts the stand-in BI server at the port the app's resources name,
 * inits the SDK from an activity, tracks a level event and prints what the server received.
 * Run: mvn -B -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameExample {

    @Test
    public void playTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int urlId = context.getResources().getIdentifier("peldevo_bi_url", "string", context.getPackageName());
        // Only the port of the resource URL is used; Uri.getPort gives -1 when the URL names no
        // port.
        StandInServer server = StandInServer.start(Uri.parse(context.getString(urlId)).getPort());
        try {
            // init takes an activity, so a real one is driven through create, start and resume
            // first.
            Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
            PELDEVO.init(activity, "demo_app_id", "demo_app_key", "MD5", true);
            PELDEVO.getApi().trackLevel(new TrackLevel().setType("start").setLevelid("12").setUserlevel("3"));

            // Each round drains the main looper so posted callbacks run, then sleeps 25 ms to let
            // background work reach the server. 200 rounds give about five seconds of sleep;
            // running out does not fail the test, it just prints what arrived.
            for (int i = 0; i < 200 && !received(server.getRequests(), "tracklevel"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            // One last drain, so callbacks posted after the final request also run before the
            // output is printed.
            ShadowLooper.idleMainLooper();
            System.out.println("=== The stand-in server received:");
            for (StandInServer.Request request : server.getRequests()) {
                System.out.println(request.method + " " + request.path + " sign=" + request.header("sign"));
                System.out.println("    " + request.body);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Matches the compact JSON form "action":"tracklevel" as a substring, so a body written with
     * spaces around the colon would not count as received.
     */
    private static boolean received(List<StandInServer.Request> requests, String action) {
        for (StandInServer.Request request : requests) {
            if (request.body.contains("\"action\":\"" + action + "\"")) {
                return true;
            }
        }
        return false;
    }
}
