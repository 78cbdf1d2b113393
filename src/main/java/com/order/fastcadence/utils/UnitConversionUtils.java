/*
 * Converts dp to pixels by delegating to CustomDialog.dip2px, so both always give the same value.
 */
package com.order.fastcadence.utils;

import android.content.Context;

public class UnitConversionUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipTopx(Context context, float dpValue) {
        return CustomDialog.dip2px(context, dpValue);
    }
}
