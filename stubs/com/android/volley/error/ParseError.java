// Stand-in for Volley's com.android.volley.error.ParseError: unparseable reply body.
package com.android.volley.error;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
