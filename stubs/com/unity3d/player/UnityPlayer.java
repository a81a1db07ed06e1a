// Stand-in for the Unity engine's UnityPlayer (com.unity3d.player): there is no Unity engine here. It is the
// view the game would render into; it keeps the lifecycle calls and input events the activity hands it, and
// every message sent to the game, so a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public static Activity currentActivity;

    /** Each message sent to the game: {game object, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    /** The lifecycle calls this player got, in order, e.g. "pause", "windowFocusChanged:true". */
    public final List<String> calls = new ArrayList<>();
    public final List<InputEvent> injectedEvents = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, method, message});
    }

    public void newIntent(Intent intent) {
        calls.add("newIntent");
    }

    public void destroy() {
        calls.add("destroy");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        injectedEvents.add(event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        injectedEvents.add(event);
        return true;
    }
}
