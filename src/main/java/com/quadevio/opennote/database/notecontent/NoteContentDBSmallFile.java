/*
 * Stores small-file attachments, each a subject and a relative path per note, on top of the shared
 * file-table logic. The constructor's field list fixes both the column order insertRow fills and
 * the cursor positions that merge reads. insert and update also bump the owning note's update
 * time; insertForDuplicateNote does not.
 */
package com.quadevio.opennote.database.notecontent;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.constant.DBConstants;

/**
 * Small-file attachments. Cursors are read by position: 0 id, 1 note id, 2 subject, 3 path, 4
 * create time, 5 update time, 6 delete flag.
 */
public class NoteContentDBSmallFile extends NoteContentDBFile {

    public NoteContentDBSmallFile(Context context) {
        this(context, false);
    }

    public NoteContentDBSmallFile(Context context, boolean isSource) {
        // Field order matters: subject lands in column 2 and path in column 3, and the last field
        // becomes the path column that itemExisted matches on.
        super(context, isSource, DBConstants.TABLE_NAME_SMALL_FILE, "small_file", "subject", "path");
    }

    public int insert(NoteDB noteDB, int noteId, String subject, String path) {
        int id = insertForDuplicateNote(noteId, subject, path);
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    public int insertForDuplicateNote(int noteId, String subject, String path) {
        return insertRow(noteId, subject, path);
    }

    /**
     * Overwrites both fields by id; the delete flag and create time keep their values.
     */
    public void update(NoteDB noteDB, int noteId, int id, String subject, String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("small_file_subject", subject);
        values.put("small_file_path", path);
        values.put("small_file_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_SMALL_FILE, values, "small_file_id = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }
}
