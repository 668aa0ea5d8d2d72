/*
 * Checks NoteDB.merge, which copies the cloud copy's categories, notes and note contents into the
 * app's database. Categories are matched by name and otherwise added under new ids. Note ids and
 * category ids are remapped, and a category the copy lacks falls back to 0. Deleted rows are not
 * copied, and a note whose title already exists locally keeps its local version and loses the
 * copy's contents. The test fills both databases, merges, checks the result and merges again to
 * show nothing is added twice.
 */
package com.quadevio.opennote.database;

import android.app.Application;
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
import com.quadevio.opennote.util.file.FileDirUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cloud copy (BaseDB with isSource true, unpacked into opennote_cloud) merged into the app's. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Title to note id of the app's visible and trashed notes. */
    private Map<String, Integer> notes(NoteDB noteDB) {
        // Maps column 2 to column 0, which the test reads as title to id; a repeated title keeps
        // only the last id.
        Map<String, Integer> map = new HashMap<>();
        Cursor cursor = noteDB.getAllForMerge();
        while (cursor.moveToNext()) map.put(cursor.getString(2), cursor.getInt(0));
        cursor.close();
        return map;
    }

    /** As the sync does it: through the helper opened on the cloud copy, closed after. */
    private void merge() {
        // The helper built with true is opened on the cloud copy; merge is called on it and it is
        // then closed.
        NoteDB source = new NoteDB(app, true);
        source.merge(app);
        source.close();
    }

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void sourceDatabaseIsMergedWithIdsRemappedAndDuplicatesSkipped() {
        // the app's own data: a category and a note the cloud copy holds too
        CategoryDB categoryDB = new CategoryDB(app);
        NoteDB noteDB = new NoteDB(app);
        // The local Work category, which the copy's Work must be matched to by name.
        int work = categoryDB.insert("Work", true);
        noteDB.insert(0, "Both", "local", "", "", false, 5000L);

        // the cloud copy, written as a device would have written it
        CategoryDB categorySrc = new CategoryDB(app, true);
        NoteDB noteSrc = new NoteDB(app, true);
        NoteContentDBChecklist checklistSrc = new NoteContentDBChecklist(app, true);
        NoteContentDBChecklistSub subSrc = new NoteContentDBChecklistSub(app, true);
        NoteContentDBImage imageSrc = new NoteContentDBImage(app, true);
        NoteContentDBAccount accountSrc = new NoteContentDBAccount(app, true);
        categorySrc.insert("Gone", true);                        // 2, referenced by nobody
        int home = categorySrc.insert("Home", true);              // 3
        int workSrc = categorySrc.insert("Work", true);           // 4, same name as the local one
        noteSrc.insert(0, "Pad", "", "", "", false, 1000L);       // id 1, deleted below
        // Pad gets id 1 and is marked deleted, so it must not be copied.
        noteSrc.updateIsDelete(1);
        // A locked note in Home, with a colour, to check that its fields and lock survive the
        // merge.
        int cloud = noteSrc.insert(home, "Cloud", "c", "#B3E5FC", "cucho", true, 2000L);
        int fav = noteSrc.insert(1, "Fav", "f", "", "", false, 3000L);
        int office = noteSrc.insert(workSrc, "Office", "o", "", "", false, 4000L);
        int both = noteSrc.insert(0, "Both", "cloud", "", "", false, 5000L);
        // Category 99 does not exist in the copy, and the note is trashed.
        int lost = noteSrc.insert(99, "Lost", "l", "", "", false, 6000L);
        noteSrc.updateIsTrash(app, lost, true);
        int item = checklistSrc.insert(noteSrc, cloud, "Milk");
        subSrc.insert(noteSrc, cloud, item, "Oat");
        // Belongs to the copy's Both, so it must be dropped along with that note.
        checklistSrc.insert(noteSrc, both, "Skipped with its note");
        imageSrc.insert(noteSrc, cloud, "opennote/attachment/image/c.jpg");
        // The second image is inserted and then marked deleted, so only c.jpg should be copied.
        imageSrc.updateIsDelete(noteSrc, cloud, imageSrc.insert(noteSrc, cloud, "opennote/attachment/image/x.jpg"));
        accountSrc.insert(noteSrc, fav, "Bank", "me", "pw", "", "", "", "");
        // Writing through the source helpers creates opennote.db in the cloud folder.
        assertTrue(new File(FileDirUtils.getPathOpenNoteCloud(app), "opennote.db").isFile());

        merge();

        Map<String, Integer> ids = notes(noteDB);
        // Cloud, Fav, Office, Lost and the local Both; Pad is left out.
        assertEquals(5, ids.size()); // "Both" once, the local one
        assertFalse(ids.containsKey("Pad"));
        // Only Lost is in the trash.
        assertEquals(1, noteDB.getCountInTrash());
        assertEquals(1, count(noteDB.getAll(true, 0, "", false, true))); // "Cloud" keeps its lock

        int homeNew = categoryDB.getItemIdByName("Home");
        // Home is added under a new id after the local categories.
        assertTrue(homeNew > work);
        assertEquals(homeNew, noteDB.getOneItem(ids.get("Cloud")).categoryId());
        // Office's category is remapped to the local Work, matched by name.
        assertEquals(work, noteDB.getOneItem(ids.get("Office")).categoryId());
        assertEquals(1, noteDB.getOneItem(ids.get("Fav")).categoryId());
        // Lost's unknown category 99 becomes 0.
        assertEquals(0, noteDB.getOneItem(ids.get("Lost")).categoryId());
        // The local Both keeps its own content and is not overwritten by the copy.
        assertEquals("local", noteDB.getOneItem(ids.get("Both")).content());
        assertEquals(2000L, noteDB.getOneItem(ids.get("Cloud")).timeCreate());
        // Gone is copied even though no note uses it, and Work is not added twice.
        assertEquals(4, categoryDB.getCount()); // Favorite, Work, Gone, Home

        NoteContentDBChecklist checklist = new NoteContentDBChecklist(app);
        NoteContentDBImage image = new NoteContentDBImage(app);
        NoteContentDBAccount account = new NoteContentDBAccount(app);
        NoteInfo note = noteDB.getOneItem(app, ids.get("Cloud"), checklist, new NoteContentDBChecklistSub(app), image,
                new NoteContentDBDraw(app), new NoteContentDBVoice(app), new NoteContentDBTimeline(app), account,
                new NoteContentDBSmallFile(app));
        // The checklist item and its sub-item come back as two entries, with the sub-item second.
        assertEquals(2, note.listNoteContentInfoChecklist().size());
        assertEquals("Oat", note.listNoteContentInfoChecklist().get(1).subject());
        // The sub-item's parent is the new id of the merged item, not its id in the copy.
        assertEquals(note.listNoteContentInfoChecklist().get(0).id(), note.listNoteContentInfoChecklist().get(1).parentId());
        // Only c.jpg is counted, because x.jpg was marked deleted in the copy.
        assertEquals(1, note.countAttachment());
        assertTrue(image.itemExisted("opennote/attachment/image/c.jpg"));
        assertFalse(image.itemExisted("opennote/attachment/image/x.jpg"));
        assertEquals(1, account.getCount(ids.get("Fav")));
        // The copy's checklist item on Both was skipped with its note.
        assertFalse(checklist.contain(ids.get("Both")));

        // a second sync of the same copy adds nothing
        merge();
        // The second merge changes none of the counts.
        assertEquals(5, noteDB.getValidCount());
        assertEquals(1, count(checklist.getAllForMerge()));
        assertEquals(1, image.getCount());
        assertEquals(4, categoryDB.getCount());
    }
}
