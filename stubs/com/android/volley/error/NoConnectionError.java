// Stand-in for Volley's com.android.volley.error.NoConnectionError: connection refused or unknown host.
package com.android.volley.error;

public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
