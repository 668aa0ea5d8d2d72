/*
 * Drives the editor's scan menu without running recognition, checking what the scan screen's
 * CropView returns. A photo comes either from a camera result written by the test or from a
 * one-row media-store provider. openEditor readies ML Kit, starts the activity and opens the scan
 * menu; scanScreen waits for the picture to load and returns the crop view. drag sends a
 * down-move-move-up touch sequence. red and blue judge crops by pixel colour rather than exact
 * values. Native graphics mode makes the bitmaps really drawn, compressed and decoded.
 */
package com.quadevio.opennote.dialog.textinputtool;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.view.CropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo taken or chosen from the editor's scan menu, shown and cropped. The recognition
 * itself cannot run here: ML Kit's OCR pipeline is a native library built for Android devices
 * only, which the host JVM cannot load, so Done is not tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogScanningTextTest extends UiTestBase {

    /**
     * Returns the editor because the scan dialogs are its child fragments.
     */
    private DialogFragment openEditor() {
        // Android creates the manifest's content providers (ML Kit's init provider among them)
        // when the app's process starts; Robolectric does not (robolectric#8461), so do that step.
        try {
            // getInstance throws IllegalStateException until ML Kit is initialised. Acquiring the
            // provider's client creates the provider, and the client is closed at once because
            // only that creation is needed.
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".mlkitinitprovider").close();
        }
        start();
        click(activity.findViewById(R.id.bt_create_note));
        DialogFragment editor = dialog("DialogCreateNote");
        click(view(editor, R.id.iv_scan));
        return editor;
    }

    /** A 400x200 picture, red on the left half and blue on the right, as a camera app writes it. */
    private static void photo(File file) throws Exception {
        // The colours split at x = 200, so any crop lying wholly left of that line is red, and any
        // crop right of it is blue.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, blue);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the colours close to pure, so the thresholds in red and blue still
            // hold after JPEG loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The device's media store, holding one photo. */
    public static class Gallery extends ContentProvider {
        String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls every 25 ms and fails after 200 rounds, about five seconds; idle lets posted loads
     * finish.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(25);
            idle();
        }
    }

    /** Waits for the scan screen's picture and gives its crop view. */
    private CropView scanScreen() throws InterruptedException {
        DialogFragment scan = dialog("DialogScanningText");
        ImageView picture = view(scan, R.id.iv);
        // The picture loads asynchronously, so the crop view is returned only after it has a
        // drawable.
        waitFor(() -> picture.getDrawable() != null);
        return view(scan, R.id.cropView);
    }

    private static void drag(CropView crop, float fromX, float fromY, float toX, float toY) {
        // All four events share the down time t, with event times stepping 10 ms apart, and
        // include a midpoint move.
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static boolean red(int pixel) {
        // The thresholds allow for JPEG colour shifts; a pixel with both channels in the middle
        // counts as neither colour.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    private static boolean blue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void cameraPhotoIsShownAndCropped() throws Exception {
        // With camera permission granted beforehand, tapping take photo goes straight to the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openEditor();
        tapText(app.getString(R.string.take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The photo is written under the cache directory using the output URI's last segment,
        // which is where the scan screen then finds it.
        photo(new File(app.getCacheDir(), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        CropView crop = scanScreen();
        assertTrue(crop.getWidth() > 0 && crop.getHeight() > 0);
        // Where the fitted picture lies on screen
        float scale = Math.min(crop.getWidth() / 400f, crop.getHeight() / 200f);
        float left = (crop.getWidth() - 400 * scale) / 2, top = (crop.getHeight() - 200 * scale) / 2;
        float right = left + 400 * scale, bottom = top + 200 * scale;
        // Before any drag the frame covers the whole picture, so the crop keeps all 400 pixels.
        assertEquals(400, crop.cropAndReturn().getWidth());

        // The bottom-right corner dragged to the middle: the left half, all red
        drag(crop, right, bottom, left + 200 * scale, bottom);
        Bitmap part = crop.cropAndReturn();
        assertEquals(200, part.getWidth(), 1);
        assertEquals(200, part.getHeight(), 1);
        // Sampling 5 pixels in from each edge avoids the blended border where JPEG mixes the two
        // colours.
        assertTrue(red(part.getPixel(5, 100)) && red(part.getPixel(part.getWidth() - 6, 100)));

        // The frame moved far to the right stops at the picture's edge: the right half, all blue
        drag(crop, left + 100 * scale, top + 100 * scale, right + 500, top + 100 * scale);
        part = crop.cropAndReturn();
        assertEquals(200, part.getWidth(), 1);
        assertTrue(blue(part.getPixel(5, 100)) && blue(part.getPixel(part.getWidth() - 6, 100)));
    }

    @Test
    public void cancelledCameraOpensNothingAndAChosenPhotoIsScanned() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        File chosen = new File(app.getFilesDir(), "chosen.jpg");
        photo(chosen);

        DialogFragment editor = openEditor();
        tapText(app.getString(R.string.take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled camera adds no scan dialog to the editor's child fragments.
        assertNull(editor.getChildFragmentManager().findFragmentByTag("DialogScanningText"));

        // The provider registers under MediaStore's authority so the picker's queries reach it,
        // and its single row points at the red-and-blue file.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get().path = chosen.getPath();
        click(view(editor, R.id.iv_scan));
        tapText(app.getString(R.string.select_photo));
        DialogFragment picker = dialog("DialogPhotoPicker");
        RecyclerView grid = view(picker, R.id.rv);
        // The picker fills asynchronously and must list exactly the one provided photo.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0));
        CropView crop = scanScreen();
        Bitmap whole = crop.cropAndReturn();
        // The full 400-pixel width with red at the left edge shows that the chosen file itself was
        // decoded.
        assertEquals(400, whole.getWidth());
        assertTrue(red(whole.getPixel(5, 100)));
    }
}
