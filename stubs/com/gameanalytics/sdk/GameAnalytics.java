// Stand-in for GameAnalytics: nothing is sent; every call goes to Android's log under "GameAnalytics" with the
// values given.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics
{
    public static void configureBuild(String build)
    {
        Log.d("GameAnalytics", "build " + build);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey)
    {
        // The secret key is dropped here, whereas the SDK uses it to sign the events it sends.
        Log.d("GameAnalytics", "initialize " + gameKey);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression)
    {
        Log.d("GameAnalytics", "progression " + status + " " + progression);
    }

    public static void addDesignEventWithEventId(String eventId)
    {
        Log.d("GameAnalytics", "design " + eventId);
    }
}
