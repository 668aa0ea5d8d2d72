package com.quadevio.opennote.dialog.createnote;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Opens the note editor from the main screen and types into it the way a user does. */
abstract class EditorTestBase extends UiTestBase {
    protected NoteDB noteDB;

    /** Starts the app and taps New note. */
    protected DialogCreateNote openNewNote() {
        start();
        noteDB = new NoteDB(app);
        click(activity.findViewById(R.id.bt_create_note));
        return dialog("DialogCreateNote");
    }

    /** Taps the note at this position of the main screen's list. */
    protected DialogCreateNote openNote(int position) {
        click(row(mainList(), position));
        return dialog("DialogCreateNote");
    }

    protected RecyclerView mainList() {
        return activity.findViewById(R.id.rv);
    }

    /** The editor's first row: date, category, title and body. */
    protected static View header(DialogCreateNote editor) {
        return row(view(editor, R.id.rv), 0);
    }

    protected static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).getText().append(text);
        idle();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Polls (at most 2 s) for work the screens hand to a background thread. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
