/*
 * Base SQLiteOpenHelper for every table helper. Each instance opens the same database file, either
 * the local copy or, with isSource, the cloud copy, and onCreate builds all ten tables plus the
 * built-in Favorite category in one pass. Every subclass shares one file name and version, so
 * whichever helper first opens a new file builds the whole schema and the others find it ready.
 * getIdNew serves the subclasses' merge code, turning source ids into the ids their rows received
 * locally. onUpgrade is empty, so raising the version runs no migration.
 */
package com.quadevio.opennote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.constant.DBConstants;
import com.quadevio.opennote.util.file.FileDirUtils;

import com.quadevio.opennote.model.DoubleIDInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * One database file holds every table. The app's copy lives in FileDirUtils.getPathOpenNote, the
 * folder that sync backs up; isSource true opens the file of the same name inside the unpacked
 * cloud copy (FileDirUtils.getPathOpenNoteCloud), which NoteDB.merge reads from.
 */
public abstract class BaseDB extends SQLiteOpenHelper {

    /**
     * One name for both copies; only the folder differs, which lets merge open the unpacked cloud
     * file beside the local one.
     */
    private static final String DATABASE_NAME = "opennote.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Application context, so holding it does not keep an activity alive; onCreate needs it for
     * the Favorite name.
     */
    private final Context context;

    public BaseDB(Context context) {
        this(context, false);
    }

    public BaseDB(Context context, boolean isSource) {
        // Passing a full path instead of a bare name makes SQLiteOpenHelper open the file there
        // rather than in the app's default databases folder.
        super(context, getDatabaseFile(context, isSource), null, DATABASE_VERSION);
        // Setting this after super() works because onCreate runs at the first getWritableDatabase
        // call, not in the constructor.
        this.context = context.getApplicationContext();
    }

    /**
     * Absolute path of the database file; its folder is created when missing.
     */
    private static String getDatabaseFile(Context context, boolean isSource) {
        File folder = new File(isSource ? FileDirUtils.getPathOpenNoteCloud(context) : FileDirUtils.getPathOpenNote(context));
        // The return value is ignored; it is also false when the folder already exists.
        folder.mkdirs();
        return new File(folder, DATABASE_NAME).getPath();
    }

