package com.order.fastcadence.utils;

import android.util.Log;

/**
 * Info-level wrapper over android.util.Log.
 */
public class LogUtils {
    /**
     * A null message is logged as "null" instead of throwing.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
