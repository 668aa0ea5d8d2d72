/*
 * Note screen callbacks: create, update and duplicate pass the affected NoteInfo, while delete and
 * dismiss pass nothing.
 */
package com.quadevio.opennote.callback;

import com.quadevio.opennote.model.NoteInfo;

public interface OnNoteScreenListener {
    void onCreateNote(NoteInfo noteInfo);

    void onUpdateNote(NoteInfo noteInfo);

    void onDuplicateNote(NoteInfo noteInfo);

    void onDeleteNote();

    void onDismiss();
}
