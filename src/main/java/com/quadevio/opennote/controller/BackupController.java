/*
 * Keeps three facts of the latest backup as key/value entries through DataController: its time,
 * its note count and its archive size. Each fact has a getter and a setter of the same name that
 * differ only in arguments. Every getter falls back to 0 when nothing was stored, so a fresh
 * install reads 0 for all three.
 */
package com.quadevio.opennote.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

/**
 * Facts of the latest backup, kept through DataController. A time of 0 means no backup yet.
 */
public class BackupController {

    /**
     * Storage keys; changing one leaves any value saved under the old key unread.
     */
    private static final String LATEST_BACKUP_TIME = "LATEST_BACKUP_TIME";
    private static final String LATEST_BACKUP_NOTE_COUNT = "LATEST_BACKUP_NOTE_COUNT";
    private static final String LATEST_BACKUP_FILE_SIZE = "LATEST_BACKUP_FILE_SIZE";

    public static long latestBackupTime(Context context) {
        return DataController.getData(context, LATEST_BACKUP_TIME, 0L);
    }

    public static void latestBackupTime(Context context, long time) {
        DataController.setData(context, LATEST_BACKUP_TIME, time);
    }

    public static int latestBackupNoteCount(Context context) {
        return DataController.getData(context, LATEST_BACKUP_NOTE_COUNT, 0);
    }

    public static void latestBackupNoteCount(Context context, int count) {
        DataController.setData(context, LATEST_BACKUP_NOTE_COUNT, count);
    }

    /**
     * Size of the uploaded archive in bytes.
     */
    public static long latestBackupFileSize(Context context) {
        return DataController.getData(context, LATEST_BACKUP_FILE_SIZE, 0L);
    }

    public static void latestBackupFileSize(Context context, long size) {
        DataController.setData(context, LATEST_BACKUP_FILE_SIZE, size);
    }
}
