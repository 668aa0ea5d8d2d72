package com.quadevio.opennote.database.notecontent;

import android.content.Context;

import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.constant.DBConstants;

/**
 * Image attachments. Cursors are read by position: 0 id, 1 note id, 2 path, 3 create time, 4
 * update time, 5 delete flag.
 */
public class NoteContentDBImage extends NoteContentDBFile {

    public NoteContentDBImage(Context context) {
        this(context, false);
    }

    public NoteContentDBImage(Context context, boolean isSource) {
        super(context, isSource, DBConstants.TABLE_NAME_IMAGE, "image", "path");
    }

    public int insert(NoteDB noteDB, int noteId, String path) {
        int id = insertForDuplicateNote(noteId, path);
        noteDB.updateTimeUpdate(noteId);
        return id;
    }

    public int insertForDuplicateNote(int noteId, String path) {
        return insertRow(noteId, path);
    }
}
