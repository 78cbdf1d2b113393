/*
 * Sends Volley requests to one backend whose base URL and Context are set once through
 * initDingCaiApi. Each JSON reply is parsed with fastjson into the ResponseResult subclass given
 * for that request, and the result goes to an OnApiDataReceivedCallback. The upload constructor
 * queues a multipart POST at once, while the other constructor only stores its settings until
 * startToRequest sends a form POST or a GET. Success and error listeners both end in the same
 * callback. The Context, base URL and request queue are static and shared by every instance.
 */
package com.talvivel.changsha.volley;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.talvivel.changsha.volley.util.VolleyErrorHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class DingCaiJsonObjectRequest {


    /**
     * Code set on every locally built result, for a parse failure and for a network error alike.
     */
    public static final String PARSE_DATA_FAILED = "1001";
    public static final String TAG = "Talvivel_Changsha_Volley";

    /**
     * Read when a request is constructed, so initDingCaiApi must run first or the URL is just the
     * sub-link.
     */
    private static String sServerUrl = "";
    public static Context mContext;
    private String mRequestUrl;
    private boolean mIsGetMethod;
    private HashMap<String, String> mRequestParameters;
    OnApiDataReceivedCallback mCallback;


    /**
     * Built lazily from mContext and shared by all requests; stays null while mContext is null.
     */
    private static RequestQueue mRequestQueue;
    private Class<? extends ResponseResult> mResponseDataBeanClass;


    public static void initDingCaiApi(Context context, String serverUrl) {
        mContext = context;
        sServerUrl = serverUrl;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null && mContext != null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    /**
     * Field initializers run before this body, so the listeners passed here are already set. Sends
     * filePath as the headimg file part, with userid and ticket as string fields, uncached, and
     * the reply goes through the string listener.
     */
    public DingCaiJsonObjectRequest(String subLink, String filePath, String userid, String ticket, Class<? extends ResponseResult> responseDataClass, OnApiDataReceivedCallback callback) {

        mRequestUrl = sServerUrl + subLink;
        mCallback = callback;
        mResponseDataBeanClass = responseDataClass;

        SimpleMultiPartRequest jsonObjectRequest = new SimpleMultiPartRequest(Request.Method.POST, mRequestUrl, mMultiPartResponseLister, mErrorLister);
        jsonObjectRequest.addFile("headimg",filePath);
        jsonObjectRequest.addStringParam("userid",userid);
        jsonObjectRequest.addStringParam("ticket",ticket);
        jsonObjectRequest.setShouldCache(false);
        addToRequestQueue(jsonObjectRequest,TAG);
        VolleyLog.d(TAG, "Error: ");
    }

    /**
     * Only stores its arguments; nothing is sent until startToRequest.
     */
    public DingCaiJsonObjectRequest(boolean isGet, String subLink, HashMap<String, String> requestParameters, Class<? extends ResponseResult> responseDataClass, OnApiDataReceivedCallback callback) {

        mRequestParameters = requestParameters;
        mRequestUrl = sServerUrl + subLink;
        mCallback = callback;
        mResponseDataBeanClass = responseDataClass;
        mIsGetMethod = isGet;



    }

    /**
     * Any exception, including JSON that cannot fill the target class, gives a ResponseResult with
     * PARSE_DATA_FAILED and empty info.
     */
    private Response.Listener mResponseLister = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {

            ResponseResult res = null;
            try {
                JSONObject data = new JSONObject(response.toString());
                res = JSON.parseObject(data.toString(), mResponseDataBeanClass);

            } catch (Exception e) {
                e.printStackTrace();
                res = new ResponseResult(PARSE_DATA_FAILED, "");
            }

            Log.d(TAG, response.toString());

            mCallback.onResponse(res);
        }
    };

    private Response.Listener mMultiPartResponseLister = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            ResponseResult res = null;
            try {
                // Building a JSONObject first sends a body that is not a JSON object into the
                // failure path before fastjson sees it.
                JSONObject object = new JSONObject(response.toString());
                Log.i("MultiPartResponseResult",object.toString());
                res = JSON.parseObject(response, mResponseDataBeanClass);

            } catch (Exception e) {
                e.printStackTrace();
                res = new ResponseResult(PARSE_DATA_FAILED, "");
            }


            mCallback.onResponse(res);
        }
    };
    private Response.ErrorListener mErrorLister = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d(TAG, "Error: " + error.getMessage());
            // The user-facing text comes from VolleyErrorHelper and becomes the result's info,
            // with the same code as a parse failure.
            String ERROR = VolleyErrorHelper.getMessage(error, mContext);

            ResponseResult errorResult = new ResponseResult(PARSE_DATA_FAILED, ERROR);

            mCallback.onResponse(errorResult);

        }
    };

    private <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }


    public void startToRequest() {
        if (!mIsGetMethod) {
            // Parameters go in the POST body through NormalPostRequest, and caching is off, as it
            // is for every request here.
            Request jsonObjectRequest = new NormalPostRequest(mRequestUrl, mResponseLister, mErrorLister, mRequestParameters);
            jsonObjectRequest.setShouldCache(false);
            addToRequestQueue(jsonObjectRequest, TAG);
        } else {
            // GET parameters are appended to the URL as key/value/ path segments, each value encoded
            if (null != mRequestParameters && !mRequestParameters.isEmpty() && mIsGetMethod) {
                // Example: sub-link "list/" with {page: "2"} becomes "list/page/2/" after the base
                // URL. With several keys, HashMap order sets the segment order, and keys are not
                // encoded. mRequestUrl itself grows, so start each instance once.
                for (String key : mRequestParameters.keySet()) {
                    mRequestUrl += key + "/" + Uri.encode(mRequestParameters.get(key)) + "/";
                    Log.i(TAG, mRequestUrl);

                }

            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, mRequestUrl, null, mResponseLister, mErrorLister);
            Log.i(TAG, mRequestUrl);

            jsonObjReq.setShouldCache(false);
            addToRequestQueue(jsonObjReq, TAG);
        }
    }
}
