/*
 * Sums and deletes the contents of the app's internal and external cache directories. The size is
 * walked recursively and formatted as a two-decimal KB, MB or GB string. Clearing deletes
 * everything inside each directory but keeps the directories themselves.
 */
package com.fenbelix.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部 cache 目录与外部 cache 目录）的大小与清除
 */
public class DataCleanManager {

    /**
     * 缓存大小，如 "0KB"、"12.5KB"、"1.5MB"
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // Null or missing paths count as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, which is treated as empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static void deleteContents(File dir) {
        // A null dir or a plain file has no listing, so the recursion stops there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first because File.delete fails on a non-empty directory.
            // Failed deletes are ignored.
            deleteContents(file);
            file.delete();
        }
    }

    /**
     * For example, 1023 bytes give "0KB", 1536 give "1.5KB" and 5,242,880 give "5MB". Sizes under
     * 1 KB always show as 0KB.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // stripTrailingZeros turns 5.00 into 5, and toPlainString keeps 10 from printing as 1E+1.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
