/*
 * Exercises the note editor end to end from the main screen: typing into the header fields,
 * picking a creation date, styling a selection, attaching photos, and using the options menu to
 * duplicate or trash a note. Results are read back from NoteDB and its content tables, and from
 * the main list. In these checks the main list's adapter counts one item more than the stored
 * notes: 2 for one note and 1 for none. Work the editor hands to a background thread, such as
 * showing stored text or copying files, is awaited with waitFor.
 */
package com.quadevio.opennote.dialog.createnote;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.dialog.picker.DialogPhotoPicker;
import com.ixvovik.model.MediaInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Create, edit, style, duplicate and delete to trash a note, each started from the main screen. */
public class DialogCreateNoteTest extends EditorTestBase {

    @Test
    public void createNote() {
        DialogCreateNote editor = openNewNote();
        type(header(editor).findViewById(R.id.et_subject), "Groceries");
        type(header(editor).findViewById(R.id.et_text), "Milk and bread");
        // the creation date is picked after the first write has stored the note
        click(header(editor).findViewById(R.id.tv_time_date));
        // The picker is a plain DatePickerDialog, taken as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so MARCH is 2. Only the year and the day are checked later.
        picker.updateDate(2024, Calendar.MARCH, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Back closes the editor and returns to the main screen, where the list is read.
        click(view(editor, R.id.iv_back));

        NoteContentInfo note = noteDB.getOneItem(noteDB.getLatestItemId());
        assertEquals("Groceries", note.title());
        assertEquals("Milk and bread", note.content());
        // No colour, font or category was chosen, so these come back as empty strings and 0.
        assertEquals("", note.hexColor());
        assertEquals("", note.font());
        assertEquals(0, note.categoryId());
        // timeCreate is epoch milliseconds, read here in the default time zone.
        Calendar created = Calendar.getInstance();
        created.setTimeInMillis(note.timeCreate());
        assertEquals(2024, created.get(Calendar.YEAR));
        assertEquals(15, created.get(Calendar.DAY_OF_MONTH));
        // One note gives two adapter items, and the note's card sits at position 1.
        assertEquals(2, mainList().getAdapter().getItemCount());
        assertEquals("Groceries", text(row(mainList(), 1), R.id.tv_title));
        // The empty-state layout is hidden once a note exists.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void editNote() throws Exception {
        NoteDB db = new NoteDB(app);
        // Content is stored as HTML. The editor shows it rendered, so the body field reads old
        // body without tags.
        int id = db.insert(0, "Old", "old <b>body</b>", "", "", false, System.currentTimeMillis());
        // The note is inserted before start so the main list loads it.
        start();
        DialogCreateNote editor = openNote(1);
        View header = header(editor);
        // The body text appears asynchronously, so the test waits for it before editing.
        waitFor(() -> text(header, R.id.et_text).equals("old body"));
        View title = header.findViewById(R.id.et_subject);
        // Focus is taken first, as type() does, before "Old" (characters 0 to 3) is replaced in
        // place.
        title.requestFocus();
        ((EditText) title).getText().replace(0, 3, "New");
        type(header.findViewById(R.id.et_text), " more");
        click(view(editor, R.id.iv_back));

        assertEquals("New", db.getOneItem(id).title());
        // The appended plain text is added to the stored HTML, and the original bold tags survive.
        assertEquals("old <b>body</b> more", db.getOneItem(id).content());
        View row = row(mainList(), 1);
        assertEquals("New", text(row, R.id.tv_title));
        // The card's preview text appears later than the title, so it is polled.
        waitFor(() -> text(row, R.id.tv_content).equals("old body more"));
    }

    @Test
    public void textStyleOfASelection() {
        DialogCreateNote editor = openNewNote();
        EditText body = header(editor).findViewById(R.id.et_text);
        type(body, "Hello world");
        // Selecting 0 to 5 covers Hello and swaps the tools footer for the style footer.
        select(editor, body, 0, 5);
        assertEquals(View.VISIBLE, view(editor, R.id.footer_text_style).getVisibility());
        assertEquals(View.GONE, view(editor, R.id.footer_tools).getVisibility());
        click(view(editor, R.id.iv_text_b));
        click(view(editor, R.id.iv_text_i));
        click(view(editor, R.id.iv_text_size_plus));
        // Each style tap is written at once. The stored HTML wraps Hello in big, b and i tags in
        // any nesting order and leaves " world" bare.
        String html = noteDB.getOneItem(noteDB.getLatestItemId()).content();
        assertTrue(html, html.matches("(<(big|b|i)>){3}Hello(</(big|b|i)>){3} world"));

        // the size steps by 2 down to 10 and wraps from there to 30
        select(editor, body, 6, 11);
        // Underline and strikethrough are set on the second selection, " world" from 6 to 11.
        click(view(editor, R.id.iv_text_u));
        click(view(editor, R.id.iv_text_s));
        // Four steps down end at 30, so the size passed 10 and wrapped.
        for (int i = 0; i < 4; i++) click(view(editor, R.id.iv_text_size_minus));
        assertEquals("30", ((TextView) view(editor, R.id.tv_text_size)).getText().toString());
        html = noteDB.getOneItem(noteDB.getLatestItemId()).content();
        // Underline is stored as a u tag and strikethrough as a line-through style.
        assertTrue(html, html.contains("<u>") && html.contains("line-through"));
        // One big tag comes from Hello's single step up and seven from world at size 30. Splitting
        // with limit -1 keeps trailing empty parts, so the length minus one counts the tags.
        assertEquals(html, 1 + 7, html.split("<big>", -1).length - 1);
    }

    /** Selects text in the body; the system then starts the selection's action mode. */
    private static void select(DialogCreateNote editor, EditText body, int start, int end) {
        body.setSelection(start, end);
        // Calls onCreateActionMode directly with a null mode and menu; this is what shows the
        // style footer here.
        body.getCustomSelectionActionModeCallback().onCreateActionMode(null, null);
        idle();
    }

    @Test
    public void duplicateNoteWithChecklistAndAttachment() throws Exception {
        NoteDB db = new NoteDB(app);
        NoteContentDBChecklist checklist = new NoteContentDBChecklist(app);
        NoteContentDBChecklistSub checklistSub = new NoteContentDBChecklistSub(app);
        NoteContentDBImage image = new NoteContentDBImage(app);
        int id = db.insert(0, "Trip", "Pack", "#FFF59D", "avo", false, System.currentTimeMillis() - 60000);
        // One task with one subtask, plus one image row, so the duplicate has to carry three
        // content tables.
        checklistSub.insert(db, id, checklist.insert(db, id, "Bags"), "Passport");
        File photo = new File(FileDirUtils.getPathAttachmentImage(app), "1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A three-byte file lets the copy be recognised by its length.
            out.write(new byte[]{1, 2, 3});
        }
        // The image row stores the path relative to the storage location, so that prefix and the
        // separator are removed.
        image.insert(db, id, photo.getPath().replace(FileDirUtils.getLocation(app) + File.separator, ""));
        start();

        DialogCreateNote editor = openNote(1);
        click(view(editor, R.id.iv_options));
        // Duplicate asks for confirmation before copying.
        tapText(app.getString(R.string.duplicate));
        tapText(app.getString(R.string.ok));

        // The copy is the newest note row and has its own id.
        int copy = db.getLatestItemId();
        assertNotEquals(id, copy);
        NoteContentInfo note = db.getOneItem(copy);
        assertEquals("Trip", note.title());
        assertEquals("Pack", note.content());
        assertEquals("#FFF59D", note.hexColor());
        assertEquals("avo", note.font());
        Cursor c = checklist.getAllOlderFirst(copy);
        assertTrue(c.moveToFirst());
        // Column 2 holds the task text, and column 0 the id that the subtask query takes.
        assertEquals("Bags", c.getString(2));
        Cursor s = checklistSub.getAllOlderFirst(c.getInt(0));
        assertTrue(s.moveToFirst());
        assertEquals("Passport", s.getString(2));
        c.close();
        s.close();
        Cursor i = image.getAllNewerFirst(copy);
        assertTrue(i.moveToFirst());
        // The copied image path is relative too, so it is resolved against the storage location;
        // it must name a different file from the original.
        File copied = new File(FileDirUtils.getLocation(app), i.getString(2));
        i.close();
        assertNotEquals(photo, copied);
        // The file is copied in the background, so the test waits until all three bytes are
        // present.
        waitFor(() -> copied.length() == 3);

        // Two notes plus the one extra adapter item.
        assertEquals(3, mainList().getAdapter().getItemCount());
        assertEquals("Trip", text(row(mainList(), 1), R.id.tv_title));
        assertEquals("Trip", text(row(mainList(), 2), R.id.tv_title));
    }

    @Test
    public void deleteMovesTheNoteToTrash() {
        NoteDB db = new NoteDB(app);
        int id = db.insert(0, "Old", "", "", "", false, System.currentTimeMillis());
        start();
        DialogCreateNote editor = openNote(1);
        click(view(editor, R.id.iv_options));
        tapText(app.getString(R.string.delete));
        // Delete is confirmed with OK, and the editor then closes.
        tapText(app.getString(R.string.ok));

        assertFalse(editor.isAdded());
        // The note row is kept with its trash flag set, so its title still reads back.
        assertEquals(1, db.getCountInTrash());
        assertEquals("Old", db.getOneItem(id).title());
        // With no notes left outside the trash, the list is down to its single extra item and the
        // empty state shows.
        assertEquals(1, mainList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void noteIsStoredOnlyOnItsFirstWrite() {
        DialogCreateNote editor = openNewNote();
        // Leaving an untouched new note stores nothing.
        click(view(editor, R.id.iv_back));
        assertEquals(0, noteDB.getCount());
        assertEquals(1, mainList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());

        // The app is already running, so the editor is opened again straight from the create
        // button.
        click(activity.findViewById(R.id.bt_create_note));
        editor = dialog("DialogCreateNote");
        // The first keystroke inserts the note. Later typing in the title and body, and turning on
        // the checklist, update that same row.
        type(header(editor).findViewById(R.id.et_subject), "A");
        assertEquals(1, noteDB.getCount());
        type(header(editor).findViewById(R.id.et_subject), "B");
        type(header(editor).findViewById(R.id.et_text), "C");
        click(view(editor, R.id.iv_checklist));
        assertEquals(1, noteDB.getCount());
        // Both appends to the subject end up in one title.
        assertEquals("AB", noteDB.getOneItem(noteDB.getLatestItemId()).title());
    }

    @Test
    public void aSecondBatchOfPhotosAttachedWhileTheFirstIsSavingKeepsEveryPhoto() throws Exception {
        // Four PNGs with widths 20 to 23 px are split into two batches of two.
        ArrayList<MediaInfo> first = new ArrayList<>(), second = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            File photo = new File(app.getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(20 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            (i < 2 ? first : second).add(new MediaInfo(photo));
        }
        DialogCreateNote editor = openNewNote();
        // The media permissions are granted so that the image action opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        click(view(editor, R.id.iv_attachment));
        tapText(app.getString(R.string.image));
        // The picker's private listener is read by reflection, so both batches can be delivered
        // back to back while the first is still being saved.
        Field field = DialogPhotoPicker.class.getDeclaredField("onPhotoPickerListener");
        field.setAccessible(true);
        OnPhotoPickerListener picked = (OnPhotoPickerListener) field.get(dialog("DialogPhotoPicker"));
        picked.onSuccessful(first);
        picked.onSuccessful(second);

        NoteContentDBImage images = new NoteContentDBImage(app);
        // Saving runs in the background; all four images must end up stored and listed in the
        // editor.
        waitFor(() -> images.getCount(noteDB.getLatestItemId()) == 4);
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) view(editor, R.id.rv_image)).getAdapter().getItemCount());
    }

    @Test
    public void styleOfASelectionWithSpacesAtItsEnds() {
        DialogCreateNote editor = openNewNote();
        EditText body = header(editor).findViewById(R.id.et_text);
        type(body, "Hello big world");
        // Selecting 5 to 10 takes " big " with a space at each end. The bold tag wraps those
        // spaces too, and the visible text does not change.
        select(editor, body, 5, 10);
        click(view(editor, R.id.iv_text_b));
        assertEquals("Hello big world", body.getText().toString());
        assertEquals("Hello<b> big </b>world", noteDB.getOneItem(noteDB.getLatestItemId()).content());
    }
}
