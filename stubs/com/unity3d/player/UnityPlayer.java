// Stand-in for the Unity engine's player view: no engine runs here. It shows one solid colour where the
// game would draw, logs the activity's lifecycle and input calls under "UnityPlayer", and logs what the
// game's scripts would receive from UnitySendMessage under "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(40, 60, 120));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void pause() { Log.d("UnityPlayer", "pause"); }

    public void resume() { Log.d("UnityPlayer", "resume"); }

    public void quit() { Log.d("UnityPlayer", "quit"); }

    public void configurationChanged(Configuration newConfig) { Log.d("UnityPlayer", "configurationChanged " + newConfig); }

    public void windowFocusChanged(boolean hasFocus) { Log.d("UnityPlayer", "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event)
    {
        Log.d("UnityPlayer", "injectEvent " + event);
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
