package com.quadevio.opennote.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note shared and exported as image and text from the editor's share menu. Of PDF only a
 * failed write is checked: Robolectric has no native part for android.graphics.pdf.PdfDocument, so
 * its pages cannot be made on this host.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportHelperTest extends UiTestBase {

    private DialogFragment openNote() {
        new NoteDB(app).insert(0, "Trip", "Pack bags", "#FFF59D", "", false, System.currentTimeMillis());
        start();
        click(row(activity.findViewById(R.id.rv), 1));
        return dialog("DialogCreateNote");
    }

    /** Opens the share menu, switches it to Export when asked, and taps the action. */
    private void menu(DialogFragment editor, boolean export, String action) {
        click(view(editor, R.id.iv_share));
        if (export) tapText(app.getString(R.string.export));
        tapText(action);
    }

    /** Names the file in the shown save dialog and confirms. */
    private void saveAs(String name) {
        DialogFragment confirm = dialog("DialogConfirmSaveFile");
        ((EditText) view(confirm, R.id.et_file_name)).setText(name);
        click(view(confirm, R.id.bt_ok));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(25);
            idle();
        }
    }

    private Intent nextShare() throws InterruptedException {
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private File folder(String type) {
        return app.getExternalFilesDir(type);
    }

    @Test
    public void noteIsSharedAndExportedAsImageAndText() throws Exception {
        DialogFragment editor = openNote();

        // Share as image: a JPG of the note in the cache, sent through the FileProvider
        menu(editor, false, app.getString(R.string.image));
        Intent send = nextShare();
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        File shared = new File(app.getCacheDir(), "share/" + uri.getLastPathSegment());
        Bitmap picture = BitmapFactory.decodeFile(shared.getPath());
        assertNotNull(picture);
        assertTrue(picture.getHeight() > 50);

        // Export as image into the pictures folder, then shown in the media browser
        menu(editor, true, app.getString(R.string.image));
        saveAs("trip");
        File jpg = new File(folder(Environment.DIRECTORY_PICTURES), "trip.jpg");
        waitFor(() -> jpg.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(jpg.getPath()));
        waitFor(() -> editor.getChildFragmentManager().findFragmentByTag("DialogMediaBrowser") != null);
        TextView path = view(dialog("DialogMediaBrowser"), R.id.tv_path);
        assertEquals(jpg.getPath(), path.getText().toString());

        // Export as text: title then the note's text
        menu(editor, true, app.getString(R.string.text));
        saveAs("trip");
        File txt = new File(folder(Environment.DIRECTORY_DOCUMENTS), "trip.txt");
        assertEquals("Trip\nPack bags", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void textShareWritesNothingAndExportsNeverAppend() throws Exception {
        DialogFragment editor = openNote();

        menu(editor, false, app.getString(R.string.text));
        Intent send = nextShare();
        assertEquals("text/plain", send.getType());
        assertEquals("Trip", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\nPack bags", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, folder(Environment.DIRECTORY_DOCUMENTS).list().length);

        // The same name twice: a numbered second file, each with one copy of the note
        menu(editor, true, app.getString(R.string.text));
        saveAs("trip");
        menu(editor, true, app.getString(R.string.text));
        saveAs("trip");
        for (String name : new String[]{"trip.txt", "trip (1).txt"}) {
            File txt = new File(folder(Environment.DIRECTORY_DOCUMENTS), name);
            assertEquals("Trip\nPack bags", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aPdfThatCannotBeWrittenShowsTheStorageError() throws Exception {
        DialogFragment editor = openNote();
        menu(editor, true, "PDF");
        saveAs("missing/trip");
        String error = app.getString(R.string.error_storage);
        waitFor(() -> error.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString()));
    }
}
