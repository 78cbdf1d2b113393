/*
 * Turns an AMap location result into a short multi-line message, the city on success or the error
 * code and text otherwise; a null location throws.
 */
package com.order.fastcadence.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果转文字
 */
public class LocationUtils {

    /**
     * 成功时含所在城市；失败时只有错误码和错误信息
     */
    public static String getLocationStr(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            return "定位成功\n城市: " + location.getCity();
        }
        return "定位失败\n错误码: " + location.getErrorCode() + "\n错误信息: " + location.getErrorInfo();
    }
}
