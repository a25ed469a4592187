// Stand-in for the result of a Facebook login: the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * There is no getAccessToken here, unlike the SDK's LoginResult.
 */
public class LoginResult
{
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken)
    {
        this.accessToken = accessToken;
    }

    @Override
    public String toString()
    {
        return "LoginResult{" + accessToken + "}";
    }
}
