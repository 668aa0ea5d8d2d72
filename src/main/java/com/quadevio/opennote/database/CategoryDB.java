package com.quadevio.opennote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.constant.DBConstants;
import com.quadevio.opennote.model.CategoryInfo;

/**
 * Access to the category table. Cursors are read by position: 0 id, 1 name, 2 can delete. Id 0
 * means no category and has no row; id 1 (Favorite) is built in and can be neither renamed nor
 * removed.
 */
public class CategoryDB extends BaseDB {

    public CategoryDB(Context context) {
        super(context);
    }

    public CategoryDB(Context context, boolean isSource) {
        super(context, isSource);
    }

    public int insert(String categoryName, boolean canDelete) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("category_name", categoryName);
        values.put("category_can_delete", canDelete?1:0);

        return (int) db.insert(DBConstants.TABLE_NAME_CATEGORY, null, values);
    }

    /**
     * Copies the name of a source row (column 1) as a user category and returns the new id.
     */
    public int insertForMerge(Cursor cursor) {
        return insert(cursor.getString(1), true);
    }

    public void update(int categoryId, String categoryName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("category_name", categoryName);

        db.update(DBConstants.TABLE_NAME_CATEGORY, values, "category_id = ? AND category_can_delete = 1",
                new String[]{String.valueOf(categoryId)});
    }

    public void delete(int categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(DBConstants.TABLE_NAME_CATEGORY, "category_id = ? AND category_can_delete = 1",
                new String[]{String.valueOf(categoryId)});
    }

    /**
     * Built-in categories, in id order. The caller closes the cursor.
     */
    public Cursor getAllNotDelete() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CATEGORY
                + " WHERE category_can_delete = 0"
                + " ORDER BY category_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Categories the user created, in id order. The caller closes the cursor.
     */
    public Cursor getAllCanDelete() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CATEGORY
                + " WHERE category_can_delete = 1"
                + " ORDER BY category_id ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Source read for merge: only user categories; built-in ids pass through NoteDB.insertForMerge
     * unchanged.
     */
    public Cursor getAllForMerge() {
        return getAllCanDelete();
    }

    /**
     * The row with the highest id, which is the one inserted last. Null when the table is empty.
     */
    public CategoryInfo getLatestItem() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + DBConstants.TABLE_NAME_CATEGORY
                + " ORDER BY category_id DESC"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        CategoryInfo categoryInfo = null;
        if(cursor.moveToFirst()) {
            categoryInfo = new CategoryInfo(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1),
                    cursor.getString(2).equals("1"),
                    0
            );
        }
        cursor.close();

        return categoryInfo;
    }

    /**
     * Name of a category; "Category" for 0 (no category) or an id that has no row.
     */
    public String getOneItemName(Context context, int categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT category_name FROM " + DBConstants.TABLE_NAME_CATEGORY
                + " WHERE category_id = ?"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(categoryId)});
        String name = context.getString(R.string.category);
        if(cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * Id of the category with this name, or 0 when there is none.
     */
    public int getItemIdByName(String categoryName) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT category_id FROM " + DBConstants.TABLE_NAME_CATEGORY
                + " WHERE category_name = ?"
                + " ORDER BY category_id ASC"
                + " LIMIT 1";

        Cursor cursor = db.rawQuery(query, new String[]{categoryName});
        int id = 0;
        if(cursor.moveToFirst()) {
            id = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();

        return id;
    }

    /**
     * Counts every category, the built-in ones included.
     */
    public int getCount() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT category_id FROM " + DBConstants.TABLE_NAME_CATEGORY, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }
}
