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
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9-J14: each attachment kind added, listed, opened and removed from the editor's attach menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachJobsTest extends UiTestBase {
    private File root;

    /** The device's shared storage holds the app's external files dir, as on a phone. */
    @Before
    public void storage() {
        root = app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
    }

    /** The device's media store, listing the given photo paths. */
    public static class Gallery extends ContentProvider {
        String[] paths = {};
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int noteId() {
        return new NoteDB(app).getLatestItemId();
    }

    /** Column col of the newest row of this note's attachments. */
    private static String newest(Cursor c, int col) {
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
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(app.getString(titleRes))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        idle();
    }

    private String headerCount(DialogFragment editor) {
        return ((TextView) row(view(editor, R.id.rv), 0).findViewById(R.id.tv_attachment_count)).getText().toString();
    }

    @Test
    public void imageIsCopiedListedOpenedAndDeleted() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p.png");
        photo.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().paths = new String[]{photo.getPath()};

        DialogFragment editor = openEditor();
        attach(editor, R.string.image);
        DialogFragment picker = dialog("DialogPhotoPicker");
        RecyclerView grid = view(picker, R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0));
        click(view(picker, R.id.iv_right));

        NoteContentDBImage db = new NoteContentDBImage(app);
        waitFor(() -> db.getCount(noteId()) == 1);
        String stored = newest(db.getAllNewerFirst(noteId()), 2);
        assertTrue(stored, stored.startsWith("opennote/attachment/image/") && stored.endsWith(".jpg"));
        File copy = new File(app.getExternalFilesDir(null), stored);
        assertEquals(40, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        assertEquals("1 attachment", headerCount(editor));
        assertEquals("Image (1)", text(editor, R.id.tv_count_image));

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
        assertEquals("10", text(draw, R.id.tv_brush_size));
        View paint = view(draw, R.id.paint_view);
        long t = SystemClock.uptimeMillis();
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
        assertEquals(paint.getWidth(), saved.getWidth());
        assertEquals("Draw (1)", text(editor, R.id.tv_count_draw));

        click(row(view(editor, R.id.rv_draw), 0));
        dialog("DialogPhotoBrowser").dismiss();
        idle();
        attach(editor, R.string.draw);
        assertEquals("11", text(dialog("DialogAttachDraw"), R.id.tv_brush_size));
    }
}
