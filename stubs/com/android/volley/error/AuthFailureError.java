// Stand-in for Volley's com.android.volley.error.AuthFailureError: the type in Request.getParams()'s throws clause.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
