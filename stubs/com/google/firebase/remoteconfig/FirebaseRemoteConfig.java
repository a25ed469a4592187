// Stand-in for Firebase Remote Config: no console is reached. CONSOLE holds the values the console would serve,
// empty until a test's own call fills it; fetch() completes with them, activateFetched() makes them active.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    public static final Map<String, String> CONSOLE = new HashMap<>();

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance()
    {
        return instance;
    }

    public Task<Void> fetch()
    {
        fetched = new HashMap<>(CONSOLE);
        return new Task<>(true);
    }

    public boolean activateFetched()
    {
        active = fetched;
        // Always true here, whereas the SDK returns false when nothing was fetched or the fetched
        // values were already activated.
        return true;
    }

    public String getString(String key)
    {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
