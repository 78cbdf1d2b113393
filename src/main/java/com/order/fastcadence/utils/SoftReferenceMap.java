/*
 * A map whose values are held through soft references, so the garbage collector may drop them
 * under memory pressure. Entries live in the temp map rather than in the inherited table, and get,
 * containsKey, put and clear are overridden to use it.
 */
package com.order.fastcadence.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap <K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;
    private HashMap<K, MySoftReference<V>> temp = new HashMap<K, MySoftReference<V>>();
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    @Override
    public V get(Object key) {
        clearNullSoftReference();
        MySoftReference<V> sr = this.temp.get(key);
        // A cleared reference yields null, the same as a missing key.
        return sr != null ? sr.get() : null;
    }

    @Override
    public boolean containsKey(Object key) {
        this.clearNullSoftReference();
        MySoftReference<V> sr = this.temp.get(key);
        if (sr != null) {
            V v = sr.get();
            if (v != null) {
                return true;
            }else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public V put(K key, V value) {
        MySoftReference<V> sr = new MySoftReference<V>(key, value, queue);
        this.temp.put(key, sr);
        // Always returns null rather than any previous value.
        return null;
    }

    @Override
    public void clear() {
        this.temp.clear();
    }

    /**
     * Drains the references the collector has cleared and enqueued, and removes their keys from
     * temp.
     */
    private void clearNullSoftReference() {
        MySoftReference<V> poll = (MySoftReference<V>) this.queue.poll();
        while (poll != null) {
            this.temp.remove(poll.key);
            poll = (MySoftReference<V>) this.queue.poll();
        }
    }

    private class MySoftReference<V> extends SoftReference<V> {
        /**
         * Kept so that a cleared reference can find its own map entry.
         */
        Object key;

        public MySoftReference(Object key, V value, ReferenceQueue<? super V> q) {
            super(value, q);
            this.key = key;
        }
    }
}
