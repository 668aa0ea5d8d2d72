package com.quadevio.opennote.util;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions each feature asks for on the running Android version. An empty list
 * means nothing has to be asked.
 */
public class PermissionUtils {

    public static String[] getListPermissionCamera() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getListPermissionPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getListPermissionStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Reminders post a notification, which needs a permission from Android 13.
     */
    public static String[] getListPermissionAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }
        return new String[0];
    }

    public static String[] getListPermissionRecordAudio() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
