/*
 * Names of the ten tables BaseDB.onCreate builds. Every helper's SQL is built from these, so
 * renaming one points queries away from the tables already in existing files, which onUpgrade does
 * not migrate.
 */
package com.quadevio.opennote.database.constant;

/**
 * Table names. Every table lives in the one database file that BaseDB opens.
 */
public class DBConstants {

    public static final String TABLE_NAME_NOTE = "note";

    public static final String TABLE_NAME_CATEGORY = "category";

    /**
     * The eight tables holding a note's attached content share the note_content_ prefix.
     */
    public static final String TABLE_NAME_CHECKLIST = "note_content_checklist";

    public static final String TABLE_NAME_CHECKLIST_SUB = "note_content_checklist_sub";

    public static final String TABLE_NAME_IMAGE = "note_content_image";

    public static final String TABLE_NAME_DRAW = "note_content_draw";

    public static final String TABLE_NAME_VOICE = "note_content_voice";

    public static final String TABLE_NAME_TIMELINE = "note_content_timeline";

    public static final String TABLE_NAME_ACCOUNT = "note_content_account";

    public static final String TABLE_NAME_SMALL_FILE = "note_content_small_file";

}
