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
 * Main checklist items. Cursors are read by position: 0 id, 1 note id, 2 subject, 3 completed
 * (0/1), 4 create time, 5 update time. Writers that get a NoteDB also touch the note's update time.
 */
public class NoteContentDBChecklist extends BaseDB {

    public NoteContentDBChecklist(Context context) {
        super(context);
    }

    public NoteContentDBChecklist(Context context, boolean isSource) {
        super(context, isSource);
    }

    public int insert(NoteDB noteDB, int noteId, String subject) {
        int id = insertForDuplicateNote(noteId, subject, "0");
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    /**
     * Inserts a copy with the given completed flag ("1" or "0") and returns the new id.
     */
    public int insertForDuplicateNote(int noteId, String subject, String completed) {
        SQLiteDatabase db = this.getWritableDatabase();

        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("checklist_note_id", noteId);
        values.put("checklist_subject", subject);
        values.put("checklist_completed", completed);
        values.put("checklist_time_create", now);
        values.put("checklist_time_update", now);

        return (int) db.insert(DBConstants.TABLE_NAME_CHECKLIST, null, values);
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
        values.put("checklist_note_id", noteId);
        values.put("checklist_subject", cursor.getString(2));
        values.put("checklist_completed", cursor.getString(3));
        values.put("checklist_time_create", cursor.getString(4));
        values.put("checklist_time_update", cursor.getString(5));

        return (int) db.insert(DBConstants.TABLE_NAME_CHECKLIST, null, values);
    }

    public void update(NoteDB noteDB, int noteId, int checklistId, String subject, boolean completed) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("checklist_subject", subject);
        values.put("checklist_completed", completed?1:0);
        values.put("checklist_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_CHECKLIST, values, "checklist_id = ?", new String[]{String.valueOf(checklistId)});
        noteDB.updateTimeUpdate(noteId);
    }

    /**
     * Removes the item only; its sub-items are removed by the caller.
     */
    public void delete(NoteDB noteDB, int noteId, int checklistId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_CHECKLIST, "checklist_id = ?", new String[]{String.valueOf(checklistId)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void deleteByNoteId(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_CHECKLIST, "checklist_note_id = ?", new String[]{String.valueOf(noteId)});
    }

    /**
     * Items of a note in creation order. The caller closes the cursor.
     */
    public Cursor getAllOlderFirst(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CHECKLIST
                + " WHERE checklist_note_id = ?"
                + " ORDER BY checklist_time_create ASC, checklist_id ASC";

        return db.rawQuery(query, new String[]{String.valueOf(noteId)});
    }

    public boolean contain(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT checklist_id FROM " + DBConstants.TABLE_NAME_CHECKLIST
                + " WHERE checklist_note_id = ?"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(noteId)});

        int count = cursor.getCount();

        cursor.close();

        return count > 0;
    }

    /**
     * Source read for merge: every row in id order.
     */
    public Cursor getAllForMerge() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CHECKLIST
                + " ORDER BY checklist_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Merge duplicate check: a local row with the same create time (column 4) and subject
     * (column 2).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT checklist_id FROM " + DBConstants.TABLE_NAME_CHECKLIST
                + " WHERE checklist_time_create = ?"
                + " AND checklist_subject = ?";

        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(4), cursor.getString(2)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
