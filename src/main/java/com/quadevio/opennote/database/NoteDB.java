/*
 * Reads and writes rows of the SQLite note table, and copies notes and their attached content from
 * a second database into this one. Inserts and single-field updates stamp note_time_update with
 * the current time. Trash, delete and lock are flags on the row rather than removals, so list and
 * count queries filter on note_is_trash, note_is_delete and note_lock. Methods returning a Cursor
 * leave it to the caller to close; the others read their cursor into a count, id or model object
 * and close it themselves. Positional reads assume SELECT * gives note_id at column 0, then the
 * columns in the order insert writes them, with creation and update times at 11 and 12. merge runs
 * in a fixed order because each step remaps ids using pairs gathered by an earlier step.
 */
package com.quadevio.opennote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.Html;
import android.widget.TextView;

import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.constant.DBConstants;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.model.DoubleIDInfo;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.Scheduler;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

/**
 * Every method opens the database through getWritableDatabase, the read-only queries included.
 */
public class NoteDB extends BaseDB {

    public NoteDB(Context context) {
        super(context);
    }

    /**
     * merge builds instances with isSource set to true to read the database being merged in, and
     * plain instances to write into the current one.
     */
    public NoteDB(Context context, boolean isSource) {
        super(context, isSource);
    }

    /**
     * Stores a new note with the reminder cleared, not trashed and not deleted; the creation time
     * comes from the caller, while the update time is the current millis. The returned id is the
     * highest note_id after the write, as read by getLatestItemId, and 0 if a SQLiteException
     * reaches the catch.
     */
    public int insert(int noteCategoryId, String noteTitle, String noteContent, String noteColor, String noteFont, boolean isLock, long timeCreate) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("note_category_id", noteCategoryId);
            values.put("note_title", noteTitle);
            values.put("note_content", noteContent);
            values.put("note_color", noteColor);
            values.put("note_font", noteFont);
            values.put("note_reminder", 0L);
            values.put("note_reminder_type", 0);
            // Booleans are stored as 1 or 0, which the readers test with LIKE 0 / LIKE 1 or by
            // comparing the column string with "1".
            values.put("note_lock", isLock?1:0);
            values.put("note_is_trash", 0);
            values.put("note_is_delete", 0);
            values.put("note_time_create", timeCreate);
            values.put("note_time_update", System.currentTimeMillis());

            db.insert(DBConstants.TABLE_NAME_NOTE, null, values);

