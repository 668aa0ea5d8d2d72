/*
 * Seeds three notes through NoteDB, starts MainActivity under Robolectric on a phone-sized screen,
 * clicks through onboarding and writes the drawn main screen to a PNG. The note insert, activity
 * setup and looper idling must run in that order, so the list loads the notes and the onboarding
 * dialog exists before it is clicked.
 */
package com.quadevio.opennote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: MainActivity under Robolectric, as on a phone on its first run. A few notes are
 * written through NoteDB first, onboarding is stepped through with its Continue button, and the
 * main screen is written to target/screen.png. Run with
 * {@code mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        NoteDB noteDB = new NoteDB(org.robolectric.RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // The creation times are two hours and one hour before now, and the third note is now.
        noteDB.insert(0, "Shopping", "Milk, bread and <b>coffee</b>", "#FFF59D", "", false, now - 7200000);
        noteDB.insert(1, "Ideas", "A garden by the window", "#B3E5FC", "", false, now - 3600000);
        noteDB.insert(0, "Welcome", "Tap + to write a note", "", "", false, now);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work so the onboarding dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment onboarding = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogOnboarding");
        // At most ten Continue clicks. The loop stops early once the fragment is gone, is not
        // added, or has no dialog.
        for (int i = 0; onboarding != null && onboarding.getDialog() != null && i < 10; i++) {
            onboarding.getDialog().findViewById(R.id.iv_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (!onboarding.isAdded()) break;
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        // Creates target/ if needed, because FileOutputStream does not create missing parent
        // folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file.getAbsolutePath());
    }
}
