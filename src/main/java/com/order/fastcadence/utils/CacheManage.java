/*
 * Stores strings and JSON objects as files in the app's cache directory, one file per key, through
 * a lazily created singleton. JSON is saved as its text form and parsed back on read. Read and
 * write failures are logged and reported as false or null instead of being thrown.
 */
package com.order.fastcadence.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheManage {
    private static final String TAG = "CacheManage";
    private static CacheManage manage = null;
    private Context mContext = null;
    private CacheManage(Context context){
        mContext = context;
    }
    /**
     * The first context passed is kept; later calls ignore their argument.
     */
    public static CacheManage getManage(Context context){
        if(manage == null){
            manage = new CacheManage(context);
        }
        return manage;
    }

    /**
     * Overwrites any file with the same key; the value is encoded with the platform default
     * charset and must be non-null. Returns true only when both the write and the close succeed.
     */
    public boolean saveCache(String key, String value){
        File cachePath = mContext.getCacheDir();
        File cacheFile = new File(cachePath, key);
        FileOutputStream outputStream;
        boolean status = false;
        try {
            outputStream = new FileOutputStream(cacheFile);
            outputStream.write(value.getBytes());
            outputStream.close();
            status = true;
        } catch (IOException e) {
            LogUtils.i(TAG, e.getMessage());
        }
        return status;
    }
    public boolean saveJsonCache(String key, JSONObject t){
        return saveCache(key,t.toJSONString());
    }
    public JSONObject getJsonCache(String key){
        JSONObject json = new JSONObject();
        // Returns null when the file is missing or unreadable.
        if(loadCache(key)!=null) {
            json = JSONObject.parseObject(loadCache(key));
            return json;
        }
        return null;
    }
    public String loadCache(String key){
        String data = null;
        File cachePath = mContext.getCacheDir();
        File cacheFile = new File(cachePath, key);
        FileInputStream inStream;
        try {
            inStream = new FileInputStream(cacheFile);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            outStream.close();
            inStream.close();
            data = outStream.toString();
        } catch (IOException e) {
            LogUtils.i(TAG, e.getMessage());
        }
        return data;
    }
}
