// Stand-in for Volley's com.android.volley.error.TimeoutError: socket timeout.
package com.android.volley.error;

public class TimeoutError extends VolleyError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
