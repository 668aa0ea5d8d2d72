/*
 * An immutable recording record: all six fields are final, set by the constructor, and read only
 * through getters.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * A voice recording; filePath is absolute, duration in millis.
 */
public class NoteContentInfoVoice {

    private final int id;
    private final int noteId;
    private final String filePath;
    /**
     * Kept exactly as given, with no range check; for example, 90000 stands for 90 seconds.
     */
    private final long duration;
    private final long timeCreate;
    private final long timeUpdate;

    public NoteContentInfoVoice(int id, int noteId, String filePath, long duration, long timeCreate, long timeUpdate) {
        this.id = id;
        this.noteId = noteId;
        this.filePath = filePath;
        this.duration = duration;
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

    public long duration() {
        return duration;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
