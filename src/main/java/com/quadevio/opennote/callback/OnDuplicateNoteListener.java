/*
 * One callback that hands back the NoteInfo of a finished duplication.
 */
package com.quadevio.opennote.callback;

import com.quadevio.opennote.model.NoteInfo;

public interface OnDuplicateNoteListener {
    void onSuccessful(NoteInfo noteInfo);
}
