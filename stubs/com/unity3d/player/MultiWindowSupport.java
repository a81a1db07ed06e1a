// Stand-in for the Unity engine's MultiWindowSupport. Whether the game allows resizable windows is a
// setting of the build; here a run sets it (default false). The multi-window mode is the activity's own.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean allowResizableWindow = false;
    private static boolean lastMultiWindowMode = false;

    public static boolean getAllowResizableWindow(Activity activity) {
        return allowResizableWindow;
    }

    public static void saveMultiWindowMode(Activity activity) {
        lastMultiWindowMode = activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !lastMultiWindowMode && activity.isInMultiWindowMode();
    }
}
