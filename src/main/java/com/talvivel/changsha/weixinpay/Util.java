/*
 * Encodes a Bitmap as PNG bytes. PNG ignores the quality value 100, and the bitmap is recycled
 * after encoding only when the caller asks.
 */
package com.talvivel.changsha.weixinpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 图片转PNG字节，needRecycle 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, once the bytes are already in the stream.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
