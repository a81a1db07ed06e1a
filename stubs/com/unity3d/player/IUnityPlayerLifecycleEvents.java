// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents: the callbacks the engine makes to its host.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
