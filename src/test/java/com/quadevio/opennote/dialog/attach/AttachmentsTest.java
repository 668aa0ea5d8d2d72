/*
 * Robolectric tests for each attachment kind offered in the note editor's attach menu. A test
 * opens a new note (or seeds one), goes through the attach dialog, and then checks the stored row
 * with newest, the copied file under the app's external files directory, the editor's count
 * labels, and reopening, editing or deleting. The before-test setup makes shared storage contain
 * the app's files directory, so public DCIM and Download paths and the app's copies share one
 * tree. Gallery stands in for the media store queried by the photo picker, and waitFor covers work
 * that finishes on background threads. Native graphics mode lets bitmaps actually encode and
 * decode.
 */
package com.quadevio.opennote.dialog.attach;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each attachment kind added, listed, opened and removed from the editor's attach menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest extends UiTestBase {
    /**
     * Shared-storage root found by storage() before each test; write() puts picker-visible files
     * under it.
     */
    private File root;

    /**
     * The device's shared storage holds the app's external files dir, as on a phone.
     */
    @Before
    public void storage() {
        // The external files directory lies at <root>/Android/data/<package>/files, so three
        // getParentFile calls climb back to the root.
        root = app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        // Public directories such as DCIM and Download now resolve under root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Grants the media-read and record-audio permissions up front, so the shadow app reports
        // them as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
    }

    /** The device's media store, listing the given photo paths. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test after the provider is built; each path becomes one row of every query.
         */
        String[] paths = {};
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order, and returns one DATA column with one row
         * per path, in array order.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        /**
         * The remaining operations change nothing: no type, no inserted URI, zero rows deleted or
         * updated.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A new note editor, opened from the main screen's create button.
     */
    private DialogFragment openEditor() {
        start();
        click(activity.findViewById(R.id.bt_create_note));
        return dialog("DialogCreateNote");
    }

    /** Opens the editor's attach menu and taps the entry with this title. */
    private void attach(DialogFragment editor, int titleRes) {
        click(view(editor, R.id.iv_attachment));
        tapText(app.getString(titleRes));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 × 25 ms, about 10 s, idling the main looper so that posted results
        // apply; the final assert fails if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int noteId() {
        // Attachment rows are queried by this id, the newest note's, which is the note the editor
        // created.
        return new NoteDB(app).getLatestItemId();
    }

    /** Column col of the newest row of this note's attachments. */
    private static String newest(Cursor c, int col) {
        // getAllNewerFirst puts the newest row first. An empty cursor leaves moveToFirst false,
        // and getString then throws. The cursor is closed here, so each column read needs a fresh
        // query.
        c.moveToFirst();
        String s = c.getString(col);
        c.close();
        return s;
    }

    private void type(DialogFragment d, int id, String text) {
        ((EditText) view(d, id)).setText(text);
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /** Taps the entry with this title in the latest android.widget.PopupMenu. */
    private void popupMenu(int titleRes) {
        // The menu most recently shown, here by the long press on an attachment row.
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // Matches on the localized title and calls the click listener directly for every item
            // that matches.
            if (menu.getMenu().getItem(i).getTitle().toString().equals(app.getString(titleRes))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        // Runs what the listener posted before the test asserts.
        idle();
    }

    private static View findText(android.app.Dialog d, String text) {
        // Starts from the window's decor view, so this also searches platform dialogs that are not
        // fragments.
        return findText(d.getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        // Depth-first search returning the first TextView whose text equals the string exactly, or
        // null when none does.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private String headerCount(DialogFragment editor) {
        // Row 0 of the editor's list is the header that shows the total attachment count.
        return ((TextView) row(view(editor, R.id.rv), 0).findViewById(R.id.tv_attachment_count)).getText().toString();
    }

    @Test
    public void imageIsCopiedListedOpenedAndDeleted() throws Exception {
        // A 40 × 30 red PNG in shared DCIM, which lies under root.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p.png");
        photo.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the media store authority, so the picker's query lists just this photo.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().paths = new String[]{photo.getPath()};

        DialogFragment editor = openEditor();
        attach(editor, R.string.image);
        DialogFragment picker = dialog("DialogPhotoPicker");
        RecyclerView grid = view(picker, R.id.rv);
        // The picker fills its grid asynchronously.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0));
        click(view(picker, R.id.iv_right));

        NoteContentDBImage db = new NoteContentDBImage(app);
        // The copy and its row are written off the main thread.
        waitFor(() -> db.getCount(noteId()) == 1);
        String stored = newest(db.getAllNewerFirst(noteId()), 2);
        // Column 2 holds a path relative to the external files directory. The PNG source is stored
        // as .jpg, yet its 40-pixel width survives.
        assertTrue(stored, stored.startsWith("opennote/attachment/image/") && stored.endsWith(".jpg"));
        File copy = new File(app.getExternalFilesDir(null), stored);
        assertEquals(40, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        assertEquals("1 attachment", headerCount(editor));
        assertEquals("Image (1)", text(editor, R.id.tv_count_image));

        // Opening the image in the browser and tapping the right icon deletes the file and its
        // row; with no attachments left, the details panel hides.
        click(row(view(editor, R.id.rv_image), 0));
        DialogFragment browser = dialog("DialogPhotoBrowser");
        click(view(browser, R.id.iv_right));
        assertFalse(copy.exists());
        assertEquals(0, db.getCount(noteId()));
        assertEquals(View.GONE, view(editor, R.id.layout_attachment_details).getVisibility());
    }

    @Test
    public void drawingIsSavedListedOpenedAndBrushSizeKept() throws Exception {
        DialogFragment editor = openEditor();
        attach(editor, R.string.draw);
        DialogFragment draw = dialog("DialogAttachDraw");
        // The brush size starts at 10; the plus tap raises it to 11, and the reopened dialog at
        // the end still shows 11.
        assertEquals("10", text(draw, R.id.tv_brush_size));
        View paint = view(draw, R.id.paint_view);
        long t = SystemClock.uptimeMillis();
        // One stroke from (10, 10) through (60, 40) to (100, 80), which enables undo.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 80, 0));
        assertTrue(view(draw, R.id.iv_undo).isEnabled());
        click(view(draw, R.id.iv_brush_size_plus));
        click(view(draw, R.id.iv_save));

        NoteContentDBDraw db = new NoteContentDBDraw(app);
        waitFor(() -> db.getCount(noteId()) == 1);
        String stored = newest(db.getAllNewerFirst(noteId()), 2);
        assertTrue(stored, stored.startsWith("opennote/attachment/draw/") && stored.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getExternalFilesDir(null), stored).getPath());
        // The saved PNG is as wide as the paint view: the whole canvas is saved.
        assertEquals(paint.getWidth(), saved.getWidth());
        assertEquals("Draw (1)", text(editor, R.id.tv_count_draw));

        click(row(view(editor, R.id.rv_draw), 0));
        // Dismisses the browser and idles, so the attach menu that follows is the editor's.
        dialog("DialogPhotoBrowser").dismiss();
        idle();
        attach(editor, R.string.draw);
        assertEquals("11", text(dialog("DialogAttachDraw"), R.id.tv_brush_size));
    }

    @Test
    public void voiceIsRecordedListedWithItsDurationAndPlayed() throws Exception {
        DialogFragment editor = openEditor();
        attach(editor, R.string.voice);
        DialogFragment voice = dialog("DialogAttachVoice");
        click(view(voice, R.id.iv_record));
        // idleFor advances the main looper's clock 3 s, running the timer ticks that update the
        // duration.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        int recorded = seconds(text(voice, R.id.tv_duration));
        assertTrue(recorded >= 3);
        // The record button toggles: the second tap pauses, so 5 more seconds leave the duration
        // unchanged.
        click(view(voice, R.id.iv_record));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(recorded, seconds(text(voice, R.id.tv_duration)));
        click(view(voice, R.id.iv_record));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Resumed from where it paused: the paused 5 s are not counted.
        int resumed = seconds(text(voice, R.id.tv_duration)) - recorded;
        // Example: paused at 00:03, resumed for 2 s, it reads 00:05, so resumed = 2; counting the
        // pause would give 7.
        assertTrue(String.valueOf(resumed), resumed >= 2 && resumed < 5);
        click(view(voice, R.id.iv_use_record));

        NoteContentDBVoice db = new NoteContentDBVoice(app);
        // Saving with use_record writes the row at once, without waiting.
        assertEquals(1, db.getCount(noteId()));
        String stored = newest(db.getAllNewerFirst(noteId()), 2);
        assertTrue(stored, stored.startsWith("opennote/attachment/voice/") && stored.endsWith(".mp3"));
        assertEquals("Voice (1)", text(editor, R.id.tv_count_voice));
        // The device's media framework knows the recording's length.
        String path = new File(app.getExternalFilesDir(null), stored).getPath();
        // Robolectric knows no length for this file unless told: 4000 ms for both the metadata
        // retriever and the player, shown as 00:04.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));

        click(view(editor, R.id.iv_back));
        // Row 1 of the main list is the saved note.
        click(row(activity.findViewById(R.id.rv), 1));
        DialogFragment note = dialog("DialogCreateNote");
        // Tapping the attachment count opens the details panel that lists the voice row.
        click(row(view(note, R.id.rv), 0).findViewById(R.id.layout_attachment_count));
        View item = row(view(note, R.id.rv_voice), 0);
        assertEquals("00:04", ((TextView) item.findViewById(R.id.tv_voice_duration)).getText().toString());
        click(item);
        assertEquals("00:04", text(dialog("DialogMediaPlayer"), R.id.tv_time_total));
    }

    @Test
    public void closingAPausedRecordingDiscardsItAndTheNextStartsFresh() {
        DialogFragment editor = openEditor();
        attach(editor, R.string.voice);
        DialogFragment voice = dialog("DialogAttachVoice");
        click(view(voice, R.id.iv_record));
        // Records 6 s, pauses, then closes the dialog without saving.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(view(voice, R.id.iv_record));
        click(view(voice, R.id.iv_close));

        attach(editor, R.string.voice);
        voice = dialog("DialogAttachVoice");
        click(view(voice, R.id.iv_record));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A fresh recording: the discarded 6 s are not counted.
        assertTrue(seconds(text(voice, R.id.tv_duration)) < 5);
        click(view(voice, R.id.iv_use_record));
        // Only the second recording was saved.
        assertEquals(1, new NoteContentDBVoice(app).getCount(noteId()));
    }

    private static int seconds(String mmss) {
        // Parses "mm:ss": "01:05" gives 1 × 60 + 5 = 65 seconds.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    private static void pickDate(LocalDate day) {
        // The newest dialog is the date picker that tv_select_date opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are 0-based, hence the − 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void timelineIsAddedEditedAndDeleted() {
        DialogFragment editor = openEditor();
        attach(editor, R.string.timeline);
        DialogFragment add = dialog("DialogAttachTimeline");
        type(add, R.id.et_subject, "Trip");
        click(view(add, R.id.tv_select_date));
        // Three days ahead puts the timeline in countdown mode.
        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(day);
        assertEquals(app.getString(R.string.countdown), text(add, R.id.tv_swap));
        // The date is stored as the start of that day (see the epoch check below), so from any
        // hour today fewer than three full days remain and the display reads 02.
        assertEquals("02", text(add, R.id.tv_day_value));
        click(view(add, R.id.iv_done));

        NoteContentDBTimeline db = new NoteContentDBTimeline(app);
        assertEquals("Trip", newest(db.getAllNewerFirst(noteId()), 2));
        // Column 3 holds epoch milliseconds of local midnight on the chosen day.
        assertEquals(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), Long.parseLong(newest(db.getAllNewerFirst(noteId()), 3)));
        assertEquals("Timeline (1)", text(editor, R.id.tv_count_timeline));

        // Tapping the row reopens the same dialog in edit mode; done updates the stored subject
        // and the list row in place.
        click(row(view(editor, R.id.rv_timeline), 0));
        DialogFragment edit = dialog("DialogAttachTimeline");
        assertEquals("Trip", text(edit, R.id.et_subject));
        type(edit, R.id.et_subject, "Trip home");
        click(view(edit, R.id.iv_done));
        assertEquals("Trip home", newest(db.getAllNewerFirst(noteId()), 2));
        assertEquals("Trip home", ((TextView) row(view(editor, R.id.rv_timeline), 0).findViewById(R.id.tv_subject)).getText().toString());

        click(row(view(editor, R.id.rv_timeline), 0));
        // The third reopen deletes the entry, and the header count drops to zero.
        click(view(dialog("DialogAttachTimeline"), R.id.iv_delete));
        assertEquals(0, db.getCount(noteId()));
        assertEquals("0 attachment", headerCount(editor));
        assertEquals(View.GONE, view(editor, R.id.layout_attachment_details).getVisibility());
    }

    /** A past day after today's day of the month, in a month whose length differs from last month's. */
    private static LocalDate borrowingDay(LocalDate today) {
        // Example: today is 15 May, so last is April (30 days); k = 2 gives March (31 days), and
        // 16 March fits both, so the result is 16 March: 1 month and 29 days before today.
        YearMonth last = YearMonth.from(today).minusMonths(1);
        // Tries up to 22 earlier months; when last month has 29 days, the loop doesn't run at all.
        for (int k = 2; k < 24 && last.lengthOfMonth() != 29; k++) {
            YearMonth m = YearMonth.from(today).minusMonths(k);
            int day = today.getDayOfMonth() + 1;
            // The day must exist in both months, and the two lengths must differ.
            if (m.lengthOfMonth() != last.lengthOfMonth() && day <= Math.min(m.lengthOfMonth(), last.lengthOfMonth())) {
                return m.atDay(day);
            }
        }
        // On a day no past date borrows from (the 30th, 31st, late March), a plain count.
        return today.minusMonths(14);
    }

    @Test
    public void timelineNeedsADateAndCountsUpAcrossMonthEnds() {
        DialogFragment editor = openEditor();
        attach(editor, R.string.timeline);
        DialogFragment add = dialog("DialogAttachTimeline");
        // Done without a date leaves the dialog open and stores nothing.
        click(view(add, R.id.iv_done));
        assertTrue(add.isAdded());
        assertEquals(0, new NoteContentDBTimeline(app).getCount(noteId()));

        LocalDate today = LocalDate.now();
        LocalDate past = borrowingDay(today);
        click(view(add, R.id.tv_select_date));
        pickDate(past);
        // Period.between gives the years, months and days that the count-up fields must show, in
        // that order.
        Period since = Period.between(past, today);
        assertEquals(app.getString(R.string.count_up), text(add, R.id.tv_swap));
        // The failure message names both dates, since the chosen day depends on today.
        assertEquals(past + " -> " + today, since.getYears() + " " + since.getMonths() + " " + since.getDays(),
                text(add, R.id.tv_day_value) + " " + text(add, R.id.tv_hour_value) + " " + text(add, R.id.tv_min_value));
    }

    @Test
    public void accountIsAddedCopiedOpenedEditedAndDeleted() {
        DialogFragment editor = openEditor();
        attach(editor, R.string.account);
        DialogFragment add = dialog("DialogAttachAccount");
        // Right with empty fields neither saves nor closes.
        click(view(add, R.id.iv_right));
        assertTrue(add.isAdded());
        type(add, R.id.et_subject, "Mail");
        type(add, R.id.et_login_ID, "me");
        type(add, R.id.et_password, "pw");
        type(add, R.id.et_website, "https://example.com/login");
        click(view(add, R.id.iv_right));

        NoteContentDBAccount db = new NoteContentDBAccount(app);
        // Columns 2, 3, 4 and 7 hold subject, login, password and website, each read through its
        // own query because newest closes the cursor.
        assertEquals("Mail me pw https://example.com/login", newest(db.getAllNewerFirst(noteId()), 2) + " " + newest(db.getAllNewerFirst(noteId()), 3)
                + " " + newest(db.getAllNewerFirst(noteId()), 4) + " " + newest(db.getAllNewerFirst(noteId()), 7));
        assertEquals("Account (1)", text(editor, R.id.tv_count_account));

        click(row(view(editor, R.id.rv_account), 0));
        DialogFragment edit = dialog("DialogAttachAccount");
        assertEquals("me", text(edit, R.id.et_login_ID));
        click(view(edit, R.id.iv_password_copy));
        // The copy icon puts the password on the clipboard.
        assertEquals("pw", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(view(edit, R.id.iv_website_open));
        // The open icon starts ACTION_VIEW on the stored URL.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.com/login", browse.getData().toString());
        type(edit, R.id.et_note, "work");
        click(view(edit, R.id.iv_right));
        // The note text is stored in column 8.
        assertEquals("work", newest(db.getAllNewerFirst(noteId()), 8));

        // A long press opens the row's PopupMenu, whose delete entry removes the row.
        row(view(editor, R.id.rv_account), 0).performLongClick();
        popupMenu(R.string.delete);
        assertEquals(0, db.getCount(noteId()));
        assertEquals(View.GONE, view(editor, R.id.layout_attachment_details).getVisibility());
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zero-filled file of the given size, with its parent directories created.
            out.write(new byte[size]);
        }
    }

    /** Picks Download/name in the file picker opened from the small-file dialog. */
    private void chooseFile(DialogFragment smallFile, String name) {
        click(view(smallFile, R.id.bt_choose_file));
        DialogFragment picker = dialog("DialogFilePicker");
        RecyclerView rv = view(picker, R.id.rv);
        row(rv, 0);
        // The file picker starts at the storage root; Download is opened first, then the file
        // inside it is tapped.
        tapText(rv, "Download");
        row(rv, 0);
        tapText(rv, name);
    }

    @Test
    public void smallFileIsCopiedOpenedSharedAndDeleted() throws Exception {
        // A 1 MiB file and a 5-byte file in shared Download.
        write(new File(root, "Download/big.bin"), 1024 * 1024);
        write(new File(root, "Download/report (2).txt"), 5);
        DialogFragment editor = openEditor();
        attach(editor, R.string.small_file);
        DialogFragment add = dialog("DialogAttachSmallFile");
        chooseFile(add, "big.bin");
        // Choosing the 1 MiB file shows a dialog with the small_file_des text and leaves the file
        // name empty.
        assertNotNull(findText(ShadowDialog.getLatestDialog(), app.getString(R.string.small_file_des)));
        assertEquals("", text(add, R.id.tv_file_name));
        chooseFile(add, "report (2).txt");
        waitFor(() -> text(add, R.id.tv_file_name).endsWith(".txt"));
        // The subject is prefilled from the file name, here "report " with its trailing space.
        assertEquals("report ", text(add, R.id.et_subject));
        click(view(add, R.id.iv_done));

        NoteContentDBSmallFile db = new NoteContentDBSmallFile(app);
        String stored = newest(db.getAllNewerFirst(noteId()), 3);
        // In this table the relative path is column 3, and the 5-byte copy lies under the external
        // files directory.
        assertTrue(stored, stored.startsWith("opennote/attachment/smallfile/") && stored.endsWith(".txt"));
        assertEquals(5, new File(app.getExternalFilesDir(null), stored).length());
        assertEquals("Small file (1)", text(editor, R.id.tv_count_small_file));

        row(view(editor, R.id.rv_small_file), 0).performLongClick();
        popupMenu(R.string.share);
        // Sharing goes through a chooser whose EXTRA_INTENT wraps an ACTION_SEND with a content
        // URI.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        click(row(view(editor, R.id.rv_small_file), 0));
        DialogFragment edit = dialog("DialogAttachSmallFile");
        // Tapping the file name opens the file with ACTION_VIEW.
        click(view(edit, R.id.tv_file_name));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        click(view(edit, R.id.iv_delete));
        assertEquals(0, db.getCount(noteId()));
        assertEquals(View.GONE, view(editor, R.id.layout_attachment_details).getVisibility());
    }

    @Test
    public void editedSmallFileKeepsItsRelativePathAndOpensAfterReopening() throws Exception {
        NoteDB noteDB = new NoteDB(app);
        int id = noteDB.insert(0, "Note", "", "", "", false, System.currentTimeMillis());
        // The file and its row are seeded directly, with the row keeping a relative path.
        write(new File(app.getExternalFilesDir(null), "opennote/attachment/smallfile/1.txt"), 3);
        NoteContentDBSmallFile db = new NoteContentDBSmallFile(app);
        db.insert(noteDB, id, "Doc", "opennote/attachment/smallfile/1.txt");
        start();

        // Two rounds: after each edit the stored path must stay relative, and the file must still
        // open after the note is reopened.
        for (String subject : new String[]{"Doc 2", "Doc 3"}) {
            click(row(activity.findViewById(R.id.rv), 1));
            DialogFragment note = dialog("DialogCreateNote");
            click(row(view(note, R.id.rv), 0).findViewById(R.id.layout_attachment_count));
            click(row(view(note, R.id.rv_small_file), 0));
            DialogFragment edit = dialog("DialogAttachSmallFile");
            click(view(edit, R.id.tv_file_name));
            assertNotNull(subject, shadowOf(activity).getNextStartedActivity());
            type(edit, R.id.et_subject, subject);
            click(view(edit, R.id.iv_done));
            assertEquals("opennote/attachment/smallfile/1.txt", newest(db.getAllNewerFirst(id), 3));
            click(view(note, R.id.iv_back));
        }
    }
}
