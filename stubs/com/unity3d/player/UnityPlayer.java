/*
 * Stand-in for com.unity3d.player.UnityPlayer, which comes with the Unity engine: the game sets
 * currentActivity, and UnitySendMessage prints its three arguments on one line.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + " " + method + " " + message);
    }
}
