/*
 * Volley request that POSTs the given map as form parameters and turns the reply body into a
 * JSONObject. getParams hands the map to Volley to encode. parseNetworkResponse decodes the bytes
 * with the charset from the response headers and attaches cache information. Any decoding or JSON
 * failure becomes a ParseError for the error listener, and on success deliverResponse passes the
 * object to the listener.
 */
package com.talvivel.changsha.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * POST request that sends its parameters as a form and reads the reply as a JSON object.
 */
public class NormalPostRequest extends Request<JSONObject> {
    private Map<String, String> mMap;
    private Response.Listener<JSONObject> mListener;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> map) {
        super(Request.Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the response's Content-Type header by HttpHeaderParser.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache entries are built from the response headers, so the server's cache headers
            // decide whether Volley may reuse this reply.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley delivers this on its delivery thread, normally the main thread.
        mListener.onResponse(response);
    }
}
