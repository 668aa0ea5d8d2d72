package com.quadevio.opennote.model;

/**
 * A reminder to schedule: the note, the time in millis and the reminder type.
 */
public class ScheduleInfo {

    private final int noteId;
    private final long timeMillis;
    private final int reminderType;

    public ScheduleInfo(int noteId, long timeMillis, int reminderType) {
        this.noteId = noteId;
        this.timeMillis = timeMillis;
        this.reminderType = reminderType;
    }

    public int noteId() {
        return noteId;
    }

    public long timeMillis() {
        return timeMillis;
    }

    public int reminderType() {
        return reminderType;
    }
}
