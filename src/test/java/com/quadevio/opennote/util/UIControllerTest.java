package com.quadevio.opennote.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings rows themselves are driven in MenuTest; here the stored values' own rules. */
public class UIControllerTest extends UiTestBase {

    @Test
    public void recentRecordIsClampedTo10To200AndBothSettingsShapeTheMainList() {
        NoteDB noteDB = new NoteDB(app);
        for (int i = 0; i < 12; i++) noteDB.insert(0, "Note " + i, "", "", "", false, 1000L + i);
        noteDB.updateLock(app, noteDB.insert(0, "Locked", "", "", "", false, 2000L), true);
        assertEquals(50, UIController.recentNoteRecord(app));
        UIController.recentNoteRecord(app, 500);
        assertEquals(200, UIController.recentNoteRecord(app));
        UIController.recentNoteRecord(app, 3);
        assertEquals(10, UIController.recentNoteRecord(app));
        UIController.viewMode(app, 1);

        start();
        RecyclerView main = activity.findViewById(R.id.rv);
        assertTrue(main.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(1 + 10, main.getAdapter().getItemCount()); // header and the ten newest unlocked
    }
}
