/*
 * Receives either the parsed reply or a locally built error result for one request.
 */
package com.talvivel.changsha.volley;

public interface OnApiDataReceivedCallback {
    void onResponse(ResponseResult responseResult);
}
