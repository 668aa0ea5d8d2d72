package com.ixvovik.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** The external storage root, without a trailing separator. */
    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The extension without the dot, or "" when the name has none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
