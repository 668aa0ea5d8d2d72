/*
 * Builds absolute directory paths for note attachments under the app's external files directory by
 * joining names with the platform separator. There are two parallel trees: "opennote" for local
 * data and "opennote_cloud" for cloud data. Each has an "attachment" folder with image, draw,
 * voice and smallfile subfolders. Every path is rebuilt from the Context on each call, and no
 * directory is created here. The getFolder methods strip the FileUtils root directory string from
 * an absolute path to give a relative one.
 */
package com.quadevio.opennote.util.file;

import android.content.Context;
import android.os.Environment;

import com.ixvovik.util.FileUtils;

import java.io.File;

public class FileDirUtils {

    /**
     * Every path below starts here; passing null asks Android for the app's top-level external
     * files directory rather than a typed subfolder.
     */
    public static String getLocation(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    public static String getPathOpenNote(Context context) {
        return getLocation(context) + File.separator + "opennote";
    }

    public static String getPathOpenNoteCloud(Context context) {
        return getLocation(context) + File.separator + "opennote_cloud";
    }

    public static String getPathAttachment(Context context) {
        return getPathOpenNote(context) + File.separator + "attachment";
    }

    /**
     * This is private, so the cloud attachment subfolders are only reached through the image,
     * draw, voice and smallfile cloud getters.
     */
    private static String getPathAttachmentCloud(Context context) {
        return getPathOpenNoteCloud(context) + File.separator + "attachment";
    }

    public static String getPathAttachmentImage(Context context) {
        return getPathAttachment(context) + File.separator + "image";
    }

    public static String getPathAttachmentImageCloud(Context context) {
        return getPathAttachmentCloud(context) + File.separator + "image";
    }

    // Image attachment path relative to the storage root
    public static String getFolderAttachmentImage(Context context) {
        // replaceAll treats the root string as a regular expression and removes each match, so the
        // leading separator stays, e.g. root "/r" and path "/r/a/image" give "/a/image".
        return getPathAttachmentImage(context).replaceAll(FileUtils.getRootDirectory(), "");
    }

    public static String getPathAttachmentDraw(Context context) {
        return getPathAttachment(context) + File.separator + "draw";
    }

    public static String getPathAttachmentDrawCloud(Context context) {
        return getPathAttachmentCloud(context) + File.separator + "draw";
    }

    // Drawing attachment path relative to the storage root
    public static String getFolderAttachmentDraw(Context context) {
        return getPathAttachmentDraw(context).replaceAll(FileUtils.getRootDirectory(), "");
    }

    public static String getPathAttachmentVoice(Context context) {
        return getPathAttachment(context) + File.separator + "voice";
    }

    public static String getPathAttachmentVoiceCloud(Context context) {
        return getPathAttachmentCloud(context) + File.separator + "voice";
    }

    public static String getPathAttachmentSmallFile(Context context) {
        return getPathAttachment(context) + File.separator + "smallfile";
    }

    public static String getPathAttachmentSmallFileCloud(Context context) {
        return getPathAttachmentCloud(context) + File.separator + "smallfile";
    }

    // App pictures directory relative to the storage root, without a leading separator
    public static String getFolderPictures(Context context) {
        // Removing the root together with the following separator drops the leading slash, e.g.
        // root "/r" and pictures directory "/r/p/Pictures" give "p/Pictures".
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath().replaceAll(FileUtils.getRootDirectory() + File.separator, "");
    }

}
