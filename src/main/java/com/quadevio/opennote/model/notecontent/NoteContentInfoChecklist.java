/*
 * A checklist row whose kind, position and ids are fixed at construction. Only the subject text
 * and the completed flag change as the row is edited or ticked.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * One checklist row of the editor. isMain marks a main item (else a sub-item of parentId); isAdd
 * marks the "add task" / "add sub-item" rows, which have id 0.
 */
public class NoteContentInfoChecklist {

    /**
     * The two flags are independent booleans, so the constructor accepts any combination of them
     * without checking.
     */
    private final boolean isAdd;
    private final boolean isMain;
    private final int id;
    private final int noteId;
    /**
     * Used to link a sub-item to its main item; its value on a main row is not checked here.
     */
    private final int parentId;
    private String subject;
    private boolean completed;
    private final long timeCreate;
    private final long timeUpdate;

    public NoteContentInfoChecklist(boolean isAdd, boolean isMain, int id, int noteId, int parentId, String subject,
                                    boolean completed, long timeCreate, long timeUpdate) {
        this.isAdd = isAdd;
        this.isMain = isMain;
        this.id = id;
        this.noteId = noteId;
        this.parentId = parentId;
        this.subject = subject;
        this.completed = completed;
        this.timeCreate = timeCreate;
        this.timeUpdate = timeUpdate;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isMain() {
        return isMain;
    }

    public int id() {
        return id;
    }

    public int noteId() {
        return noteId;
    }

    public int parentId() {
        return parentId;
    }

    public String subject() {
        return subject;
    }

    public void subject(String subject) {
        this.subject = subject;
    }

    public boolean completed() {
        return completed;
    }

    /**
     * Flips the flag in place; timeUpdate keeps its constructed value.
     */
    public void completed(boolean completed) {
        this.completed = completed;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
