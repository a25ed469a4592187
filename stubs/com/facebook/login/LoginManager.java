// Stand-in for Facebook's login: no sign-in server is reached. A login starts Facebook's login screen for a
// result; its OK answer carries the signed-in user's Graph profile as JSON (EXTRA_PROFILE, with at least an
// "id") and becomes the current access token, with the permissions asked for.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager
{
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_PROFILE = "profile";
    public static final int REQUEST_CODE = 0xFB1;

    private static final LoginManager instance = new LoginManager();

    private Collection<String> permissions;

    public static LoginManager getInstance()
    {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK)
            {
                callback.onCancel();
                return;
            }
            String profile = data == null ? null : data.getStringExtra(EXTRA_PROFILE);
            try
            {
                if (profile == null) throw new JSONException("no profile in the login answer");
                JSONObject json = new JSONObject(profile);
                // Every permission asked for goes into the token, whereas the SDK's token holds
                // only the permissions the user granted.
                AccessToken token = new AccessToken(json.getString("id"), new HashSet<>(permissions), json);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            catch (JSONException e)
            {
                callback.onError(new FacebookException(e.getMessage()));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        this.permissions = permissions;
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut()
    {
        AccessToken.setCurrentAccessToken(null);
    }
}
