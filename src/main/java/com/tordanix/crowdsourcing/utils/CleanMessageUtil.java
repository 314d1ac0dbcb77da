/*
 * Measures and empties the internal and external cache folders by walking each folder tree
 * recursively. The size is the sum of all file lengths, scaled by 1024 from KB up to TB and
 * rounded to two decimals. Clearing deletes depth-first and leaves the two folders in place.
 */
package com.tordanix.crowdsourcing.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: the internal and the external cache folder (images, web and Glide caches).
 */
public class CleanMessageUtil {

    /**
     * The size of both cache folders as text, e.g. "0KB", "512.25KB", "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when that storage is unavailable; getFolderSize
        // counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null folder or an unreadable listing deletes nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first, because File.delete fails on a non-empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file, whose own length is then the size.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Example: 3355443 bytes is 3276.8 KB, which is not below 1024, so one more division gives
        // 3.2 MB. Scaling stops at TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Anything under 1024 bytes shows as "0KB" rather than as a fraction.
        if (value < 1 && unit == 0) {
            return "0KB";
        }
        // HALF_UP to two places, then trailing zeros are stripped: 3.20 becomes "3.2".
        // toPlainString keeps 1000.00 as "1000", not "1E+3".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
