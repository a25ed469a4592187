// Stand-in for Facebook's access token: the signed-in user's id, the permissions granted, and (as no Graph
// server is reached) the user's Graph profile, which GraphRequest answers from.
package com.facebook;

import org.json.JSONObject;

import java.util.Set;

public class AccessToken
{
    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;
    final JSONObject profile;

    public AccessToken(String userId, Set<String> permissions, JSONObject profile)
    {
        this.userId = userId;
        this.permissions = permissions;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }

    public String getUserId()
    {
        return userId;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    @Override
    public String toString()
    {
        return "AccessToken{" + userId + " " + permissions + "}";
    }
}
