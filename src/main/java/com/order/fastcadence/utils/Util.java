/*
 * Holds small standalone helpers: two-decimal text, zero padding, the save folder, and writing a
 * bitmap as a PNG file.
 */
package com.order.fastcadence.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {

    /**
     * 保留两位小数，如 25.5 → "25.50"(不分组，小数点与地区无关)
     */
    public static String formatDoubleToTwoDigits(double d) {
        // valueOf goes through the double's shortest decimal text, so 2.675 rounds HALF_UP to
        // "2.68". toPlainString keeps large values out of exponent form.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 一位数前补0，如 5 → "05"
     */
    public static String plusZero(int i) {
        // Pads 0 to 9 to two digits; 10 and above are returned unchanged.
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * 文件保存目录，以分隔符结尾
     */
    public static String getFileSavePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // The external folder is null when shared storage is unavailable, so internal storage is
        // used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * 把图片存成PNG文件
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, and Android ignores the quality value for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
