// Stand-in for Volley's com.android.volley.error.NetworkError: network failure.
package com.android.volley.error;

public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
