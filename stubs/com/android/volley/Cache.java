// Stand-in for Volley's com.android.volley.Cache: only the Cache.Entry type (nothing is cached).
package com.android.volley;

public final class Cache {
    private Cache() {
    }

    /**
     * Entry has no fields here, unlike Volley's, which holds the cached body, etag and expiry
     * times.
     */
    public static final class Entry {
        private Entry() {
        }
    }
}
