// Stand-in for Facebook's Graph requests: no Graph server is reached. A request answers on the main thread
// from the signed-in user's profile that the current access token holds: "me" with the profile,
// "/{id}/picture" with the profile's "picture" ({"data":{"url": ...}}); with no token, for another user or
// another path, with an error and no JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest
{
    public interface Callback
    {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and HTTP method are dropped here, whereas the SDK sends them with the
     * request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
    {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback)
    {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters)
    {
        // the answer is the whole profile, whatever fields are asked for
    }

    public String getVersion()
    {
        return "v3.0";
    }

    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer()
    {
        if (accessToken == null)
            return new GraphResponse(null, new FacebookRequestError("OAuthException", "An active access token is needed"));
        JSONObject profile = accessToken.profile;
        if (graphPath.equals("me"))
            return new GraphResponse(profile, null);
        if (graphPath.equals("/" + accessToken.getUserId() + "/picture") && profile.has("picture"))
            return new GraphResponse(profile.optJSONObject("picture"), null);
        return new GraphResponse(null, new FacebookRequestError("GraphMethodException", "Unsupported request: " + graphPath));
    }
}
