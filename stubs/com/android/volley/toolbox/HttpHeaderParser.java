// Stand-in for Volley's com.android.volley.toolbox.HttpHeaderParser: charset of a reply; no cache headers.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.nio.charset.Charset;
import java.util.Map;

public class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** The Content-Type charset if named and supported, else "UTF-8". */
    public static String parseCharset(Map<String, String> headers) {
        if (headers == null) return "UTF-8";
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (!"Content-Type".equalsIgnoreCase(h.getKey()) || h.getValue() == null) continue;
            for (String part : h.getValue().split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) {
                    String cs = kv[1].trim().replace("\"", "");
                    try {
                        if (Charset.isSupported(cs)) return cs;
                    } catch (IllegalArgumentException ignored) {
                        // illegal charset name: fall back to UTF-8
                    }
                }
            }
        }
        // With no charset named, Volley's parser gives ISO-8859-1, not UTF-8.
        return "UTF-8";
    }

    /** Nothing is cached, so there is never an entry. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return null;
    }
}
