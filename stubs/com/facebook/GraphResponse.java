// Stand-in for a Graph request's answer: its JSON, or an error and no JSON.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse
{
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error)
    {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject()
    {
        return jsonObject;
    }

    public FacebookRequestError getError()
    {
        return error;
    }
}
