/*
 * A timeline entry whose subject and time can be edited in place, while id, noteId and the create
 * and update times are fixed.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * A timeline entry: subject and its time in millis.
 */
public class NoteContentInfoTimeline {

    private final int id;
    private final int noteId;
    private String subject;
    /**
     * The entry's own time, separate from timeCreate and timeUpdate. Changing it through
     * time(long) leaves those two untouched.
     */
    private long time;
    private final long timeCreate;
    private final long timeUpdate;

    public NoteContentInfoTimeline(int id, int noteId, String subject, long time, long timeCreate, long timeUpdate) {
        this.id = id;
        this.noteId = noteId;
        this.subject = subject;
        this.time = time;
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

    public long time() {
        return time;
    }

    public void time(long time) {
        this.time = time;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
