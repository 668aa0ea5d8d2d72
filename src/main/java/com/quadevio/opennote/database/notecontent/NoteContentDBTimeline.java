/*
 * Stores timeline entries per note, each a subject plus a chosen time in milliseconds that is kept
 * apart from the row's own create and update times. Reads, counts and deleteByNoteId come from
 * NoteContentDBTable with no filter, so deletes here remove rows outright. itemExisted and
 * insertForMerge both read a source cursor by position when merging databases. insert, update and
 * delete bump the note's update time through NoteDB.
 */
package com.quadevio.opennote.database.notecontent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.constant.DBConstants;
import com.quadevio.opennote.model.DoubleIDInfo;

import java.util.ArrayList;

/**
 * Timeline entries. Cursors are read by position: 0 id, 1 note id, 2 subject, 3 time (millis), 4
 * create time, 5 update time.
 */
public class NoteContentDBTimeline extends NoteContentDBTable {

    public NoteContentDBTimeline(Context context) {
        this(context, false);
    }

    public NoteContentDBTimeline(Context context, boolean isSource) {
        // No filter is passed, so every read sees every row of the table.
        super(context, isSource, DBConstants.TABLE_NAME_TIMELINE, "timeline");
    }

    public int insert(NoteDB noteDB, int noteId, String subject, long time) {
        int id = insertForDuplicateNote(noteId, subject, time);
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    /**
     * Create and update times get the same now value; unlike insert, this leaves the note's update
     * time alone.
     */
    public int insertForDuplicateNote(int noteId, String subject, long time) {
        SQLiteDatabase db = this.getWritableDatabase();

        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("timeline_note_id", noteId);
        values.put("timeline_subject", subject);
        values.put("timeline_time", time);
        values.put("timeline_time_create", now);
        values.put("timeline_time_update", now);

        return (int) db.insert(DBConstants.TABLE_NAME_TIMELINE, null, values);
    }

    /**
     * Maps the source note id (column 1) through notes and copies the rest. A row whose note was
     * not merged is skipped and 0 is returned; otherwise the new id.
     */
    public int insertForMerge(Cursor cursor, ArrayList<DoubleIDInfo> notes) {
        // The source note id is read as text and parsed; a null or non-numeric value throws
        // NumberFormatException.
        int noteId = getIdNew(notes, Integer.parseInt(cursor.getString(1)));
        if(noteId <= 0) {
            return 0;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("timeline_note_id", noteId);
        values.put("timeline_subject", cursor.getString(2));
        // Values are copied as text, both timestamps included, so the merged row keeps its source
        // create time, which itemExisted matches on.
        values.put("timeline_time", cursor.getString(3));
        values.put("timeline_time_create", cursor.getString(4));
        values.put("timeline_time_update", cursor.getString(5));

        return (int) db.insert(DBConstants.TABLE_NAME_TIMELINE, null, values);
    }

    public void update(NoteDB noteDB, int noteId, int id, String subject, long time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("timeline_subject", subject);
        values.put("timeline_time", time);
        // Only subject, time and update time change; the create time is kept.
        values.put("timeline_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_TIMELINE, values, "timeline_id = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void delete(NoteDB noteDB, int noteId, int id) {
        // Hard delete through the shared helper, which also bumps the note's update time.
        deleteRow(noteDB, noteId, id);
    }

    /**
     * Merge duplicate check: a local row with the same create time (column 4), subject (column 2)
     * and time (column 3).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT timeline_id FROM " + DBConstants.TABLE_NAME_TIMELINE
                + " WHERE timeline_time_create = ?"
                + " AND timeline_subject = ?"
                + " AND timeline_time = ?";

        // Argument order must match the placeholders: create time, then subject, then time.
        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(4), cursor.getString(2), cursor.getString(3)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
