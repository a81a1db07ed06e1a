/*
 * Checks that UnityPlayerActivity passes lifecycle steps, configuration changes, memory warnings
 * and input events to its UnityPlayer. The checks read the player's calls and injectedEvents
 * recorders. startedPlayer launches the activity and clears calls, so launch-time calls are not
 * counted. MultiWindowSupport.allowResizableWindow decides whether the player pauses and resumes
 * at pause/resume or at stop/start. It is static, so @After sets it back to false.
 */
package com.zalrivex.wordpopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);

    @After
    public void fixedWindows() {
        MultiWindowSupport.allowResizableWindow = false;
    }

    private UnityPlayer startedPlayer() {
        controller.setup();
        UnityPlayer player = controller.get().mUnityPlayer;
        // Calls made during launch are cleared, so each expected list holds only what the test
        // itself triggered.
        player.calls.clear();
        return player;
    }

    @Test
    public void lifecycleIsHandedToUnityPlayer() {
        UnityPlayer player = startedPlayer();
        UnityPlayerActivity activity = controller.get();

        // With fixed windows, only pause and resume reach the player here; stop and start add
        // nothing to the expected list.
        controller.pause().stop().start().resume();
        activity.onWindowFocusChanged(true);
        // Rotating is a configuration change that the activity handles itself: no new player is made.
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = rotated.orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Robolectric keeps the same activity instance only when the manifest declares the change
        // as handled; otherwise it recreates the activity.
        controller.configurationChange(rotated);
        assertSame(activity, controller.get());
        activity.onLowMemory();
        // These two trim calls plus onLowMemory give two lowMemory entries in the expected list,
        // so not all three are passed on.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Shutdown is expected to add only "pause" and "destroy".
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("pause", "resume", "windowFocusChanged:true", "configurationChanged",
                "lowMemory", "lowMemory", "pause", "destroy"), player.calls);
    }

    @Test
    public void resizableWindowsPauseOnStopAndResumeOnStart() {
        // Set before launch so the activity follows resizable-window behaviour from the start.
        MultiWindowSupport.allowResizableWindow = true;
        UnityPlayer player = startedPlayer();

        controller.pause();
        // In resizable mode the player keeps running through onPause; it is paused only at stop.
        assertTrue(player.calls.isEmpty());
        controller.stop().start().resume();
        assertEquals(Arrays.asList("pause", "resume"), player.calls);

        // Going into multi-window mode while paused resumes the player in onResume as well.
        player.calls.clear();
        controller.pause();
        // Multi-window mode is switched on between pause and resume, so onResume must resume the
        // player itself.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.resume();
        assertEquals(Arrays.asList("resume"), player.calls);
    }

    @Test
    public void keyAndTouchEventsReachUnity() {
        UnityPlayer player = startedPlayer();
        UnityPlayerActivity activity = controller.get();
        long now = SystemClock.uptimeMillis();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // This KeyEvent constructor, which takes a characters string, builds an ACTION_MULTIPLE
        // event.
        KeyEvent multiple = new KeyEvent(now, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // Each call must return true (handled). The same objects must reach the player in order,
        // and touch appears twice, once from onTouchEvent and once from onGenericMotionEvent.
        assertTrue(activity.dispatchKeyEvent(back));
        assertTrue(activity.dispatchKeyEvent(backUp));
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));

        assertEquals(Arrays.asList(back, backUp, multiple, touch, touch), player.injectedEvents);
    }
}
