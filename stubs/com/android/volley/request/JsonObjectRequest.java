// Stand-in for Volley's com.android.volley.request.JsonObjectRequest: reply body parsed as a JSONObject.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {
    private final String mBody;
    private final Response.Listener<JSONObject> mListener;

    /** A non-null jsonRequest is sent as a JSON body (POST only); the app passes null. */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mBody = jsonRequest == null ? null : jsonRequest.toString();
        mListener = listener;
    }

    @Override
    protected void writeBody(HttpURLConnection conn) throws IOException, AuthFailureError {
        if (mBody == null) {
            super.writeBody(conn);
            return;
        }
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(mBody.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
