package com.quadevio.opennote.database.notecontent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.model.DoubleIDInfo;

import java.util.ArrayList;

/**
 * Attachments kept as files (image, draw, voice, small file). Each table's columns are its prefix,
 * "_" and: id, note_id, the fields (path last, relative to FileDirUtils.getLocation), time_create,
 * time_update, is_delete. Cursors are read by position in that order. Reads skip soft-deleted
 * rows.
 */
public abstract class NoteContentDBFile extends NoteContentDBTable {

    private final String[] fields;
    private final String columnPath;
    private final String columnTimeUpdate;
    private final String columnIsDelete;

    protected NoteContentDBFile(Context context, boolean isSource, String table, String prefix, String... fields) {
        super(context, isSource, table, prefix, prefix + "_is_delete = 0");
        this.fields = new String[fields.length];
        for(int i = 0; i < fields.length; i++) {
            this.fields[i] = prefix + "_" + fields[i];
        }
        columnPath = this.fields[fields.length - 1];
        columnTimeUpdate = prefix + "_time_update";
        columnIsDelete = prefix + "_is_delete";
    }

    /**
     * Inserts a row not deleted, created and updated now, with one value per field; returns the new
     * id.
     */
    protected int insertRow(int noteId, String... values) {
        SQLiteDatabase db = this.getWritableDatabase();

        long now = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnNoteId, noteId);
        for(int i = 0; i < fields.length; i++) {
            contentValues.put(fields[i], values[i]);
        }
        contentValues.put(columnTimeCreate, now);
        contentValues.put(columnTimeUpdate, now);
        contentValues.put(columnIsDelete, 0);

        return (int) db.insert(table, null, contentValues);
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
        values.put(columnNoteId, noteId);
        int column = 2;
        for(String field : fields) {
            values.put(field, cursor.getString(column++));
        }
        values.put(columnTimeCreate, cursor.getString(column++));
        values.put(columnTimeUpdate, cursor.getString(column++));
        values.put(columnIsDelete, cursor.getString(column));

        return (int) db.insert(table, null, values);
    }

    /**
     * Soft delete: the row stays but no read returns it any more.
     */
    public void updateIsDelete(NoteDB noteDB, int noteId, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(columnIsDelete, 1);
        values.put(columnTimeUpdate, System.currentTimeMillis());

        db.update(table, values, columnId + " = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }

    /**
     * Merge duplicate check: any local row, deleted ones included, with the same path (the column
     * after the other fields).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT " + columnId + " FROM " + table
                + " WHERE " + columnPath + " = ?";

        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(fields.length + 1)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }

    /**
     * True when a row not deleted refers to this relative path; sync then copies the file in.
     */
    public boolean itemExisted(String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT " + columnId + " FROM " + table
                + " WHERE " + columnPath + " = ?"
                + " AND " + columnIsDelete + " = 0";

        Cursor cursorSearch = db.rawQuery(query, new String[]{path});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
