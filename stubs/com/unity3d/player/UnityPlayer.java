/*
 * Stand-in for Unity's UnityPlayer (the Unity player library is not served here): prints each
 * message the SDK sends to the game's scene.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "UnitySendMessage " + gameObject + "." + methodName + ": " + message;
        System.out.println(line);
        Log.i("UnityPlayer", line);
    }
}