            return getLatestItemId();
        } catch (SQLiteException se) {
            se.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies the row under the source cursor into this table. The cursor must sit on a row from
     * getAllForMerge; its columns 2 to 12 are copied as strings in table order. note_id at column
     * 0 is not copied, so the table assigns a new id, which is returned the same way as in insert.
     */
    public int insertForMerge(Cursor cursor, ArrayList<DoubleIDInfo> categories) {
        try {
            // Map the source category id to the merged one; unmapped categories above 1 fall back to 0
            int noteCategoryId = Integer.parseInt(cursor.getString(1));
            // Example: with categories holding the pair (4 to 9), source id 4 becomes 9 and source
            // id 7 becomes 0, while ids 0 and 1 pass through unchanged.
            if(noteCategoryId > 1) {
                // This is a linear search where the first pair with a matching old id wins, so
                // duplicate old ids in the list resolve to the earliest entry.
                int i = 0;
                while(true) {
                    if(i >= categories.size()) {
                        noteCategoryId = 0;
                        break;
                    }
                    DoubleIDInfo idInfo = categories.get(i);
                    if(noteCategoryId == idInfo.idOld()) {
                        noteCategoryId = idInfo.idNew();
                        break;
                    }
                    i++;
                }
            }

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("note_category_id", noteCategoryId);
            values.put("note_title", cursor.getString(2));
            values.put("note_content", cursor.getString(3));
            values.put("note_color", cursor.getString(4));
            values.put("note_font", cursor.getString(5));
            values.put("note_reminder", cursor.getString(6));
            values.put("note_reminder_type", cursor.getString(7));
            values.put("note_lock", cursor.getString(8));
            values.put("note_is_trash", cursor.getString(9));
            values.put("note_is_delete", cursor.getString(10));
            values.put("note_time_create", cursor.getString(11));
            values.put("note_time_update", cursor.getString(12));

            db.insert(DBConstants.TABLE_NAME_NOTE, null, values);

            return getLatestItemId();
        } catch (SQLiteException se) {
            se.printStackTrace();
            return 0;
        }
    }

    /**
     * Each single-field update below also sets note_time_update to now. The where clause is built
     * from the int id, and an id that matches no row changes nothing and raises no error.
     */
    public void updateCategory(int noteId, int noteCategoryId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_category_id", noteCategoryId);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    public void updateTitle(int noteId, String noteTitle) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_title", noteTitle);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    public void updateContent(int noteId, String noteContent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_content", noteContent);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    public void updateColor(int noteId, String noteColor) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_color", noteColor);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    public void updateFont(int noteId, String noteFont) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_font", noteFont);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    /**
     * Time and type are written together. getAllHasReminder treats types 1 and 2 as repeating only
     * when the time is nonzero, and keeps any other type only while its time is later than now.
     */
    public void updateReminder(int noteId, long noteReminder, int noteReminderType) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_reminder", noteReminder);
        values.put("note_reminder_type", noteReminderType);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    /**
     * Locking zeroes the reminder in the row and then cancels the scheduled job for this note id.
     * Unlocking only sets the flag and leaves the reminder columns as they are, which after a lock
     * here is 0.
     */
    public void updateLock(Context context, int noteId, boolean isLock) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_lock", isLock?1:0);
        if(isLock) {
            values.put("note_reminder", 0L);
            values.put("note_reminder_type", 0);
        }
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
        if(isLock) {
            Scheduler.Companion.cancelJob(context, noteId);
        }
    }

    /**
     * Trashing mirrors updateLock: the reminder is zeroed and the job is cancelled. Restoring with
     * false only clears the flag, so a note trashed through this method comes back with no
     * reminder.
     */
    public void updateIsTrash(Context context, int noteId, boolean isTrash) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_is_trash", isTrash?1:0);
        if(isTrash) {
            values.put("note_reminder", 0L);
            values.put("note_reminder_type", 0);
        }
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
        if(isTrash) {
            Scheduler.Companion.cancelJob(context, noteId);
        }
    }

    /**
     * Marks the note deleted without removing the row, and nothing in this class clears the flag
     * again. Reminder columns are left untouched, but getAllHasReminder skips deleted notes. Every
     * list, count and merge query skips such rows, while getOneItem(int), getOneItemForReminder,
     * getLatestItemId and itemExisted still see them.
     */
    public void updateIsDelete(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_is_delete", 1);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    /**
     * Changing the creation time also changes where the note sorts in time order, which range
     * filters include it, and the key that itemExisted matches on during a merge.
     */
    public void updateTimeCreate(int noteId, long noteTimeCreate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_time_create", noteTimeCreate);
        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    /**
     * Touches only the update stamp and leaves every other column as it is.
     */
    public void updateTimeUpdate(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("note_time_update", System.currentTimeMillis());

        db.update(DBConstants.TABLE_NAME_NOTE, values, "note_id=" + noteId, null);
    }

    /**
     * Counts notes that are neither trashed nor deleted, locked ones included, by fetching their
     * ids and reading the cursor size. LIKE compares the flag as text, so it matches both an
     * integer 0 and a stored string '0'.
     */
    public int getCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT note_id FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0";

        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Counts every note that is not deleted, trashed ones included. When note_is_trash holds only
     * 0 or 1, this equals getCount plus getCountInTrash.
     */
    public int getValidCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT note_id FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_is_delete LIKE 0";

        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Counts trashed notes whose delete flag is still 0.
     */
    public int getCountInTrash() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT note_id FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_is_trash LIKE 1"
                + " AND note_is_delete LIKE 0";

        Cursor cursor = db.rawQuery(query, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Returns unlocked, live notes with the newest creation first, capped at the number
     * UIController.recentNoteRecord gives for this context. The caller owns the returned cursor.
     */
    public Cursor getRecentNotes(Context context) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_lock LIKE 0"
                + " AND note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + " ORDER BY note_time_create DESC"
                + " LIMIT " + UIController.recentNoteRecord(context);

        return db.rawQuery(query, null);
    }

    /**
     * Builds the WHERE clause from optional fragments that each end in " AND ", so whichever ones
     * are present lead into the fixed trash and delete conditions. A categoryId of 0, or a color
     * that StringUtils.isStringNull rejects, drops that filter. Passing true for reminders keeps
     * only notes with a nonzero reminder. lock selects locked notes only or unlocked notes only,
     * never both.
     */
    public Cursor getAll(boolean keyTime, int categoryId, String color, boolean reminders, boolean lock) {
        SQLiteDatabase db = this.getWritableDatabase();

        String category = "";
        if(categoryId != 0) {
            category = "note_category_id LIKE " + categoryId + " AND ";
        }

        String noteColor = "";
        // The color is the only value bound as a parameter, so args is non-null exactly when the
        // single ? appears in the query.
        String[] args = null;
        if(!StringUtils.isStringNull(color)) {
            noteColor = "note_color LIKE ? AND ";
            args = new String[]{color};
        }

        String reminder = "";
        if(reminders) {
            reminder = "note_reminder NOT LIKE 0 AND ";
        }

        String isLock = "note_lock LIKE 0 AND ";
        if(lock) {
            isLock = "note_lock LIKE 1 AND ";
        }

        // keyTime true sorts by newest creation first; false sorts by title, with NOCASE folding
        // only ASCII letters.
        String sort = " ORDER BY note_time_create DESC";
        if(!keyTime) {
            sort = " ORDER BY note_title COLLATE NOCASE ASC";
        }

        // Example: categoryId 3, a color, reminders true, lock false and keyTime false give WHERE
        // note_category_id LIKE 3 AND note_color LIKE ? AND note_reminder NOT LIKE 0 AND note_lock
        // LIKE 0 AND note_is_trash LIKE 0 AND note_is_delete LIKE 0 ORDER BY note_title COLLATE
        // NOCASE ASC.
        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE " + category + noteColor + reminder + isLock
                + "note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + sort;

        return db.rawQuery(query, args);
    }

    /**
     * Returns unlocked, live notes created between from and to, both ends inclusive and in the
     * same unit as note_time_create, newest first. A from greater than to yields an empty cursor.
     */
    public Cursor getAll(long from, long to) {
        SQLiteDatabase db = this.getWritableDatabase();

        String time = "note_time_create >= " + from
                + " AND note_time_create <= " + to + " AND ";

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_lock LIKE 0 AND "
                + time
                + "note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + " ORDER BY note_time_create DESC";

        return db.rawQuery(query, null);
    }

    /**
     * Collects notes whose reminders still matter: a time later than now, or any nonzero time with
     * type 1 or 2. Each branch repeats the lock, trash and delete filters because AND binds
     * tighter than OR, which makes the three groups alternatives. A row matching more than one
     * branch still appears once.
     */
    public ArrayList<NoteInfo> getAllHasReminder() {
        SQLiteDatabase db = this.getWritableDatabase();

        // The current time is read once while the string is built, so the cutoff stays fixed for
        // this query.
        String reminderOnceTimeInFuture = "note_reminder > " + System.currentTimeMillis()
                + " AND note_lock LIKE 0"
                + " AND note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0";

        String reminderDaily = "note_reminder NOT LIKE 0"
                + " AND note_reminder_type LIKE 1"
                + " AND note_lock LIKE 0"
                + " AND note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0";

        String reminderWeekly = "note_reminder NOT LIKE 0"
                + " AND note_reminder_type LIKE 2"
                + " AND note_lock LIKE 0"
                + " AND note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0";

        String timeOn = reminderOnceTimeInFuture
                + " OR " + reminderDaily
                + " OR " + reminderWeekly;

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE " + timeOn
                + " ORDER BY note_time_create DESC";

        ArrayList<NoteInfo> noteInfoList = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if(count > 0) {
            cursor.moveToFirst();
            int i = 0;
            // The counter i caps iterations at the row count as a second guard beside isAfterLast;
            // every cursor loop in this class uses the same pattern.
            while(!cursor.isAfterLast() && i < cursor.getCount()) {
                i++;
                // Only id, category, title, content, color, font, reminder time and type are
                // filled, from columns 0 to 7. The checklist, lock, formatted dates, raw times and
                // data count get placeholder values, so callers cannot rely on those fields.
                NoteInfo noteInfo = new NoteInfo(
                        null,
                        Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        Long.parseLong(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)),
                        false,
                        "",
                        "",
                        0L,
                        0L,
                        0,
                        false
                );
                noteInfoList.add(noteInfo);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return noteInfoList;
    }

    /**
     * Lists trashed notes that are not deleted, with the same category and sort options as getAll.
     * Unlike getAll it has no lock filter, so locked notes in the trash are included.
     */
    public Cursor getAllInTrash(boolean keyTime, int categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String category = "";
        if(categoryId != 0) {
            category = "note_category_id LIKE " + categoryId + " AND ";
        }

        String sort = " ORDER BY note_time_create DESC";
        if(!keyTime) {
            sort = " ORDER BY note_title COLLATE NOCASE ASC";
        }

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE " + category
                + "note_is_trash LIKE 1"
                + " AND note_is_delete LIKE 0"
                + sort;

        return db.rawQuery(query, null);
    }

    /**
     * Feeds merge from the source database: every note that is not deleted, trashed ones included,
     * in ascending note_id order. insertForMerge copies the trash flag as it is.
     */
    public Cursor getAllForMerge() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_is_delete LIKE 0"
                + " ORDER BY note_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Loads one note by id into a NoteContentInfo whatever its trash or delete state, skipping
     * columns 9 and 10. Returns null when no row has that id. A NULL in a parsed column or in the
     * lock column throws from parseInt or equals instead of returning null.
     */
    public NoteContentInfo getOneItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_id LIKE " + id
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if(count > 0) {
            cursor.moveToFirst();
            // After moveToFirst on a non-empty cursor this check passes, and the cursor is closed
            // on both return paths.
            if(!cursor.isAfterLast() && cursor.getCount() > 0) {
                NoteContentInfo noteInfo = new NoteContentInfo(
                        Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        Long.parseLong(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)),
                        cursor.getString(8).equals("1"),
                        Long.parseLong(cursor.getString(11)),
                        Long.parseLong(cursor.getString(12))
                );
                cursor.close();
                return noteInfo;
            }
        }
        cursor.close();

        return null;
    }

    /**
     * Loads a live note with what a note view needs: its checklist as one flat list and a count of
     * its other attached items. The helper databases are supplied by the caller and are not closed
     * here; only the cursors this method opens are closed. Returns null for an id that is missing,
     * trashed or deleted.
     */
    public NoteInfo getOneItem(Context context, int id, NoteContentDBChecklist noteContentDBChecklist,
                               NoteContentDBChecklistSub noteContentDBChecklistSub, NoteContentDBImage noteContentDBImage,
                               NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice,
                               NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount,
                               NoteContentDBSmallFile noteContentDBSmallFile) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_id LIKE " + id
                + " AND note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if(count > 0) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast() && cursor.getCount() > 0) {
                int noteId = Integer.parseInt(cursor.getString(0));

                // The list is flat, with each checklist row followed directly by its sub-items.
                // For items A and B where A has subs A1 and A2, the order is A, A1, A2, B.
                // Top-level entries pass true as the second argument and 0 as the parent, while
                // sub-items pass false and their column 1 value.
                ArrayList<NoteContentInfoChecklist> checklistInfos = new ArrayList<>();
                Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(noteId);
                if(cursorChecklist.getCount() > 0) {
                    cursorChecklist.moveToFirst();
                    int j = 0;
                    while(!cursorChecklist.isAfterLast() && j < cursorChecklist.getCount()) {
                        j++;
                        int checklistId = Integer.parseInt(cursorChecklist.getString(0));
                        checklistInfos.add(new NoteContentInfoChecklist(
                                false,
                                true,
                                checklistId,
                                noteId,
                                0,
                                cursorChecklist.getString(2),
                                cursorChecklist.getString(3).equals("1"),
                                Long.parseLong(cursorChecklist.getString(4)),
                                Long.parseLong(cursorChecklist.getString(5))
                        ));

                        // One sub-item query runs per checklist row, so loading costs one query
                        // per checklist item plus the initial one.
                        Cursor cursorChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(checklistId);
                        if(cursorChecklistSub.getCount() > 0) {
                            cursorChecklistSub.moveToFirst();
                            int k = 0;
                            while(!cursorChecklistSub.isAfterLast() && k < cursorChecklistSub.getCount()) {
                                k++;
                                checklistInfos.add(new NoteContentInfoChecklist(
                                        false,
                                        false,
                                        Integer.parseInt(cursorChecklistSub.getString(0)),
                                        noteId,
                                        Integer.parseInt(cursorChecklistSub.getString(1)),
                                        cursorChecklistSub.getString(2),
                                        cursorChecklistSub.getString(3).equals("1"),
                                        Long.parseLong(cursorChecklistSub.getString(4)),
                                        Long.parseLong(cursorChecklistSub.getString(5))
                                ));
                                cursorChecklistSub.moveToNext();
                            }
                        }
                        cursorChecklistSub.close();

                        cursorChecklist.moveToNext();
                    }
                }
                cursorChecklist.close();

                // countData adds up the six other content kinds for this note; checklist items are
                // not part of it.
                int countData = 0
                        + noteContentDBImage.getCount(noteId)
                        + noteContentDBDraw.getCount(noteId)
                        + noteContentDBVoice.getCount(noteId)
                        + noteContentDBTimeline.getCount(noteId)
                        + noteContentDBAccount.getCount(noteId)
                        + noteContentDBSmallFile.getCount(noteId);
                // The creation and update times appear twice: formatted for display through
                // DateTimeUtils, and as raw longs parsed from columns 11 and 12.
                NoteInfo noteInfo = new NoteInfo(
                        checklistInfos,
                        noteId,
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        Long.parseLong(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)),
                        cursor.getString(8).equals("1"),
                        DateTimeUtils.getDateTime(context, Long.parseLong(cursor.getString(11))),
                        DateTimeUtils.getDateTime(context, Long.parseLong(cursor.getString(12))),
                        Long.parseLong(cursor.getString(11)),
                        Long.parseLong(cursor.getString(12)),
                        countData,
                        false
                );
                cursor.close();
                return noteInfo;
            }
        }

        cursor.close();

        return null;
    }

    /**
     * Builds a NoteInfo with plain-text content for a reminder, using the same placeholders as
     * getAllHasReminder. It does not filter on lock, trash or delete, so any existing id resolves,
     * and a missing id returns null.
     */
    public NoteInfo getOneItemForReminder(Context context, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_id LIKE " + id
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if(count > 0) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast() && cursor.getCount() > 0) {
                int noteId = Integer.parseInt(cursor.getString(0));
                // Pilcrow characters in the stored content are turned into <br> before HTML
                // parsing, so they come out as line breaks in the plain text.
                String content = cursor.getString(3);
                // The parsed text goes through a TextView and is read back as a String, which
                // drops the markup; this requires a context that can create a view.
                TextView textView = new TextView(context);
                textView.setText(Html.fromHtml(content.replace("\u00b6", "<br>"), Html.FROM_HTML_MODE_COMPACT));

                NoteInfo noteInfo = new NoteInfo(
                        null,
                        noteId,
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        textView.getText().toString(),
                        cursor.getString(4),
                        cursor.getString(5),
                        Long.parseLong(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)),
                        false,
                        "",
                        "",
                        0L,
                        0L,
                        0,
                        false
                );
                cursor.close();
                return noteInfo;
            }
        }
        cursor.close();

        return null;
    }

    /**
     * Returns the highest note_id in the table, deleted and trashed rows included, or 0 when the
     * table is empty. insert and insertForMerge rely on this value as the id of the row they just
     * wrote.
     */
    public int getLatestItemId() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT note_id FROM " + DBConstants.TABLE_NAME_NOTE
                + " ORDER BY note_id DESC"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        if(count > 0) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast() && cursor.getCount() > 0) {
                int latestId = Integer.parseInt(cursor.getString(0));
                cursor.close();
                return latestId;
            }
        }
        cursor.close();

        return 0;
    }

    /**
     * Finds live, unlocked notes whose title or content contains key, optionally narrowed to
     * categories, a creation-time range and non-empty content. The WHERE has two full branches
     * joined by OR, one testing the title and one the content, and each repeats every other
     * filter. Because AND binds tighter than OR, a note matching either branch is returned once.
     */
    public Cursor search(boolean keyTime, ArrayList<Integer> categories, ArrayList<Integer> notFilterIs, String key, long timeFrom, long timeTo) {
        SQLiteDatabase db = this.getWritableDatabase();

        String category = "";
        // Example: categories [3, 5] gives "note_category_id IN ('3', '5') AND ". An empty list
        // adds no category filter.
        if(categories.size() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("note_category_id");
            builder.append(" IN (");
            for(int i = 0; i < categories.size(); i++) {
                if(i != categories.size() - 1) {
                    builder.append("'");
                    builder.append(categories.get(i));
                    builder.append("', ");
                } else {
                    builder.append("'");
                    builder.append(categories.get(i));
                    builder.append("')");
                    builder.append(" AND ");
                }
            }

            category = builder.toString();
        }

        String title = "";
        if(!StringUtils.isStringNull(key)) {
            title = "note_title LIKE ? AND ";
        }

        String content = "";
        if(!StringUtils.isStringNull(key)) {
            content = "note_content LIKE ? AND ";
        }

        // Two identical arguments are bound because the title branch uses the first ? and the
        // content branch the second; for example, key abc binds %abc% twice. A key that
        // isStringNull rejects adds no placeholders, leaves args null and makes both branches
        // identical. Any % or _ inside key acts as a LIKE wildcard.
        String[] args = null;
        if(!StringUtils.isStringNull(key)) {
            args = new String[]{"%" + key + "%", "%" + key + "%"};
        }

        String emptyContent = "";
        // An entry of 0 in notFilterIs adds the non-empty content condition to both branches; no
        // other value in the list has an effect here.
        if(notFilterIs.contains(0)) {
            emptyContent = "note_content != '' AND ";
        }

        String time = "";
        // The range applies when either bound is nonzero, with both ends inclusive. With timeFrom
        // 0 and timeTo 500, only notes created at or before 500 remain.
        if(timeFrom != 0 || timeTo != 0) {
            time = "note_time_create >= " + timeFrom
                    + " AND note_time_create <= " + timeTo + " AND ";
        }

        String sort = " ORDER BY note_time_create DESC";
        if(!keyTime) {
            sort = " ORDER BY note_title COLLATE NOCASE ASC";
        }

        // Note title
        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE " + category + title + emptyContent
                + "note_lock LIKE 0"
                + " AND " + time
                + "note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + " OR "
                // Note content
                + category + content + emptyContent
                + "note_lock LIKE 0"
                + " AND " + time
                + "note_is_trash LIKE 0"
                + " AND note_is_delete LIKE 0"
                + sort;

        return db.rawQuery(query, args);
    }

    /**
     * Treats a source note as already present when some row here, in any state, has the same
     * note_time_create. The value comes from column 11 of the source cursor's current row, so that
     * cursor must be positioned on a row.
     */
    public boolean itemExisted(Cursor cursor) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT note_id FROM " + DBConstants.TABLE_NAME_NOTE
                + " WHERE note_time_create LIKE ?";

        // Binding the time as an argument makes LIKE compare it as text, so 1700 matches a stored
        // 1700 whether it was saved as an integer or a string.
        Cursor cursorSearch = db.rawQuery(query, new String[]{cursor.getString(11)});

        int count = cursorSearch.getCount();

        cursorSearch.close();

        return count > 0;
    }

    /**
     * Copies everything from the source database into this one in dependency order. Categories are
     * matched by name and either reused or inserted. Notes are skipped when itemExisted finds
     * their creation time. Each phase records old-to-new id pairs for a later phase, so categories
     * must come before notes, notes before checklists and other content, and checklists before
     * their sub-items.
     */
    public void merge(Context context) {
        // categories, notes and contentChecklist hold old-to-new id pairs for categories, notes
        // and checklist items respectively.
        ArrayList<DoubleIDInfo> categories = new ArrayList<>();
        ArrayList<DoubleIDInfo> notes = new ArrayList<>();
        ArrayList<DoubleIDInfo> contentChecklist = new ArrayList<>();

        CategoryDB categoryDB = new CategoryDB(context);
        CategoryDB categoryDBSource = new CategoryDB(context, true);
        Cursor cursorCategory = categoryDBSource.getAllForMerge();
        if(cursorCategory.getCount() > 0) {
            cursorCategory.moveToFirst();
            int i = 0;
            while(!cursorCategory.isAfterLast() && i < cursorCategory.getCount()) {
                i++;
                int id = Integer.parseInt(cursorCategory.getString(0));
                // A result above 0 means a category with that name already exists, so its id is
                // reused instead of inserting a duplicate.
                int idExisted = categoryDB.getItemIdByName(cursorCategory.getString(1));
                if(idExisted > 0) {
                    categories.add(new DoubleIDInfo(id, idExisted));
                } else {
                    categories.add(new DoubleIDInfo(id, categoryDB.insertForMerge(cursorCategory)));
                }
                cursorCategory.moveToNext();
            }
        }
        cursorCategory.close();
        categoryDB.close();
        categoryDBSource.close();

        // Fresh NoteDB instances are opened for this phase instead of using this object, and both
        // are closed when the phase ends.
        NoteDB noteDB = new NoteDB(context);
        NoteDB noteDBSource = new NoteDB(context, true);
        Cursor cursorNote = noteDBSource.getAllForMerge();
        if(cursorNote.getCount() > 0) {
            cursorNote.moveToFirst();
            int i = 0;
            while(!cursorNote.isAfterLast() && i < cursorNote.getCount()) {
                i++;
                // A skipped note gets no pair in notes, so later phases have no new id for its
                // content rows.
                if(!noteDB.itemExisted(cursorNote)) {
                    int id = Integer.parseInt(cursorNote.getString(0));
                    notes.add(new DoubleIDInfo(id, noteDB.insertForMerge(cursorNote, categories)));
                }
                cursorNote.moveToNext();
            }
        }
        cursorNote.close();
        noteDB.close();
        noteDBSource.close();

        NoteContentDBChecklist noteContentDBChecklist = new NoteContentDBChecklist(context);
        NoteContentDBChecklist noteContentDBChecklistSource = new NoteContentDBChecklist(context, true);
        Cursor cursorChecklist = noteContentDBChecklistSource.getAllForMerge();
        if(cursorChecklist.getCount() > 0) {
            cursorChecklist.moveToFirst();
            int i = 0;
            while(!cursorChecklist.isAfterLast() && i < cursorChecklist.getCount()) {
                i++;
                // Checklist rows are checked with their own itemExisted, and only inserted ones
                // get a pair in contentChecklist for the sub-item phase.
                if(!noteContentDBChecklist.itemExisted(cursorChecklist)) {
                    int id = Integer.parseInt(cursorChecklist.getString(0));
                    contentChecklist.add(new DoubleIDInfo(id, noteContentDBChecklist.insertForMerge(cursorChecklist, notes)));
                }
                cursorChecklist.moveToNext();
            }
        }
        cursorChecklist.close();
        noteContentDBChecklist.close();
        noteContentDBChecklistSource.close();

        NoteContentDBChecklistSub noteContentDBChecklistSub = new NoteContentDBChecklistSub(context);
        NoteContentDBChecklistSub noteContentDBChecklistSubSource = new NoteContentDBChecklistSub(context, true);
        Cursor cursorChecklistSub = noteContentDBChecklistSubSource.getAllForMerge();
        if(cursorChecklistSub.getCount() > 0) {
            cursorChecklistSub.moveToFirst();
            int i = 0;
            while(!cursorChecklistSub.isAfterLast() && i < cursorChecklistSub.getCount()) {
                i++;
                if(!noteContentDBChecklistSub.itemExisted(cursorChecklistSub)) {
                    // Sub-items map their parent through contentChecklist; nothing later needs
                    // their new ids, so the return value is not kept.
                    noteContentDBChecklistSub.insertForMerge(cursorChecklistSub, contentChecklist);
                }
                cursorChecklistSub.moveToNext();
            }
        }
        cursorChecklistSub.close();
        noteContentDBChecklistSub.close();
        noteContentDBChecklistSubSource.close();

        // Each of the six remaining content kinds follows the same pattern: skip rows its
        // itemExisted reports as present, and insert the rest with the notes map for remapping the
        // owning note.
        NoteContentDBImage noteContentDBImage = new NoteContentDBImage(context);
        NoteContentDBImage noteContentDBImageSource = new NoteContentDBImage(context, true);
        Cursor cursorImg = noteContentDBImageSource.getAllForMerge();
        if(cursorImg.getCount() > 0) {
            cursorImg.moveToFirst();
            int i = 0;
            while(!cursorImg.isAfterLast() && i < cursorImg.getCount()) {
                i++;
                if(!noteContentDBImage.itemExisted(cursorImg)) {
                    noteContentDBImage.insertForMerge(cursorImg, notes);
                }
                cursorImg.moveToNext();
            }
        }
        cursorImg.close();
        noteContentDBImage.close();
        noteContentDBImageSource.close();

        NoteContentDBDraw noteContentDBDraw = new NoteContentDBDraw(context);
        NoteContentDBDraw noteContentDBDrawSource = new NoteContentDBDraw(context, true);
        Cursor cursorDraw = noteContentDBDrawSource.getAllForMerge();
        if(cursorDraw.getCount() > 0) {
            cursorDraw.moveToFirst();
            int i = 0;
            while(!cursorDraw.isAfterLast() && i < cursorDraw.getCount()) {
                i++;
                if(!noteContentDBDraw.itemExisted(cursorDraw)) {
                    noteContentDBDraw.insertForMerge(cursorDraw, notes);
                }
                cursorDraw.moveToNext();
            }
        }
        cursorDraw.close();
        noteContentDBDraw.close();
        noteContentDBDrawSource.close();

        NoteContentDBVoice noteContentDBVoice = new NoteContentDBVoice(context);
        NoteContentDBVoice noteContentDBVoiceSource = new NoteContentDBVoice(context, true);
        Cursor cursorVoice = noteContentDBVoiceSource.getAllForMerge();
        if(cursorVoice.getCount() > 0) {
            cursorVoice.moveToFirst();
            int i = 0;
            while(!cursorVoice.isAfterLast() && i < cursorVoice.getCount()) {
                i++;
                if(!noteContentDBVoice.itemExisted(cursorVoice)) {
                    noteContentDBVoice.insertForMerge(cursorVoice, notes);
                }
                cursorVoice.moveToNext();
            }
        }
        cursorVoice.close();
        noteContentDBVoice.close();
        noteContentDBVoiceSource.close();

        NoteContentDBTimeline noteContentDBTimeline = new NoteContentDBTimeline(context);
        NoteContentDBTimeline noteContentDBTimelineSource = new NoteContentDBTimeline(context, true);
        Cursor cursorTimeline = noteContentDBTimelineSource.getAllForMerge();
        if(cursorTimeline.getCount() > 0) {
            cursorTimeline.moveToFirst();
            int i = 0;
            while(!cursorTimeline.isAfterLast() && i < cursorTimeline.getCount()) {
                i++;
                if(!noteContentDBTimeline.itemExisted(cursorTimeline)) {
                    noteContentDBTimeline.insertForMerge(cursorTimeline, notes);
                }
                cursorTimeline.moveToNext();
            }
        }
        cursorTimeline.close();
        noteContentDBTimeline.close();
        noteContentDBTimelineSource.close();

        NoteContentDBAccount noteContentDBAccount = new NoteContentDBAccount(context);
        NoteContentDBAccount noteContentDBAccountSource = new NoteContentDBAccount(context, true);
        Cursor cursorAccount = noteContentDBAccountSource.getAllForMerge();
        if(cursorAccount.getCount() > 0) {
            cursorAccount.moveToFirst();
            int i = 0;
            while(!cursorAccount.isAfterLast() && i < cursorAccount.getCount()) {
                i++;
                if(!noteContentDBAccount.itemExisted(cursorAccount)) {
                    noteContentDBAccount.insertForMerge(cursorAccount, notes);
                }
                cursorAccount.moveToNext();
            }
        }
        cursorAccount.close();
        noteContentDBAccount.close();
        noteContentDBAccountSource.close();

        NoteContentDBSmallFile noteContentDBSmallFile = new NoteContentDBSmallFile(context);
        NoteContentDBSmallFile noteContentDBSmallFileSource = new NoteContentDBSmallFile(context, true);
        Cursor cursorSmallFile = noteContentDBSmallFileSource.getAllForMerge();
        if(cursorSmallFile.getCount() > 0) {
            cursorSmallFile.moveToFirst();
            int i = 0;
            while(!cursorSmallFile.isAfterLast() && i < cursorSmallFile.getCount()) {
                i++;
                if(!noteContentDBSmallFile.itemExisted(cursorSmallFile)) {
                    noteContentDBSmallFile.insertForMerge(cursorSmallFile, notes);
                }
                cursorSmallFile.moveToNext();
            }
        }
        cursorSmallFile.close();
        noteContentDBSmallFile.close();
        noteContentDBSmallFileSource.close();
    }
}
