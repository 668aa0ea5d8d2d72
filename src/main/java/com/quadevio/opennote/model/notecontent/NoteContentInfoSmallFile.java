/*
 * An attachment record whose subject and file path can change in place, while id, noteId and both
 * times stay fixed.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * A small-file attachment: subject and absolute file path.
 */
public class NoteContentInfoSmallFile {

    private final int id;
    private final int noteId;
    private String subject;
    /**
     * Unlike the image and voice records, the path has a setter, so the same object can point at a
     * new file. Changing it does not update timeUpdate.
     */
    private String filePath;
    private final long timeCreate;
    private final long timeUpdate;

    public NoteContentInfoSmallFile(int id, int noteId, String subject, String filePath, long timeCreate, long timeUpdate) {
        this.id = id;
        this.noteId = noteId;
        this.subject = subject;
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

    public String subject() {
        return subject;
    }

    public void subject(String subject) {
        this.subject = subject;
    }

    public String filePath() {
        return filePath;
    }

    public void filePath(String filePath) {
        this.filePath = filePath;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
