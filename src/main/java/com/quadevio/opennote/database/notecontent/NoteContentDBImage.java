package com.quadevio.opennote.database.notecontent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.database.BaseDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.constant.DBConstants;
import com.quadevio.opennote.model.DoubleIDInfo;

import java.util.ArrayList;

/**
 * Image attachments. Cursors are read by position: 0 id, 1 note id, 2 path relative to
 * FileDirUtils.getLocation, 3 create time, 4 update time, 5 delete flag. Reads skip soft-deleted
 * rows.
 */
public class NoteContentDBImage extends BaseDB {

    public NoteContentDBImage(Context context) {
        super(context);
    }

    public NoteContentDBImage(Context context, boolean isSource) {
        super(context, isSource);
    }

    public int insert(NoteDB noteDB, int noteId, String path) {
        int id = insertForDuplicateNote(noteId, path);
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    public int insertForDuplicateNote(int noteId, String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("image_note_id", noteId);
        values.put("image_path", path);
        values.put("image_time_create", now);
        values.put("image_time_update", now);
        values.put("image_is_delete", 0);

        return (int) db.insert(DBConstants.TABLE_NAME_IMAGE, null, values);
    }

    /**
     * Maps the source note id (column 1) through notes and copies the rest. A row whose note was
     * not merged is skipped and 0 is returned; otherwise the new id.
     */
    public int insertForMerge(Cursor cursor, ArrayList<DoubleIDInfo> notes) {
        int noteId = getIdNew(notes, Integer.parseInt(cursor.getString(1)));
        if(noteId <= 0) {
            return 0;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("image_note_id", noteId);
        values.put("image_path", cursor.getString(2));
        values.put("image_time_create", cursor.getString(3));
        values.put("image_time_update", cursor.getString(4));
        values.put("image_is_delete", cursor.getString(5));

        return (int) db.insert(DBConstants.TABLE_NAME_IMAGE, null, values);
    }

    /**
     * Soft delete: the row stays but no read returns it any more.
     */
    public void updateIsDelete(NoteDB noteDB, int noteId, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("image_is_delete", 1);
        values.put("image_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_IMAGE, values, "image_id = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void deleteByNoteId(NoteDB noteDB, int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_IMAGE, "image_note_id = ?", new String[]{String.valueOf(noteId)});
        noteDB.updateTimeUpdate(noteId);
    }

    /**
     * Counts every row not deleted, all notes together.
     */
    public int getCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT image_id FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_is_delete = 0";

        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    public int getCount(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT image_id FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_note_id = ?"
                + " AND image_is_delete = 0";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(noteId)});

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    public boolean contain(int noteId) {
        return getCount(noteId) > 0;
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor getAllNewerFirst(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_note_id = ?"
                + " AND image_is_delete = 0"
                + " ORDER BY image_time_create DESC, image_id DESC";

        return db.rawQuery(query, new String[]{String.valueOf(noteId)});
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor getAllOlderFirst(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_note_id = ?"
                + " AND image_is_delete = 0"
                + " ORDER BY image_time_create ASC, image_id ASC";

        return db.rawQuery(query, new String[]{String.valueOf(noteId)});
    }

    /**
     * Source read for merge: every row not deleted, in id order.
     */
    public Cursor getAllForMerge() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_is_delete = 0"
                + " ORDER BY image_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Merge duplicate check: any local row, deleted ones included, with the same path (column 2).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT image_id FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_path = ?";

        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(2)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }

    /**
     * True when a row not deleted refers to this relative path; sync then copies the file in.
     */
    public boolean itemExisted(String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT image_id FROM " + DBConstants.TABLE_NAME_IMAGE
                + " WHERE image_path = ?"
                + " AND image_is_delete = 0";

        Cursor cursorSearch = db.rawQuery(query, new String[]{path});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
