/*
 * Sets up the image loader and then TipToast, both from the given context.
 */
package com.order.fastcadence.utils;

import android.content.Context;

import com.order.fastcadence.http.MImageLoader;

public class Initor {
    public static void init(Context context){
        MImageLoader.initImageLoader(context);
        TipToast.init(context);
    }
}
