// Stand-in for the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod
{
    /**
     * Only GET here, while the SDK's enum also has POST and DELETE.
     */
    GET
}
