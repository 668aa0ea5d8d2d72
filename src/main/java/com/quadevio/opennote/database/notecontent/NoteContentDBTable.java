/*
 * Shares the id, note-id and create-time queries of the per-note content tables, with every column
 * name built from one prefix. The constructor precomputes two WHERE clauses, whereAll and
 * whereNote, so each read adds the optional filter in one place. Subclasses build their inserts
 * and updates on the protected table and column fields. Writes here that change a note's content
 * call NoteDB.updateTimeUpdate afterwards.
 */
package com.quadevio.opennote.database.notecontent;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.database.BaseDB;
import com.quadevio.opennote.database.NoteDB;

/**
 * A table of one kind of note content, whose columns are named by its prefix, "_" and: id, note_id,
 * ..., time_create, .... A filter, when given, is a condition every read adds (the file tables skip
 * soft-deleted rows); deleteByNoteId still removes all the note's rows.
 */
public abstract class NoteContentDBTable extends BaseDB {

    protected final String table;
    protected final String columnId;
    protected final String columnNoteId;
    protected final String columnTimeCreate;
    private final String whereAll;
    private final String whereNote;

    protected NoteContentDBTable(Context context, boolean isSource, String table, String prefix) {
        this(context, isSource, table, prefix, null);
    }

    protected NoteContentDBTable(Context context, boolean isSource, String table, String prefix, String filter) {
        super(context, isSource);
        this.table = table;
        columnId = prefix + "_id";
        columnNoteId = prefix + "_note_id";
        columnTimeCreate = prefix + "_time_create";
        // Example: prefix "image" with filter "image_is_delete = 0" gives whereAll " WHERE
        // image_is_delete = 0" and whereNote " WHERE image_note_id = ? AND image_is_delete = 0";
        // with no filter whereAll is empty and reads see every row.
        whereAll = filter == null ? "" : " WHERE " + filter;
        whereNote = " WHERE " + columnNoteId + " = ?" + (filter == null ? "" : " AND " + filter);
    }

    /**
     * Hard delete by id; the note id is used only to bump that note's update time.
     */
    protected void deleteRow(NoteDB noteDB, int noteId, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(table, columnId + " = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void deleteByNoteId(NoteDB noteDB, int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(table, columnNoteId + " = ?", new String[]{String.valueOf(noteId)});
        noteDB.updateTimeUpdate(noteId);
    }

    /**
     * Counts every row, all notes together.
     */
    public int getCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        // whereAll applies the filter, so for the file tables soft-deleted rows are left out of
        // this count.
        Cursor cursor = db.rawQuery("SELECT " + columnId + " FROM " + table + whereAll, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    public int getCount(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT " + columnId + " FROM " + table + whereNote;

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(noteId)});

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * True once at least one of this note's rows passes the filter.
     */
    public boolean contain(int noteId) {
        return getCount(noteId) > 0;
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor getAllNewerFirst(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Ties on create time fall back to id, so rows created in the same millisecond keep a
        // stable order.
        String query = "SELECT * FROM " + table + whereNote
                + " ORDER BY " + columnTimeCreate + " DESC, " + columnId + " DESC";

        return db.rawQuery(query, new String[]{String.valueOf(noteId)});
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor getAllOlderFirst(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + table + whereNote
                + " ORDER BY " + columnTimeCreate + " ASC, " + columnId + " ASC";

        return db.rawQuery(query, new String[]{String.valueOf(noteId)});
    }

    /**
     * Source read for merge: every row in id order.
     */
    public Cursor getAllForMerge() {
        SQLiteDatabase db = this.getWritableDatabase();

        // whereAll keeps the filter here too, so a file table's merge source excludes soft-deleted
        // rows.
        String query = "SELECT * FROM " + table + whereAll
                + " ORDER BY " + columnId + " ASC";

        return db.rawQuery(query, null);
    }
}
