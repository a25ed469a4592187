// Stand-in for TalkingData's game analytics: nothing is sent; every event goes to Android's log under
// "TalkingData" with the values given. The device id is made once and kept for the installed app.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TalkingDataGA
{
    public static void init(Context context, String appId, String channelId)
    {
        log("init " + appId + " " + channelId);
    }

    public static String getDeviceId(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceId", null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void onEvent(String eventId)
    {
        log("event " + eventId);
    }

    static void log(String event)
    {
        Log.d("TalkingData", event);
    }
}
