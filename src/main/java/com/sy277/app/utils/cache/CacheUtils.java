/*
 * Measures and empties cache folders by walking File trees recursively, and turns byte counts into
 * short B/KB/MB/GB labels for display.
 */
package com.sy277.app.utils.cache;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of cache folders.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /** Deletes everything inside the folder (the folder stays); true when it is empty afterwards. */
    public static boolean deleteFolder(File folder) {
        // A null or missing folder gives false.
        if (folder == null || !folder.exists()) {
            return false;
        }
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        String[] left = folder.list();
        // A null listing, for a path that is not a directory or cannot be read, also counts as
        // empty.
        return left == null || left.length == 0;
    }

    private static void deleteRecursively(File file) {
        // Children go first because File.delete fails on a non-empty directory; individual
        // failures are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        file.delete();
    }

    /** Total bytes of the files under the folder. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        // A plain file adds its own length and ends the recursion.
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** 0B, 512B, 1.5KB, 12.34MB, 1.2GB. */
    public static String formatSize(long bytes) {
        // Up to two decimals: 1536 gives "1.5KB" and 1048576 gives "1MB".
        DecimalFormat df = new DecimalFormat("0.##");
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
