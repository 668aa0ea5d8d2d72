/*
 * Stores account entries attached to notes, with each row tying a subject and login details to a
 * note id. The plain insert and update also call NoteDB.updateTimeUpdate to move the owning note's
 * update time, while insertForDuplicateNote writes the row alone. For merging, itemExisted looks
 * for a local row with the same create time and subject. insertForMerge remaps the source note id
 * through the pairs made when notes were merged and drops rows whose note has no pair. Deletion
 * goes through the parent's deleteRow.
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
 * Account entries. Cursors are read by position: 0 id, 1 note id, 2 subject, 3 login id, 4
 * password, 5 recovery phone, 6 recovery email, 7 website, 8 note, 9 create time, 10 update time.
 */
public class NoteContentDBAccount extends NoteContentDBTable {

    public NoteContentDBAccount(Context context) {
        this(context, false);
    }

    public NoteContentDBAccount(Context context, boolean isSource) {
        // Hands the parent the table name and "account", the prefix that every column of this
        // table carries.
        super(context, isSource, DBConstants.TABLE_NAME_ACCOUNT, "account");
    }

    public int insert(NoteDB noteDB, int noteId, String subject, String idLogin, String password, String recoveryPhone,
                      String recoveryEmail, String website, String note) {
        // Returns the new id, or -1 when SQLite rejects the row; the note's update time is touched
        // either way.
        int id = insertForDuplicateNote(noteId, subject, idLogin, password, recoveryPhone, recoveryEmail, website, note);
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    public int insertForDuplicateNote(int noteId, String subject, String idLogin, String password, String recoveryPhone,
                                      String recoveryEmail, String website, String note) {
        SQLiteDatabase db = this.getWritableDatabase();

        // One timestamp for both times, so a new row reads as never edited; this create time is
        // also what itemExisted later matches on.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("account_note_id", noteId);
        values.put("account_subject", subject);
        values.put("account_id_login", idLogin);
        values.put("account_password", password);
        values.put("account_recovery_phone", recoveryPhone);
        values.put("account_recovery_email", recoveryEmail);
        values.put("account_website", website);
        values.put("account_note", note);
        values.put("account_time_create", now);
        values.put("account_time_update", now);

        return (int) db.insert(DBConstants.TABLE_NAME_ACCOUNT, null, values);
    }

    /**
     * Maps the source note id (column 1) through notes and copies the rest. A row whose note was
     * not merged is skipped and 0 is returned; otherwise the new id.
     */
    public int insertForMerge(Cursor cursor, ArrayList<DoubleIDInfo> notes) {
        // Column 1 arrives as text and is parsed, and a null or non-numeric value throws
        // NumberFormatException. For example, if source note 5 was merged as local note 12, this
        // row is stored under 12.
        int noteId = getIdNew(notes, Integer.parseInt(cursor.getString(1)));
        if(noteId <= 0) {
            return 0;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("account_note_id", noteId);
        values.put("account_subject", cursor.getString(2));
        values.put("account_id_login", cursor.getString(3));
        values.put("account_password", cursor.getString(4));
        values.put("account_recovery_phone", cursor.getString(5));
        values.put("account_recovery_email", cursor.getString(6));
        values.put("account_website", cursor.getString(7));
        values.put("account_note", cursor.getString(8));
        // Both times are copied rather than reset, so a later merge of the same source finds this
        // row by its create time.
        values.put("account_time_create", cursor.getString(9));
        values.put("account_time_update", cursor.getString(10));

        return (int) db.insert(DBConstants.TABLE_NAME_ACCOUNT, null, values);
    }

    public void update(NoteDB noteDB, int noteId, int id, String subject, String idLogin, String password, String recoveryPhone,
                       String recoveryEmail, String website, String note) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("account_subject", subject);
        values.put("account_id_login", idLogin);
        values.put("account_password", password);
        values.put("account_recovery_phone", recoveryPhone);
        values.put("account_recovery_email", recoveryEmail);
        values.put("account_website", website);
        values.put("account_note", note);
        // The create time stays, but an edited subject changes the pair that itemExisted matches
        // on.
        values.put("account_time_update", System.currentTimeMillis());

        // The row is picked by id alone; noteId only chooses which note's time is touched.
        db.update(DBConstants.TABLE_NAME_ACCOUNT, values, "account_id = ?", new String[]{String.valueOf(id)});
        noteDB.updateTimeUpdate(noteId);
    }

    public void delete(NoteDB noteDB, int noteId, int id) {
        deleteRow(noteDB, noteId, id);
    }

    /**
     * Merge duplicate check: a local row with the same create time (column 9) and subject
     * (column 2).
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Not limited to one note: the same subject created in the same millisecond under any note
        // counts as existing.
        String query = "SELECT account_id FROM " + DBConstants.TABLE_NAME_ACCOUNT
                + " WHERE account_time_create = ?"
                + " AND account_subject = ?";

        // The create time is bound as text; the column's INTEGER affinity turns it numeric for the
        // comparison.
        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(9), cursor.getString(2)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }
}
