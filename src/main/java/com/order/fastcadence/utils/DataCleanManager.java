/*
 * Measures and empties the app's storage folders. Sizes are summed recursively over a file tree
 * and printed in megabytes. Deletion goes through one helper that either empties whole subtrees or
 * touches only the top-level files.
 */
package com.order.fastcadence.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

    /**
     * 文件夹(含子文件夹)的大小，如 "1.5M"；不存在时为 "0.0M"
     */
    public static String getCacheSize(File file) {
        // Divides the byte total by 1048576: 1572864 bytes gives "1.5M". Locale.US keeps the
        // decimal point a dot.
        return String.format(Locale.US, "%.1fM", getFolderSize(file) / 1048576.0);
    }

    private static long getFolderSize(File file) {
        // listFiles returns null for a plain file, a missing path or an unreadable folder, so the
        // recursion ends there with File.length, which is 0 for a missing path.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /** 清除 /data/data/包名/cache 下的内容 */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir(), true);
    }

    /** 清除 /data/data/包名/files 下的内容 */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir(), true);
    }

    /** 清除外部存储上的应用缓存(/mnt/sdcard/Android/data/包名/cache) */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir(), true);
        }
    }

    /** 只删除文件夹 path 里直接存放的文件，不进子文件夹 */
    public static void cleanCustomCache(String path) {
        deleteFilesByDirectory(new File(path), false);
    }

    private static void deleteFilesByDirectory(File directory, boolean recursive) {
        // A null directory, as getExternalCacheDir can return, or one that can't be listed, makes
        // this a no-op.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                if (!recursive) {
                    continue;
                }
                // A subfolder's contents are removed first because File.delete cannot remove a
                // folder that still holds anything.
                deleteFilesByDirectory(item, true);
            }
            // Failures are not reported, so a file that can't be removed simply stays.
            item.delete();
        }
    }
}
