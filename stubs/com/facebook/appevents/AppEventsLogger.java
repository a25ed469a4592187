// Stand-in for Facebook's app events: nothing is sent; each event goes to Android's log under "AppEvents"
// with the values given.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger
{
    public static void activateApp(Application application)
    {
        Log.d("AppEvents", "activateApp " + application.getPackageName());
    }

    public static void setUserID(String userID)
    {
        Log.d("AppEvents", "setUserID " + userID);
    }

    public static AppEventsLogger newLogger(Context context)
    {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters)
    {
        Log.d("AppEvents", "logPurchase " + purchaseAmount + " " + currency + " " + parameters);
    }

    public static void updateUserProperties(Bundle userProperties, GraphRequest.Callback callback)
    {
        Log.d("AppEvents", "updateUserProperties " + userProperties);
        // Calls back at once with neither JSON nor error, whereas the SDK calls back only after
        // sending a Graph request.
        callback.onCompleted(new GraphResponse(null, null));
    }
}
