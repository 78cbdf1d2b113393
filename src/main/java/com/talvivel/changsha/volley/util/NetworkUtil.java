/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager;
 * no active network at all counts as not connected.
 */
package com.talvivel.changsha.volley.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetWorking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
