/*
 * Checks CategoryDB's built-in Favorite category against user categories. Favorite has id 1,
 * cannot be deleted or renamed, and is listed only as not deletable. User categories can be
 * renamed and deleted. Id 0 means no category and resolves to the generic category name.
 */
package com.quadevio.opennote.database;

import android.app.Application;
import android.database.Cursor;

import com.quadevio.opennote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryDBTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CategoryDB categoryDB = new CategoryDB(app);

    /**
     * Formats each row as its int first column and string second column joined by a space, then
     * closes the cursor.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) list.add(cursor.getInt(0) + " " + cursor.getString(1));
        cursor.close();
        return list;
    }

    @Test
    public void builtInFavoriteCannotBeRenamedOrRemovedButUserCategoriesCan() {
        String favorite = app.getString(R.string.favorite);
        // A fresh database holds only Favorite, with id 1.
        assertEquals(List.of("1 " + favorite), rows(categoryDB.getAllNotDelete()));
        assertEquals(List.of(), rows(categoryDB.getAllCanDelete()));
        // 0 is "no category" and has no row
        assertEquals(app.getString(R.string.category), categoryDB.getOneItemName(app, 0));

        // Deleting and renaming id 1 leave Favorite as it was.
        categoryDB.delete(1);
        categoryDB.update(1, "Renamed");
        assertEquals(List.of("1 " + favorite), rows(categoryDB.getAllNotDelete()));
        assertEquals(1, categoryDB.getItemIdByName(favorite));

        // insert returns the new row's id, which the later calls use.
        int work = categoryDB.insert("Work", true);
        int home = categoryDB.insert("Home", true);
        assertEquals(home, categoryDB.getLatestItem().id());
        categoryDB.update(work, "Office");
        categoryDB.delete(home);
        assertEquals(List.of(work + " Office"), rows(categoryDB.getAllCanDelete()));
        assertEquals("Office", categoryDB.getOneItemName(app, work));
        // A name with no row gives 0, the same id as no category.
        assertEquals(0, categoryDB.getItemIdByName("Home"));
        // Two rows are left: Favorite and Office.
        assertEquals(2, categoryDB.getCount());
    }
}
