package com.quadevio.opennote.util.file;

import android.content.Context;

import java.io.File;

/**
 * Folder in the app cache for files made only to be shared.
 */
public class CacheDirUtils {

    public static String getLocation(Context context) {
        File folder = new File(context.getCacheDir(), "share");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
