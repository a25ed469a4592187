// Stand-in for the ad SDK: no ad network is reached. Once onCreate ran, each kind of ad is loaded and shows as
// a plain placeholder in a colour of its own: banner, icon and native as views added to the activity's window,
// interstitial, video, more games and the exit question as dialogs.
package com.dordevo.adx.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.ads.model.AdBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every load finishes at once and reports success. onCreate marks icon, more, interstitial, video
 * and native as loaded before it returns, and closing an interstitial or video marks it loaded
 * again on the spot. So between onCreate and onDestroy the has methods answer false only while
 * that interstitial or video is on screen. An SDK that fetches ads over the network can report a
 * load only after the ad arrives, and it may never arrive.
 */
public class SDKAgent
{
    private static Activity activity;
    private static AdListener listener;
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, View> shown = new HashMap<>();
    private static boolean homeShowInterstitial = true;
    private static boolean paused;

    public static void setAdListener(AdListener adListener) { listener = adListener; }

    public static void setFacebookAnalytics(boolean enabled) { Log.d("SDKAgent", "facebook analytics " + enabled); }

    public static void setUnityZoneId(String zoneId) { Log.d("SDKAgent", "unity zone " + zoneId); }

    public static void onCreate(Activity a)
    {
        activity = a;
        homeShowInterstitial = true;
        paused = false;
        for (String kind : new String[] {"icon", "more", "interstitial", "video", "native"}) load(kind);
    }

    public static void onPause(Activity a) { paused = true; }

    public static void onResume(Activity a)
    {
        if (paused && homeShowInterstitial) showInterstitial("home");
        paused = false;
    }

    public static void onDestroy(Activity a)
    {
        for (String kind : shown.keySet().toArray(new String[0])) hide(kind);
        loaded.clear();
        activity = null;
    }

    public static void exit(Activity a) { onDestroy(a); }

    public static boolean hasIcon() { return loaded.contains("icon"); }

    public static boolean hasMore() { return loaded.contains("more"); }

    public static boolean hasInterstitial(String placement) { return loaded.contains("interstitial"); }

    public static boolean hasVideo(String placement) { return loaded.contains("video"); }

    public static boolean hasNative(String placement) { return loaded.contains("native"); }

    public static void showBanner(Activity a, int gravity)
    {
        int height = (int) (50 * a.getResources().getDisplayMetrics().density);
        place(a, "banner", Color.rgb(230, 140, 0), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
    }

    public static void hideBanner(Activity a) { hide("banner"); }

    public static void showIcon(Activity a, int w, int h, int x, int y, final IconClickListener iconClickListener)
    {
        place(a, "icon", Color.rgb(30, 150, 60), at(w, h, x, y)).setOnClickListener(v -> iconClickListener.onIconClick());
    }

    public static void hideIcon(Activity a) { hide("icon"); }

    public static void showNative(Activity a, int w, int h, int x, int y, String placement)
    {
        place(a, "native", Color.rgb(120, 50, 160), at(w, h, x, y));
    }

    public static void hideNative(Activity a) { hide("native"); }

    public static void showInterstitial(String placement) { showAd("interstitial", Color.rgb(0, 120, 130)); }

    public static void showInterstitial(boolean unused, int count, String placement) { showInterstitial(placement); }

    public static void showVideo(String placement) { showAd("video", Color.rgb(180, 30, 40)); }

    public static void showMore()
    {
        new AlertDialog.Builder(activity).setView(body("more games", Color.rgb(30, 80, 200))).setPositiveButton("Close", null).show();
    }

    public static void setHomeShowInterstitial(boolean show) { homeShowInterstitial = show; }

    public static void showExit(Activity a, final ExitListener exitListener)
    {
        new AlertDialog.Builder(a).setMessage("Exit the game?").setCancelable(false)
                .setPositiveButton("Yes", (d, w) -> exitListener.onExit())
                .setNegativeButton("No", (d, w) -> exitListener.onNo()).show();
    }

    private static void load(String kind)
    {
        loaded.add(kind);
        listener.onAdLoadSucceeded(new AdBase());
    }

    private static void showAd(final String kind, int color)
    {
        final AdBase ad = new AdBase();
        if (!loaded.remove(kind))
        {
            listener.onAdNoFound(ad);
            return;
        }
        View body = body(kind + " ad", color);
        body.setOnClickListener(v -> listener.onAdClicked(ad));
        new AlertDialog.Builder(activity).setView(body).setCancelable(false).setPositiveButton("Close", (d, w) -> {
            listener.onAdClosed(ad);
            load(kind);
        }).show();
        listener.onAdShow(ad);
    }

    private static TextView body(String text, int color)
    {
        TextView body = new TextView(activity);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight(400);
        return body;
    }

    private static FrameLayout.LayoutParams at(int w, int h, int x, int y)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    private static View place(Activity a, String kind, int color, FrameLayout.LayoutParams params)
    {
        hide(kind);
        View view = new View(a);
        view.setBackgroundColor(color);
        a.addContentView(view, params);
        shown.put(kind, view);
        return view;
    }

    private static void hide(String kind)
    {
        View view = shown.remove(kind);
        if (view != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
