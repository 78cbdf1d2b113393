// Stand-in for Volley's com.android.volley.error.VolleyError: base of every request failure.
package com.android.volley.error;

/**
 * There is no networkResponse field here, unlike Volley's, so an HTTP failure carries its code
 * only in the message.
 */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
