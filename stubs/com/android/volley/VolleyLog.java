// Stand-in for Volley's com.android.volley.VolleyLog: debug logging that never throws.
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
    private VolleyLog() {
    }

    public static void d(String format, Object... args) {
        try {
            // Logs every call, whereas Volley's VolleyLog.d logs only when VolleyLog.DEBUG is set.
            Log.d("Volley", args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
        } catch (RuntimeException ignored) {
            // logging must never break the caller
        }
    }
}
