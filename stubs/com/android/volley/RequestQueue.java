// Stand-in for Volley's com.android.volley.RequestQueue: HttpURLConnection on a small worker pool.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs each added request once on a worker thread; exactly one callback is posted to the main looper. */
public class RequestQueue {
    private static final int TIMEOUT_MS = 10_000;

    /**
     * Each request is run once on one of four daemon threads, with no cache lookup and no retry.
     * Volley instead serves cacheable requests through its cache dispatcher and retries timeouts
     * under the request's RetryPolicy.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A running queue (used by toolbox.Volley.newRequestQueue). */
    public RequestQueue() {
    }

    public <T> Request<T> add(final Request<T> request) {
        workers.execute(() -> {
            final Response<T> response = execute(request);
            mainHandler.post(() -> {
                if (response.error == null) {
                    request.deliverResponse(response.result);
                } else if (request.errorListener != null) {
                    request.errorListener.onErrorResponse(response.error);
                }
            });
        });
        return request;
    }

    private static <T> Response<T> execute(Request<T> request) {
        try {
            Response<T> response = request.parseNetworkResponse(perform(request));
            return response != null ? response : Response.<T>error(new VolleyError("no response parsed"));
        } catch (SocketTimeoutException e) {
            return Response.error(new TimeoutError(e));
        } catch (ConnectException | UnknownHostException e) {
            return Response.error(new NoConnectionError(e));
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (Throwable e) {
            return Response.error(new VolleyError(e));
        }
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(request.url)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (request.method == Request.Method.POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                request.writeBody(conn);
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // Here a non-2xx code becomes a VolleyError that carries only a message. Volley's
            // error for such a reply holds the NetworkResponse with its status and body.
            if (code < 200 || code > 299) {
                throw new VolleyError("HTTP " + code + " for " + request.url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null) headers.put(h.getKey(), String.join(", ", h.getValue()));
            }
            return new NetworkResponse(body.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }

    /** As a device stack sends it: space, controls and non-ASCII as UTF-8 %XX; other ASCII ('/', '%', '+') as given. */
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f) {
                sb.append((char) cp);
            } else {
                for (byte b : url.substring(i, i + n).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
                }
            }
            i += n;
        }
        return sb.toString();
    }
}
