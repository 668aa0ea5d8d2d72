/*
 * Drives the main screen's note-list tiles through the shared UI harness and checks what the
 * all-note list dialog shows. Notes are seeded straight into NoteDB before start(), then each test
 * taps a tile and reads the list's titles with titles(). It then follows create, duplicate,
 * filter, select, trash and lock actions through the dialogs they open. The list updates in place,
 * so the same RecyclerView is read again after each action and compared with the database.
 */
package com.quadevio.opennote.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllNoteTest extends UiTestBase {

    private final NoteDB noteDB = new NoteDB(app);

    /**
     * Taps one of the main screen's tiles by view id and returns the list dialog it opens under
     * the "DialogAllNote" tag.
     */
    private DialogFragment tile(int id) {
        click(activity.findViewById(id));
        return dialog("DialogAllNote");
    }

    private static String text(DialogFragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void allNotesTileListsUnlockedNotesAndCreatesAndDuplicatesThere() {
        // Beta is older than Alpha, and the locked and trashed notes must stay out, so the list
        // reads newest first as "Alpha;Beta;".
        noteDB.insert(0, "Beta", "b", "", "", false, 2000L);
        noteDB.insert(0, "Alpha", "a", "", "", false, 3000L);
        noteDB.updateLock(app, noteDB.insert(0, "Hidden", "", "", "", false, 4000L), true);
        noteDB.updateIsTrash(app, noteDB.insert(0, "Binned", "", "", "", false, 5000L), true);
        start();
        DialogFragment list = tile(R.id.layout_all_note);
        RecyclerView rv = view(list, R.id.rv);
        assertEquals("Alpha;Beta;", titles(rv, 0));

        click(view(list, R.id.iv_create_note));
        DialogFragment editor = dialog("DialogCreateNote");
        EditText title = row(view(editor, R.id.rv), 0).findViewById(R.id.et_subject);
        // The title field is focused and typed into, and idle() runs pending main-thread work
        // before back is pressed; the new note is then expected at the top of the list and as the
        // latest row.
        title.requestFocus();
        title.getText().append("Delta");
        idle();
        click(view(editor, R.id.iv_back));
        assertEquals("Delta;Alpha;Beta;", titles(rv, 0));
        assertEquals("Delta", noteDB.getOneItem(noteDB.getLatestItemId()).title());

        // Position 2 is Beta now that Delta sits on top; duplicating it puts a copy with the same
        // content at the top as the newest note.
        click(row(rv, 2));
        editor = dialog("DialogCreateNote");
        click(view(editor, R.id.iv_options));
        tapText(app.getString(R.string.duplicate));
        tapText(app.getString(R.string.ok));
        assertEquals("Beta;Delta;Alpha;Beta;", titles(rv, 0));
        assertEquals("b", noteDB.getOneItem(noteDB.getLatestItemId()).content());
    }

    @Test
    public void favoriteTileCategoryDropDownSortAndColourAndReminderFilters() {
        String red = "#FFAB91";
        noteDB.insert(0, "bravo", "", red, "", false, 1000L);
        // Alpha and Charlie are in category 1 and get a reminder far in the future with type 0;
        // bravo and Charlie share the colour held in red.
        int alpha = noteDB.insert(1, "Alpha", "", "", "", false, 2000L);
        int charlie = noteDB.insert(1, "Charlie", "", red, "", false, 3000L);
        noteDB.updateReminder(alpha, 9_000_000_000_000L, 0);
        noteDB.updateReminder(charlie, 9_000_000_000_000L, 0);
        start();
        DialogFragment list = tile(R.id.layout_favorite);
        RecyclerView rv = view(list, R.id.rv);
        assertEquals(app.getString(R.string.favorite), text(list, R.id.tv_title_all_note));
        // The favourite tile lists only category 1, newest first.
        assertEquals("Charlie;Alpha;", titles(rv, 0));

        click(view(list, R.id.layout_title_all_note));
        // Picking the category already shown drops the category filter, and the title switches to
        // the all-notes label.
        tapText(app.getString(R.string.favorite)); // the current category again: all notes
        assertEquals(app.getString(R.string.on_all_note), text(list, R.id.tv_title_all_note));
        assertEquals("Charlie;Alpha;bravo;", titles(rv, 0));

        // The sort toggle switches from newest first to title order ignoring case, so "bravo"
        // falls between "Alpha" and "Charlie".
        click(view(list, R.id.layout_sort));
        assertEquals("Alpha;bravo;Charlie;", titles(rv, 0));

        click(view(list, R.id.iv_filter));
        assertEquals(View.VISIBLE, view(list, R.id.tv_filter_reminder).getVisibility());
        click(view(list, R.id.tv_filter_color));
        ViewGroup swatches = view(dialog("DialogSelectColor"), R.id.layout_color);
        // The fourth swatch is expected to match red: only bravo and Charlie remain, still in
        // title order.
        click(swatches.getChildAt(3));
        assertEquals("bravo;Charlie;", titles(rv, 0));
        // The reminder filter stacks on the colour filter, which leaves only Charlie.
        click(view(list, R.id.tv_filter_reminder));
        assertEquals("Charlie;", titles(rv, 0));
        click(view(list, R.id.tv_filter_color));
        // Choosing the first swatch is expected to drop the colour filter while the reminder
        // filter stays, which gives Alpha and Charlie.
        click(((ViewGroup) view(dialog("DialogSelectColor"), R.id.layout_color)).getChildAt(0));
        assertEquals("Alpha;Charlie;", titles(rv, 0));
    }

    @Test
    public void selectedNotesAreTrashedOrLockedAndTheLockedOnlyShowBehindTheHiddenTile() {
        // A passcode already exists, so locking asks for it through the entry dialog rather than
        // opening the set-up dialog.
        PasscodeController.setPasscode(app, "2468");
        noteDB.insert(0, "X", "", "", "", false, 3000L);
        noteDB.insert(0, "Y", "", "", "", false, 2000L);
        int z = noteDB.insert(0, "Z", "", "", "", false, 1000L);
        start();
        DialogFragment list = tile(R.id.layout_all_note);
        RecyclerView rv = view(list, R.id.rv);
        // A long press starts selection mode; the rows are X, Y and Z from newest to oldest.
        row(rv, 0).performLongClick();
        idle();
        click(view(list, R.id.layout_select_all));
        assertEquals(String.format(app.getString(R.string.s_selected), 3), text(list, R.id.tv_title_selected));
        // Tapping Z in selection mode unselects it, so the count drops from 3 to 2 and only X and
        // Y go to the trash.
        click(row(rv, 2));
        assertEquals(String.format(app.getString(R.string.s_selected), 2), text(list, R.id.tv_title_selected));
        click(view(list, R.id.iv_select_option));
        tapText(app.getString(R.string.delete));
        tapText(app.getString(R.string.ok));
        assertEquals("Z;", titles(rv, 0));
        assertEquals(2, noteDB.getCountInTrash());

        row(rv, 0).performLongClick();
        idle();
        click(view(list, R.id.iv_select_option));
        tapText(app.getString(R.string.lock));
        typePasscode("DialogPasscodeEnter", "2468");
        // With Z locked the list is empty and shows its empty-state layout.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(list, R.id.layout_empty).getVisibility());
        assertTrue(noteDB.getOneItem(z).lock());

        click(view(list, R.id.iv_back_all_note));
        // Back on the main screen the list has one row left, while other tests open the newest
        // note at position 1, so Z is not listed there.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        // The hidden tile asks for the passcode before it lists locked notes.
        click(activity.findViewById(R.id.layout_hidden));
        typePasscode("DialogPasscodeEnter", "2468");
        assertEquals("Z;", titles(view(dialog("DialogAllNote"), R.id.rv), 0));
    }
}
