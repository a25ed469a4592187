// Stand-in for Facebook's callback manager: hands each activity result to the callback registered for its
// request code.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager
{
    public interface Callback
    {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback)
    {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) callback.onActivityResult(resultCode, data);
        return callback != null;
    }
}
