/*
 * Checks the main screen's recent-notes list and the first-run onboarding. Notes are written
 * through NoteDB before the activity starts. The list is then read through UiTestBase's row, where
 * adapter position 0 is a header row and the notes follow from position 1. Other tests cover the
 * single-column view mode, recreation with a dialog open, and the onboarding flag.
 */
package com.quadevio.opennote;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** The main screen lists the stored notes and shows the first-run onboarding once. */
public class MainActivityTest extends UiTestBase {

    /**
     * The title text of the laid-out row at this position, which row() asserts exists.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void recentNotesNewestFirstWithoutLockedOrTrashed() {
        NoteDB noteDB = new NoteDB(app);
        long now = System.currentTimeMillis();
        // Inserted out of time order, so the expected order below comes from the creation times
        // and not from the insert order.
        noteDB.insert(0, "Oldest", "", "", "", false, now - 3000);
        noteDB.insert(0, "Newest", "", "", "", false, now);
        noteDB.insert(0, "Middle", "", "", "", false, now - 2000);
        noteDB.insert(0, "Locked", "", "", "", true, now - 1000);
        // Marked as trash right after insert, using the id that insert returns.
        noteDB.updateIsTrash(app, noteDB.insert(0, "Trashed", "", "", "", false, now - 500), true);
        start();

        RecyclerView rv = activity.findViewById(R.id.rv);
        // One header row plus the three notes that are neither locked nor trashed.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Newest", title(rv, 1));
        assertEquals("Middle", title(rv, 2));
        assertEquals("Oldest", title(rv, 3));
        // The header's recent-notes label shows only when there are notes.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_recent_note).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());
        // The default view mode lays the list out as a staggered grid.
        assertTrue(rv.getLayoutManager() instanceof StaggeredGridLayoutManager);

        // the menu's view-mode switch reloads the list as one column
        UIController.viewMode(app, 1);
        // The list picks up the stored view mode only when it is reloaded.
        activity.reloadRecentNotes();
        assertTrue(rv.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("Newest", title(rv, 1));
    }

    @Test
    public void recreatedWithADialogOpenItStartsAgainOnTheMainScreen() {
        new NoteDB(app).insert(0, "Kept", "", "", "", false, System.currentTimeMillis());
        UIController.disableShowOnboarding(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Tapping a row's calendar area opens DialogCalendar; dialog() asserts that it is shown.
        click(row(activity.findViewById(R.id.rv), 0).findViewById(R.id.layout_calendar));
        dialog("DialogCalendar");

        activity = controller.recreate().get();
        idle();
        // After recreation no fragment is restored, so the calendar dialog is gone while the note
        // list is rebuilt.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("Kept", title(activity.findViewById(R.id.rv), 1));
    }

    @Test
    public void emptyStateWhenNoNotes() {
        start();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // With no notes, the adapter still has its header row, and the empty-state layout is
        // shown.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_recent_note).getVisibility());
    }

    @Test
    public void onboardingOnlyOnFirstStartAndContinueStoresTheFlag() {
        // Onboarding is not disabled here, unlike start(), so this is a real first start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        androidx.fragment.app.DialogFragment onboarding = dialog("DialogOnboarding");
        View next = view(onboarding, R.id.iv_continue);
        // Four clicks go through the first pages and leave the dialog open with the flag still
        // set; the fifth closes it and clears the flag.
        for (int page = 0; page < 4; page++) click(next);
        assertTrue(onboarding.isAdded());
        assertTrue(UIController.isShowOnboarding(app));
        click(next);
        assertFalse(onboarding.isAdded());
        assertFalse(UIController.isShowOnboarding(app));

        // A second activity in the same test sees the stored flag and shows no onboarding.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogOnboarding"));
    }
}
