/*
 * Checks the note table and its content tables against Robolectric's in-memory Android runtime,
 * with no screen involved. Each test writes rows through NoteDB and the per-kind content stores,
 * reads them back through the full loader, cursor queries or single-row reads, and compares the
 * results. Every content store call takes the NoteDB instance and a note id, so a note must be
 * inserted first and its returned id passed on. The reminder test also pairs each stored reminder
 * with an alarm in the shadowed AlarmManager and checks that both are cleared together.
 */
package com.quadevio.opennote.database;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.ScheduleInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteDBTest {

    /**
     * Every store below is built on this one application that Robolectric supplies for the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NoteDB noteDB = new NoteDB(app);
    private final NoteContentDBChecklist checklist = new NoteContentDBChecklist(app);
    private final NoteContentDBChecklistSub checklistSub = new NoteContentDBChecklistSub(app);
    private final NoteContentDBImage image = new NoteContentDBImage(app);
    private final NoteContentDBDraw draw = new NoteContentDBDraw(app);
    private final NoteContentDBVoice voice = new NoteContentDBVoice(app);
    private final NoteContentDBTimeline timeline = new NoteContentDBTimeline(app);
    private final NoteContentDBAccount account = new NoteContentDBAccount(app);
    private final NoteContentDBSmallFile smallFile = new NoteContentDBSmallFile(app);

    /**
     * Full read of a note with its checklist and attachments; the soft-delete test expects it to
     * return null for notes in the trash or marked deleted, unlike the one-argument getOneItem.
     */
    private NoteInfo load(int id) {
        return noteDB.getOneItem(app, id, checklist, checklistSub, image, draw, voice, timeline, account, smallFile);
    }

    /**
     * Flattens the checklist into strings: sub-items get a leading "-" and completed entries a
     * trailing "+", so a completed sub-item "Plane" reads "-Plane+" and a plain main item
     * "Tickets" stays "Tickets".
     */
    private static List<String> subjects(NoteInfo note) {
        List<String> list = new ArrayList<>();
        for (NoteContentInfoChecklist c : note.listNoteContentInfoChecklist()) {
            list.add((c.isMain() ? "" : "-") + c.subject() + (c.completed() ? "+" : ""));
        }
        return list;
    }

    /**
     * Reads the row count and then closes the cursor, so a test can compare a count in one
     * expression without leaving cursors open.
     */
    private int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void noteIsStoredAndReadBackWithItsChecklistAndAttachments() {
        int id = noteDB.insert(1, "Trip", "<b>pack</b>", "#FFF59D", "avo", false, 1_700_000_000_000L);
        // Checklist and sub-item inserts return the new row id, which later calls use to hang
        // sub-items under an entry (a) and to update entries (b, plane).
        int a = checklist.insert(noteDB, id, "Tickets");
        int b = checklist.insert(noteDB, id, "Bags");
        checklistSub.insert(noteDB, id, a, "Train");
        int plane = checklistSub.insert(noteDB, id, a, "Plane");
        checklistSub.update(noteDB, id, plane, "Plane", true);
        checklist.update(noteDB, id, b, "Bags", true);
        image.insert(noteDB, id, "opennote/attachment/image/a.jpg");
        int gone = image.insert(noteDB, id, "opennote/attachment/image/b.jpg");
        // Marks the second image removed instead of deleting its row, so the counts below show
        // that removed attachments are left out.
        image.updateIsDelete(noteDB, id, gone);
        draw.insert(noteDB, id, "opennote/attachment/draw/d.png");
        voice.insert(noteDB, id, "opennote/attachment/voice/v.m4a");
        timeline.insert(noteDB, id, "Leave", 1_700_100_000_000L);
        account.insert(noteDB, id, "Airline", "me", "pw", "", "", "https://example.org", "");
        smallFile.insert(noteDB, id, "plan.pdf", "opennote/attachment/smallfile/plan.pdf");

        NoteInfo note = load(id);
        assertNotNull(note);
        assertEquals(1, note.categoryId());
        assertEquals("Trip", note.title());
        assertEquals("<b>pack</b>", note.content());
        assertEquals("#FFF59D", note.hexColor());
        assertEquals("avo", note.font());
        assertEquals(1_700_000_000_000L, note.timeCreateLong());
        // each item followed by its own sub-items, in creation order
        assertEquals(List.of("Tickets", "-Train", "-Plane+", "Bags+"), subjects(note));
        // Index 1 is "Train", the first sub-item, so its parent id must be the id of the "Tickets"
        // entry.
        assertEquals(a, note.listNoteContentInfoChecklist().get(1).parentId());
        // image, draw, voice, timeline, account, small file; the removed image is not counted
        assertEquals(6, note.countAttachment());
        // getAllNewerFirst also leaves out the removed image: two images were inserted, but only
        // one is counted.
        assertEquals(1, count(image.getAllNewerFirst(id)));

        // the recent list of the main screen holds it
        Cursor recent = noteDB.getRecentNotes(app);
        assertTrue(recent.moveToFirst());
        // Column 0 of the recent-notes cursor carries the note id.
        assertEquals(id, recent.getInt(0));
        recent.close();
    }

    @Test
    public void softDeleteHidesTheNoteFromListsButNotFromReadsById() {
        int kept = noteDB.insert(0, "Kept", "x", "", "", false, 1000L);
        int trashed = noteDB.insert(0, "Trashed", "x", "", "", false, 2000L);
        int deleted = noteDB.insert(0, "Deleted", "x", "", "", false, 3000L);
        // The three notes cover the three states: live, in the trash and marked deleted.
        noteDB.updateIsTrash(app, trashed, true);
        noteDB.updateIsDelete(deleted);

        // The counts differ by which states they include: getCount sees only the live note,
        // getValidCount sees the live and trashed ones, getCountInTrash sees the trashed one
        // alone, and getAllForMerge returns two rows.
        assertEquals(1, noteDB.getCount());
        assertEquals(2, noteDB.getValidCount());
        assertEquals(1, noteDB.getCountInTrash());
        assertEquals(1, count(noteDB.getRecentNotes(app)));
        assertEquals(1, count(noteDB.getAll(true, 0, "", false, false)));
        assertEquals(1, count(noteDB.getAllInTrash(true, 0)));
        assertEquals(2, count(noteDB.getAllForMerge()));
        // Searching for the deleted note's exact title finds nothing, so search leaves out deleted
        // rows.
        assertEquals(0, count(noteDB.search(true, new ArrayList<>(), new ArrayList<>(), "Deleted", 0, 0)));
        assertNull(load(deleted));
        assertNull(load(trashed));
        assertNotNull(load(kept));

        // the row stays: reads by id, the latest id and the merge duplicate key still see it
        assertEquals("Deleted", noteDB.getOneItem(deleted).title());
        assertEquals("Deleted", noteDB.getOneItemForReminder(app, deleted).title());
        assertEquals(deleted, noteDB.getLatestItemId());
    }

    /**
     * Alarms currently registered with the shadowed AlarmManager; the reminder test relies on
     * cancelled alarms dropping out of this list.
     */
    private List<?> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Gives a note reminder type 2 in two separate steps: updateReminder stores the time on the
     * row, and Scheduler registers the alarm, so both sides exist for the cancel checks. The
     * note's creation time is set to the reminder time as well.
     */
    private int withReminder(String title, long at) {
        int id = noteDB.insert(0, title, "x", "", "", false, at);
        noteDB.updateReminder(id, at, 2);
        Scheduler.Companion.scheduleNote(app, new ScheduleInfo(id, at, 2));
        return id;
    }

    @Test
    public void lockAndTrashClearTheReminderAndCancelOnlyThatNotesAlarm() {
        // One hour ahead, so every alarm lies in the future; the three notes use at, at + 1 and at
        // + 2 ms so that their reminders differ.
        long at = System.currentTimeMillis() + 3_600_000L;
        int locked = withReminder("Locked", at);
        int trashed = withReminder("Trashed", at + 1);
        int other = withReminder("Other", at + 2);
        assertEquals(3, alarms().size());
        assertEquals(3, noteDB.getAllHasReminder().size());

        // Locking one note and trashing another must cancel exactly those two alarms and zero
        // their stored reminder and type, leaving only the third note's alarm and its entry in the
        // reminder list.
        noteDB.updateLock(app, locked, true);
        noteDB.updateIsTrash(app, trashed, true);
        assertEquals(1, alarms().size());
        assertEquals(other, noteDB.getAllHasReminder().get(0).id());
        for (int id : new int[]{locked, trashed}) {
            assertEquals(0L, noteDB.getOneItem(id).reminder());
            assertEquals(0, noteDB.getOneItem(id).reminderType());
        }
        // The lock flag itself stays set; only the reminder was cleared.
        assertTrue(noteDB.getOneItem(locked).lock());

        // unlocking and restoring schedule nothing; locking again with no alarm left is harmless
        noteDB.updateLock(app, locked, false);
        noteDB.updateIsTrash(app, trashed, false);
        // trashed was restored just before and has no reminder left, so locking it must leave the
        // third note's alarm alone, which is still counted as one below.
        noteDB.updateLock(app, trashed, true);
        assertEquals(1, alarms().size());
        assertEquals(0L, noteDB.getOneItem(locked).reminder());
        assertFalse(noteDB.getOneItem(locked).lock());
        assertEquals(at + 2, noteDB.getOneItem(other).reminder());
    }
}
