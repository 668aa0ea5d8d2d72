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
 * Checklist sub-items. Cursors are read by position: 0 id, 1 parent checklist id, 2 subject, 3
 * completed (0/1), 4 create time, 5 update time.
 */
public class NoteContentDBChecklistSub extends BaseDB {

    public NoteContentDBChecklistSub(Context context) {
        super(context);
    }

    public NoteContentDBChecklistSub(Context context, boolean isSource) {
        super(context, isSource);
    }

    public int insert(NoteDB noteDB, int noteId, int parentId, String subject) {
        int id = insertForDuplicateNote(parentId, subject, "0");
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    /**
     * Inserts a copy with the given completed flag ("1" or "0") and returns the new id.
     */
    public int insertForDuplicateNote(int parentId, String subject, String completed) {
        SQLiteDatabase db = this.getWritableDatabase();

        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("sub_parent_id", parentId);
        values.put("sub_subject", subject);
        values.put("sub_completed", completed);
        values.put("sub_time_create", now);
        values.put("sub_time_update", now);

        return (int) db.insert(DBConstants.TABLE_NAME_CHECKLIST_SUB, null, values);
    }

    /**
     * Maps the source parent id (column 1) through checklists and copies the rest. A row whose
     * parent was not merged is skipped and 0 is returned; otherwise the new id.
     */
    public int insertForMerge(Cursor cursor, ArrayList<DoubleIDInfo> checklists) {
        int parentId = getIdNew(checklists, Integer.parseInt(cursor.getString(1)));
        if(parentId <= 0) {
            return 0;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sub_parent_id", parentId);
        values.put("sub_subject", cursor.getString(2));
        values.put("sub_completed", cursor.getString(3));
        values.put("sub_time_create", cursor.getString(4));
        values.put("sub_time_update", cursor.getString(5));

        return (int) db.insert(DBConstants.TABLE_NAME_CHECKLIST_SUB, null, values);
    }

    public void update(NoteDB noteDB, int noteId, int subId, String subject, boolean completed) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sub_subject", subject);
        values.put("sub_completed", completed?1:0);
        values.put("sub_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_CHECKLIST_SUB, values, "sub_id = ?", new String[]{String.valueOf(subId)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void delete(NoteDB noteDB, int noteId, int subId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_CHECKLIST_SUB, "sub_id = ?", new String[]{String.valueOf(subId)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void deleteByParentId(int parentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_CHECKLIST_SUB, "sub_parent_id = ?", new String[]{String.valueOf(parentId)});
    }

    /**
     * Sub-items of one checklist item in creation order. The caller closes the cursor.
     */
    public Cursor getAllOlderFirst(int parentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CHECKLIST_SUB
                + " WHERE sub_parent_id = ?"
                + " ORDER BY sub_time_create ASC, sub_id ASC";

        return db.rawQuery(query, new String[]{String.valueOf(parentId)});
    }

    /**
     * Source read for merge: every row in id order.
     */
    public Cursor getAllForMerge() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CHECKLIST_SUB
                + " ORDER BY sub_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Merge duplicate check: a local row with the same create time (column 4) and subject
     * (column 2).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT sub_id FROM " + DBConstants.TABLE_NAME_CHECKLIST_SUB
                + " WHERE sub_time_create = ?"
                + " AND sub_subject = ?";

        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(4), cursor.getString(2)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
