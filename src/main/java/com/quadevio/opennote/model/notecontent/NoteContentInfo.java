/*
 * A mutable editor row that holds either the note's own columns or one checklist row. The
 * eleven-argument constructor and the setters fill the note form, while the one-argument
 * constructor fills the checklist form. A checklist row keeps id 0 and empty strings, and a note
 * row keeps a null checklist.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * One row of the editor list: row 0 is the note itself (its note table columns), every other row
 * wraps a checklist row. A new note starts with id 0 and empty strings until it is stored.
 */
public class NoteContentInfo {

    private int id;
    private int categoryId;
    /**
     * Strings default to empty rather than null, so a new note's text fields are non-null unless a
     * constructor or setter passes null.
     */
    private String title = "";
    private String content = "";
    private String hexColor = "";
    private String font = "";
    private long reminder;
    private int reminderType;
    private boolean lock;
    private long timeCreate;
    private long timeUpdate;
    /**
     * Null on the note row. Only the one-argument constructor sets it, and there is no setter.
     */
    private NoteContentInfoChecklist noteContentInfoChecklist;

    public NoteContentInfo() {
    }

    /**
     * The note fields stay at their defaults here: 0, false and empty strings.
     */
    public NoteContentInfo(NoteContentInfoChecklist noteContentInfoChecklist) {
        this.noteContentInfoChecklist = noteContentInfoChecklist;
    }

    public NoteContentInfo(int id, int categoryId, String title, String content, String hexColor, String font,
                           long reminder, int reminderType, boolean lock, long timeCreate, long timeUpdate) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.content = content;
        this.hexColor = hexColor;
        this.font = font;
        this.reminder = reminder;
        this.reminderType = reminderType;
        this.lock = lock;
        this.timeCreate = timeCreate;
        this.timeUpdate = timeUpdate;
    }

    public int id() {
        return id;
    }

    /**
     * Replaces the starting 0 once the note has an id. Nothing here stops it being changed again.
     */
    public void id(int id) {
        this.id = id;
    }

    public int categoryId() {
        return categoryId;
    }

    public void categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String title() {
        return title;
    }

    public void title(String title) {
        this.title = title;
    }

    public String content() {
        return content;
    }

    public void content(String content) {
        this.content = content;
    }

    public String hexColor() {
        return hexColor;
    }

    public void hexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public String font() {
        return font;
    }

    public void font(String font) {
        this.font = font;
    }

    public long reminder() {
        return reminder;
    }

    public void reminder(long reminder) {
        this.reminder = reminder;
    }

    public int reminderType() {
        return reminderType;
    }

    public void reminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public boolean lock() {
        return lock;
    }

    public void lock(boolean lock) {
        this.lock = lock;
    }

    public long timeCreate() {
        return timeCreate;
    }

    /**
     * timeCreate has a setter but timeUpdate does not, so timeUpdate changes only through the
     * constructor.
     */
    public void timeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }

    public NoteContentInfoChecklist noteContentInfoChecklist() {
        return noteContentInfoChecklist;
    }
}
