// Stand-in for the error a Graph request answers with.
package com.facebook;

public class FacebookRequestError
{
    private final String errorType;
    private final String errorMessage;

    public FacebookRequestError(String errorType, String errorMessage)
    {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorType()
    {
        return errorType;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
