/*
 * Drives the note editor's category picker the way a user does: it opens the picker from the
 * editor header, taps list rows, long-presses rows to reveal their swipe menu and names categories
 * in the create dialog. Each check compares two things: the category id stored on the latest note
 * through NoteDB and the label shown in the editor header. Both tests type a subject first, so
 * that a note row exists for storedCategory to read.
 */
package com.quadevio.opennote.dialog.createnote;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.CategoryDB;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The note's category is picked, created, renamed and deleted through DialogCategory. */
public class DialogCategoryTest extends EditorTestBase {

    /**
     * Taps the header's category area and returns the list of the DialogCategory that opens. Each
     * step calls it again, so every action works on a freshly bound list.
     */
    private ListView openCategories(DialogCreateNote editor) {
        click(header(editor).findViewById(R.id.layout_category));
        return view(dialog("DialogCategory"), R.id.lv);
    }

    private static void tapRow(ListView lv, int position) {
        // The row view is the child at the same index as the adapter position, which only holds
        // while the list is not scrolled.
        lv.performItemClick(lv.getChildAt(position), position, 0);
        idle();
    }

    /** Long-presses a row, then taps its swipe-menu action (0 edit, 1 delete). */
    private static void swipeAction(ListView lv, int position, int action) {
        // Calls the long-click listener directly instead of performing a press. The idle lets the
        // row slide open, which the second test measures through getScrollX.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, 0);
        idle();
        // The row's child at index 1 holds the menu buttons, and action picks one of them.
        click(((ViewGroup) ((ViewGroup) lv.getChildAt(position)).getChildAt(1)).getChildAt(action));
    }

    private void nameIt(String name) {
        // Fills in and confirms the DialogCreateCategory that the add-new row or the edit action
        // opened.
        DialogCreateCategory create = dialog("DialogCreateCategory");
        ((EditText) view(create, R.id.et)).setText(name);
        click(view(create, R.id.bt_ok));
    }

    private int storedCategory() {
        // Category id of the newest note; 0 means no category, as the deletion step shows.
        return noteDB.getOneItem(noteDB.getLatestItemId()).categoryId();
    }

    private String shownCategory(DialogCreateNote editor) {
        return text(header(editor), R.id.tv_category);
    }

    @Test
    public void pickCreateRenameAndDeleteCategory() {
        CategoryDB categoryDB = new CategoryDB(app);
        DialogCreateNote editor = openNewNote();
        type(header(editor).findViewById(R.id.et_subject), "Plan");
        // Row 0 is the add-new entry and row 1 the built-in favourite, which is stored as id 1.
        tapRow(openCategories(editor), 1);
        assertEquals(app.getString(R.string.favorite), shownCategory(editor));
        assertEquals(1, storedCategory());

        // Add new: an empty name is refused, a typed one is created and picked
        tapRow(openCategories(editor), 0);
        DialogCreateCategory create = dialog("DialogCreateCategory");
        // Confirming with an empty name leaves the create dialog showing.
        click(view(create, R.id.bt_ok));
        assertTrue(create.isAdded());
        nameIt("Work");
        // The new category is stored and at once assigned to the note.
        int work = categoryDB.getItemIdByName("Work");
        assertEquals(work, storedCategory());
        assertEquals("Work", shownCategory(editor));

        // Position 2 is the first category after add-new and favourite, here Work. Action 0 opens
        // the same name dialog used for creating.
        swipeAction(openCategories(editor), 2, 0);
        nameIt("Job");
        assertEquals("Job", categoryDB.getOneItemName(app, work));
        assertEquals("Job", shownCategory(editor));

        // Action 1 asks for confirmation. After OK, the name lookup returns 0 and the note falls
        // back to id 0, shown with the generic category label.
        swipeAction(openCategories(editor), 2, 1);
        tapText(app.getString(R.string.ok));
        assertEquals(0, categoryDB.getItemIdByName("Job"));
        assertEquals(0, storedCategory());
        assertEquals(app.getString(R.string.category), shownCategory(editor));
    }

    @Test
    public void builtInCategoryHasNoSwipeMenuAndPickingTheCurrentOneClearsIt() {
        // A user category inserted before launch is listed at position 2.
        new CategoryDB(app).insert("Home", true);
        DialogCreateNote editor = openNewNote();
        type(header(editor).findViewById(R.id.et_subject), "Plan");
        ListView lv = openCategories(editor);
        // The built-in favourite at row 1 must not slide when long-pressed, while Home at row 2
        // must. Half a second of main-looper time lets the slide finish.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 0);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(2), 2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, lv.getChildAt(1).getScrollX());
        assertTrue(lv.getChildAt(2).getScrollX() > 0);

        // Tapping a row picks it even while its menu is open. Picking the note's current category
        // again clears it back to 0.
        tapRow(lv, 2);
        assertEquals("Home", shownCategory(editor));
        tapRow(openCategories(editor), 2);
        assertEquals(0, storedCategory());
        assertEquals(app.getString(R.string.category), shownCategory(editor));
    }
}
