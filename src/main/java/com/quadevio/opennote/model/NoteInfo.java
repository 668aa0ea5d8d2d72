/*
 * Holds one note row for the list screens, keeping two forms of each time side by side: the
 * formatted strings and the raw longs. Every field except selected is final, so a changed note
 * means a new instance. Only selected changes in place, as rows are picked.
 */
package com.quadevio.opennote.model;

import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;

import java.util.ArrayList;

/**
 * One note of a list: its row, its flattened checklist (may be null), the formatted and raw create
 * and update times, and the number of attachments. The empty form is the header placeholder at
 * index 0 of the note lists.
 */
public class NoteInfo {

    /**
     * Stored as the caller passes it, not copied, so changes made by the caller show through the
     * getter.
     */
    private final ArrayList<NoteContentInfoChecklist> listNoteContentInfoChecklist;
    private final int id;
    private final int categoryId;
    private final String title;
    private final String content;
    private final String hexColor;
    private final String font;
    private final long reminder;
    private final int reminderType;
    private final boolean lock;
    private final String timeCreate;
    private final String timeUpdate;
    /**
     * Raw counterparts of timeCreate and timeUpdate. The constructor takes both forms and does not
     * check that they agree.
     */
    private final long timeCreateLong;
    private final long timeUpdateLong;
    private final int countAttachment;
    /**
     * The only mutable field, toggled through selected(boolean) while the note stays in its list.
     */
    private boolean selected;

    /**
     * Placeholder form: an empty list rather than null, id and categoryId 0, empty strings, zero
     * times, no lock, no attachments and not selected.
     */
    public NoteInfo() {
        this(new ArrayList<>(), 0, 0, "", "", "", "", 0L, 0, false, "", "", 0L, 0L, 0, false);
    }

    public NoteInfo(ArrayList<NoteContentInfoChecklist> listNoteContentInfoChecklist, int id, int categoryId, String title,
                    String content, String hexColor, String font, long reminder, int reminderType, boolean lock,
                    String timeCreate, String timeUpdate, long timeCreateLong, long timeUpdateLong, int countAttachment,
                    boolean selected) {
        this.listNoteContentInfoChecklist = listNoteContentInfoChecklist;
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
        this.timeCreateLong = timeCreateLong;
        this.timeUpdateLong = timeUpdateLong;
        this.countAttachment = countAttachment;
        this.selected = selected;
    }

    /**
     * Returns the stored list itself, so edits made through it change this note.
     */
    public ArrayList<NoteContentInfoChecklist> listNoteContentInfoChecklist() {
        return listNoteContentInfoChecklist;
    }

    public int id() {
        return id;
    }

    public int categoryId() {
        return categoryId;
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    public String hexColor() {
        return hexColor;
    }

    public String font() {
        return font;
    }

    public long reminder() {
        return reminder;
    }

    public int reminderType() {
        return reminderType;
    }

    public boolean lock() {
        return lock;
    }

    public String timeCreate() {
        return timeCreate;
    }

    public String timeUpdate() {
        return timeUpdate;
    }

    public long timeCreateLong() {
        return timeCreateLong;
    }

    public long timeUpdateLong() {
        return timeUpdateLong;
    }

    public int countAttachment() {
        return countAttachment;
    }

    public boolean selected() {
        return selected;
    }

    public void selected(boolean selected) {
        this.selected = selected;
    }
}
