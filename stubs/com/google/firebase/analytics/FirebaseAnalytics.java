// Stand-in for Firebase Analytics: nothing is sent; each user property goes to Android's log under "Firebase".
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics
{
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context)
    {
        return instance;
    }

    public void setUserProperty(String name, String value)
    {
        Log.d("Firebase", "user property " + name + "=" + value);
    }
}
