/*
 * An immutable image record: every field is final, set once by the constructor, and has no setter.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * An image or drawing attachment; filePath is absolute.
 */
public class NoteContentInfoImage {

    private final int id;
    private final int noteId;
    /**
     * Stored as passed; nothing here checks that the file exists.
     */
    private final String filePath;
    private final long timeCreate;
    private final long timeUpdate;

    public NoteContentInfoImage(int id, int noteId, String filePath, long timeCreate, long timeUpdate) {
        this.id = id;
        this.noteId = noteId;
        this.filePath = filePath;
        this.timeCreate = timeCreate;
        this.timeUpdate = timeUpdate;
    }

    public int id() {
        return id;
    }

    public int noteId() {
        return noteId;
    }

    public String filePath() {
        return filePath;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
