package com.order.fastcadence.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context; init runs once at start-up.
 */
public class TipToast {
    private static Context sContext;

    public static void init(Context context) {
        // The application context lets a toast appear after the calling screen has closed.
        sContext = context.getApplicationContext();
    }

    /**
     * init must have run first; until then sContext is null.
     */
    public static void shortTip(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void shortTip(int resId) {
        Toast.makeText(sContext, resId, Toast.LENGTH_SHORT).show();
    }
}
