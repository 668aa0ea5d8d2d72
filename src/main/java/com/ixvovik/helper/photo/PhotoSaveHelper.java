package com.ixvovik.helper.photo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixvovik.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes bitmaps to files. Each method returns the written file's path, or null when writing
 * fails. They block, so callers run them off the UI thread.
 */
public class PhotoSaveHelper {
    /** JPEG into folder, a path relative to the external storage root. */
    public static String savePhotoToFolder(String folder, String fileName, Bitmap bitmap, int quality) {
        return save(new File(new File(FileUtils.getRootDirectory(), folder), fileName), bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /** PNG into folder, a path relative to the external storage root. */
    public static String savePhotoPNGToFolder(String folder, String fileName, Bitmap bitmap) {
        return save(new File(new File(FileUtils.getRootDirectory(), folder), fileName), bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /** JPEG into fileDst. */
    public static String savePhoto(Activity activity, File fileDst, Bitmap bitmap) {
        return save(fileDst, bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    private static String save(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out) ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
