package com.order.fastcadence.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key to object store: each value is serialized and kept as Base64 in a private preferences file.
 * init must run once at start-up before getInstance is used.
 */
public class SharedPreUtil {
    private static final String PREFS_NAME = "fastcadence_objects";
    private static SharedPreUtil instance;
    private SharedPreferences prefs;

    private SharedPreUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the static instance from holding an activity.
        instance = new SharedPreUtil(context.getApplicationContext());
    }

    public static SharedPreUtil getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // value and everything it references must be Serializable. Otherwise the write throws,
            // is only logged, and the key keeps its previous value.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // commit writes to disk synchronously and blocks the calling thread until it finishes.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            LogUtils.i(PREFS_NAME, "put " + key + ": " + e);
        }
    }

    /**
     * Returns null when the key is missing or its value can no longer be read.
     */
    public Object get(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a class that has changed since the write, or an unreadable stream all
            // end here as null.
            return null;
        }
    }

    public void delete(String key) {
        prefs.edit().remove(key).commit();
    }
}
