/*
 * Maps a Volley error object to a user-facing network message.
 */
package com.talvivel.changsha.volley.util;

import android.content.Context;

import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;

/**
 * 提供通用 Volley 错误判断
 */
public class VolleyErrorHelper {
  /**
   * A timeout gets a "connection timed out" message, and every other error, network-related or
   * not, gets the same generic "check your network" text.
   */
  public static String getMessage(Object error, Context context) {
    if (error instanceof TimeoutError) { // 如果是超时
      return "网络连接超时";
    } else if (isNetworkProblem(error)) {
      return "网络异常，请检查网络";
    }
    return "网络异常，请检查网络";
  }

  private static boolean isNetworkProblem(Object error) {
    return (error instanceof NetworkError) || (error instanceof NoConnectionError);
  }
}
