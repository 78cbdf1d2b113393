// Stand-in for Volley's com.android.volley.NetworkResponse: the raw body and headers of a 2xx reply.
package com.android.volley;

import java.util.Map;

public class NetworkResponse {
    public final byte[] data;
    /** Header names are case-insensitive. */
    public final Map<String, String> headers;

    /**
     * There is no statusCode field here, unlike Volley's NetworkResponse. Only 2xx replies ever
     * reach this object.
     */
    NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
