// Stand-in for Volley's com.android.volley.Request, used by DingCaiJsonObjectRequest and NormalPostRequest.
package com.android.volley;

import com.android.volley.error.AuthFailureError;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** One HTTP request; RequestQueue runs it on a worker thread and answers on the main thread. */
public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    final int method;
    final String url;
    final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Nothing is cached here anyway. */
    public void setShouldCache(boolean shouldCache) {
    }

    /** Tags are never read (no cancelling). */
    public void setTag(Object tag) {
    }

    /** POST form fields; null means an empty form. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** Worker thread. A Response.error goes to the ErrorListener. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Main thread, on success. */
    protected abstract void deliverResponse(T response);

    /**
     * Stand-in hook (called by RequestQueue for POST only): sets Content-Type and writes the body.
     * Default: getParams() as a UTF-8 form, a null value sent as "key=".
     */
    protected void writeBody(HttpURLConnection conn) throws IOException, AuthFailureError {
        Map<String, String> params = getParams();
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
                // A null value is sent as "key=" here, whereas Volley's own body encoding fails on
                // a null value.
                if (e.getValue() != null) sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
