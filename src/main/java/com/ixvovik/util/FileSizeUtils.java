/*
 * Sums file sizes on disk and formats a byte count in units from B up to TB.
 */
package com.ixvovik.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Adds file lengths recursively. listFiles returns null for a folder it cannot read, so that
     * folder counts as 0.
     */
    public static long getFolderSize(File folder) {
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    public static String getFileSizeString(File file) {
        return getFileSizeString(file.length());
    }

    /** e.g. 12288 gives "12 KB". */
    public static String getFileSizeString(long bytes) {
        double size = bytes;
        int unit = 0;
        // Divides by 1024 up to TB: 1536 gives "1.5 KB", and values past TB stay in TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // The "#,##0.#" pattern shows at most one decimal place and groups thousands.
        return new DecimalFormat("#,##0.#").format(size) + " " + UNITS[unit];
    }
}