    /**
     * Whichever helper opens the file first creates all tables. Cursors are read by position, so
     * the column order is fixed. Category 1 (Favorite) is built in; category 0 means no category
     * and has no row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // note_category_id defaults to 0, the no-category id, so a note saved without a category
        // points at no row.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_NOTE + " ("
                + "note_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "note_category_id INTEGER NOT NULL DEFAULT 0, "
                + "note_title TEXT, "
                + "note_content TEXT, "
                + "note_color TEXT, "
                + "note_font TEXT, "
                + "note_reminder INTEGER NOT NULL DEFAULT 0, "
                + "note_reminder_type INTEGER NOT NULL DEFAULT 0, "
                + "note_lock INTEGER NOT NULL DEFAULT 0, "
                + "note_is_trash INTEGER NOT NULL DEFAULT 0, "
                + "note_is_delete INTEGER NOT NULL DEFAULT 0, "
                + "note_time_create INTEGER NOT NULL DEFAULT 0, "
                + "note_time_update INTEGER NOT NULL DEFAULT 0)");

        // category_can_delete 0 marks built-in rows; CategoryDB's update and delete match only
        // rows holding 1.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_CATEGORY + " ("
                + "category_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "category_name TEXT, "
                + "category_can_delete INTEGER NOT NULL DEFAULT 1)");

        // Rows link to a note only through checklist_note_id, with no foreign key, so removing a
        // note does not remove them; checklist_completed holds 0 or 1.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_CHECKLIST + " ("
                + "checklist_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "checklist_note_id INTEGER NOT NULL DEFAULT 0, "
                + "checklist_subject TEXT, "
                + "checklist_completed INTEGER NOT NULL DEFAULT 0, "
                + "checklist_time_create INTEGER NOT NULL DEFAULT 0, "
                + "checklist_time_update INTEGER NOT NULL DEFAULT 0)");

        // Sub-items point at a checklist row through sub_parent_id, not at the note.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_CHECKLIST_SUB + " ("
                + "sub_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sub_parent_id INTEGER NOT NULL DEFAULT 0, "
                + "sub_subject TEXT, "
                + "sub_completed INTEGER NOT NULL DEFAULT 0, "
                + "sub_time_create INTEGER NOT NULL DEFAULT 0, "
                + "sub_time_update INTEGER NOT NULL DEFAULT 0)");

        // Image, draw and voice share one shape: note id, file path, two times and an is_delete
        // flag.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_IMAGE + " ("
                + "image_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "image_note_id INTEGER NOT NULL DEFAULT 0, "
                + "image_path TEXT, "
                + "image_time_create INTEGER NOT NULL DEFAULT 0, "
                + "image_time_update INTEGER NOT NULL DEFAULT 0, "
                + "image_is_delete INTEGER NOT NULL DEFAULT 0)");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_DRAW + " ("
                + "draw_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "draw_note_id INTEGER NOT NULL DEFAULT 0, "
                + "draw_path TEXT, "
                + "draw_time_create INTEGER NOT NULL DEFAULT 0, "
                + "draw_time_update INTEGER NOT NULL DEFAULT 0, "
                + "draw_is_delete INTEGER NOT NULL DEFAULT 0)");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_VOICE + " ("
                + "voice_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "voice_note_id INTEGER NOT NULL DEFAULT 0, "
                + "voice_path TEXT, "
                + "voice_time_create INTEGER NOT NULL DEFAULT 0, "
                + "voice_time_update INTEGER NOT NULL DEFAULT 0, "
                + "voice_is_delete INTEGER NOT NULL DEFAULT 0)");

        // timeline_time is the entry's own time, separate from the row's create and update times.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_TIMELINE + " ("
                + "timeline_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "timeline_note_id INTEGER NOT NULL DEFAULT 0, "
                + "timeline_subject TEXT, "
                + "timeline_time INTEGER NOT NULL DEFAULT 0, "
                + "timeline_time_create INTEGER NOT NULL DEFAULT 0, "
                + "timeline_time_update INTEGER NOT NULL DEFAULT 0)");

        // This column order fixes the positions NoteContentDBAccount reads by: subject at 2,
        // password at 4, create time at 9.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_ACCOUNT + " ("
                + "account_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account_note_id INTEGER NOT NULL DEFAULT 0, "
                + "account_subject TEXT, "
                + "account_id_login TEXT, "
                + "account_password TEXT, "
                + "account_recovery_phone TEXT, "
                + "account_recovery_email TEXT, "
                + "account_website TEXT, "
                + "account_note TEXT, "
                + "account_time_create INTEGER NOT NULL DEFAULT 0, "
                + "account_time_update INTEGER NOT NULL DEFAULT 0)");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_NAME_SMALL_FILE + " ("
                + "small_file_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "small_file_note_id INTEGER NOT NULL DEFAULT 0, "
                + "small_file_subject TEXT, "
                + "small_file_path TEXT, "
                + "small_file_time_create INTEGER NOT NULL DEFAULT 0, "
                + "small_file_time_update INTEGER NOT NULL DEFAULT 0, "
                + "small_file_is_delete INTEGER NOT NULL DEFAULT 0)");

        // built-in category 1: Favorite
        ContentValues values = new ContentValues();
        // An explicit id of 1 also advances the AUTOINCREMENT counter, so the first user category
        // gets id 2.
        values.put("category_id", 1);
        // The name is read from resources once, at creation, so it stays in whatever device
        // language was set at that moment.
        values.put("category_name", context.getString(R.string.favorite));
        values.put("category_can_delete", 0);
        db.insert(DBConstants.TABLE_NAME_CATEGORY, null, values);
    }

    /**
     * Merge helper: the new id paired with idOld, or 0 when the list holds no pair for it.
     */
    protected static int getIdNew(ArrayList<DoubleIDInfo> ids, int idOld) {
        // Linear scan where the first match wins: with pairs 3→7 and 5→9, idOld 5 gives 9 and
        // idOld 4 gives 0.
        for(DoubleIDInfo idInfo : ids) {
            if(idInfo.idOld() == idOld) {
                return idInfo.idNew();
            }
        }
        // AUTOINCREMENT ids start at 1, so 0 cannot clash with a real id, and callers read it as
        // not merged.
        return 0;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
