/*
 * Checks the calendar dialog, whose list holds the month view at position 0 and the chosen day's
 * notes from position 1. A day is tapped through the month view's accessibility node provider,
 * which addresses each day by its day-of-month number. The list and the date header are then
 * compared with the notes seeded for that day. A note created from the dialog must be dated on the
 * picked day, and the second test hands a two-note list to a shared recycling check.
 */
package com.quadevio.opennote.dialog;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.adapter.NoteListAdaptersTest;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.util.DateTimeUtils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CalendarTest extends UiTestBase {

    private final NoteDB noteDB = new NoteDB(app);

    /** Taps the day in the calendar's month page the way an accessibility service does. */
    private static boolean tapDay(View v, Calendar day) {
        AccessibilityNodeProvider provider = v.getAccessibilityNodeProvider();
        // Nodes are addressed by day of month, e.g. 15 for the 15th; the description check makes
        // sure the node with that id really is the wanted date before clicking it.
        int d = day.get(Calendar.DAY_OF_MONTH);
        if (provider != null) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(d);
            if (node != null && DateFormat.format("dd MMMM yyyy", day).toString().contentEquals(node.getContentDescription())) {
                provider.performAction(d, AccessibilityNodeInfo.ACTION_CLICK, null);
                idle();
                return true;
            }
        }
        // No match on this view, so the children are searched depth first, stopping at the first
        // one that clicks the day.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapDay(((ViewGroup) v).getChildAt(i), day)) return true;
            }
        }
        return false;
    }

    @Test
    public void pickedDayShowsItsNotesAndANewNoteIsDatedThatDay() {
        Calendar day = Calendar.getInstance();
        // The picked day is the 1st of this month, or the 2nd when today is the 1st, so it is
        // never today and its notes differ from today's; 10:00 gives them a fixed time.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        noteDB.insert(0, "Today", "", "", "", false, System.currentTimeMillis());
        noteDB.insert(0, "Picked", "", "", "", false, day.getTimeInMillis());
        // The locked note on the picked day must not show in that day's list.
        noteDB.updateLock(app, noteDB.insert(0, "Hidden", "", "", "", false, day.getTimeInMillis() + 1000), true);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock the calendar reads
        start();
        click(activity.findViewById(R.id.layout_calendar));
        DialogFragment calendar = dialog("DialogCalendar");
        RecyclerView rv = view(calendar, R.id.rv);
        // Before any tap the calendar shows today's notes.
        assertEquals("Today;", titles(rv, 1));

        assertTrue(tapDay(row(rv, 0).findViewById(R.id.calendar_view), day));
        assertEquals("Picked;", titles(rv, 1));
        // The header is expected to show the picked date, compared at midnight; day keeps hour 0
        // from here on, so the later range check spans the picked day from its midnight.
        day.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(DateTimeUtils.getDateWithE(app, day.getTimeInMillis()),
                ((TextView) row(rv, 0).findViewById(R.id.tv_date)).getText().toString());

        click(row(rv, 0)); // the calendar row opens no note
        assertNull(calendar.getChildFragmentManager().findFragmentByTag("DialogCreateNote"));
        click(row(rv, 1));
        DialogFragment editor = dialog("DialogCreateNote");
        EditText subject = row(view(editor, R.id.rv), 0).findViewById(R.id.et_subject);
        assertEquals("Picked", subject.getText().toString());
        click(view(editor, R.id.iv_back));

        // The right icon in the calendar dialog opens an editor for a new note.
        click(view(calendar, R.id.iv_right));
        editor = dialog("DialogCreateNote");
        subject = row(view(editor, R.id.rv), 0).findViewById(R.id.et_subject);
        subject.requestFocus();
        subject.getText().append("Added");
        idle();
        click(view(editor, R.id.iv_back));
        assertEquals("Added;Picked;", titles(rv, 1));
        long created = noteDB.getOneItem(noteDB.getLatestItemId()).timeCreate();
        // 86_400_000 ms is one day, so the new note must fall on the picked day and not on today.
        assertTrue(created >= day.getTimeInMillis() && created < day.getTimeInMillis() + 86_400_000L);
    }

    @Test
    public void recycledNoteRowKeepsTheLaterNotesContent() throws InterruptedException {
        long now = System.currentTimeMillis();
        noteDB.insert(0, "Beta", "second text", "", "", false, now - 1000);
        noteDB.insert(0, "Alpha", "first text", "", "", false, now);
        SystemClock.setCurrentTimeMillis(now);
        start();
        click(activity.findViewById(R.id.layout_calendar));
        RecyclerView rv = view(dialog("DialogCalendar"), R.id.rv);
        // Alpha is newer, so it comes first after the calendar row; the shared helper is given
        // rows 1 and 2 along with those rows' contents in order.
        assertEquals("Alpha;Beta;", titles(rv, 1));
        NoteListAdaptersTest.recycle(rv, 1, 2, "first text", "second text");
    }
}
