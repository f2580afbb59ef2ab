// Stand-in for the Unity engine's UnityPlayer, which no registry serves: only UnitySendMessage,
// which writes each message for the game (object, method, value) to the Android log under the tag Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
