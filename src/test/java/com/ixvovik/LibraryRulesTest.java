/*
 * Robolectric checks of the ixvovik library behaviour the app relies on, run through UiTestBase.
 * They cover how the stored dark mode and main colour are seeded and kept, and that DataController
 * returns the given default until a value is stored. They also check that
 * DialogUtils.enableShowDialogFragment allows only one shown dialog per tag.
 */
package com.ixvovik;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DialogUtils;
import com.quadevio.opennote.MainActivity;
import com.quadevio.opennote.UiTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The library rules the app's start and screens rest on: stored theme, settings defaults, one dialog per tag. */
public class LibraryRulesTest extends UiTestBase {

    @Test
    public void darkModeZeroIsUnsetSoOnlyTheFirstStartSeedsIt() {
        // A fresh store reads 0, and isLightMode counts that as light.
        assertEquals(0, AppController.getAppDarkMode(app));
        assertTrue(AppController.isLightMode(app));
        start();
        assertEquals(AppController.MODE_LIGHT, AppController.getAppDarkMode(app));

        // a stored dark mode survives MainActivity's own MODE_LIGHT and colours the status bar
        AppController.setAppDarkMode(app, AppController.MODE_DARK);
        // A second start with MODE_DARK stored keeps it rather than writing MODE_LIGHT again.
        MainActivity second = start();
        assertEquals(AppController.MODE_DARK, AppController.getAppDarkMode(app));
        assertEquals(ColorUtils.getColor(app, R.color.ixv_background_dark), second.getWindow().getStatusBarColor());

        // the main colour is stored only together with the first dark-mode value
        int mainColor = AppController.getAppMainColor(app);
        // Because a dark mode is already stored, this call leaves the main colour as it was.
        IxvoVik.setupScreen(second, AppController.MODE_LIGHT, Color.RED);
        assertEquals(mainColor, AppController.getAppMainColor(app));
        // Writing 0 makes the mode look unset again, so the next setupScreen seeds both values.
        AppController.setAppDarkMode(app, 0);
        // The string form is parsed, so "#00FF00" is stored as Color.GREEN.
        IxvoVik.setupScreen(second, AppController.MODE_LIGHT, "#00FF00");
        assertEquals(AppController.MODE_LIGHT, AppController.getAppDarkMode(app));
        assertEquals(Color.GREEN, AppController.getAppMainColor(app));
        // setAppMainColor writes whatever the stored mode is.
        AppController.setAppMainColor(app, Color.BLUE);
        assertEquals(Color.BLUE, AppController.getAppMainColor(app));
    }

    @Test
    public void settingsReadTheirDefaultUntilStored() {
        // Each typed overload (int, boolean, long and String) returns its default until setData
        // stores a value under that key.
        assertEquals(10, DataController.getData(app, "PAINT_SIZE", 10));
        assertTrue(DataController.getData(app, "NOTIFICATION_SOUND", true));
        assertEquals(7L, DataController.getData(app, "LAST_TIME", 7L));
        assertEquals("x", DataController.getData(app, "NAME", "x"));
        DataController.setData(app, "PAINT_SIZE", 25);
        DataController.setData(app, "NOTIFICATION_SOUND", false);
        DataController.setData(app, "LAST_TIME", 9L);
        DataController.setData(app, "NAME", "y");
        assertEquals(25, DataController.getData(app, "PAINT_SIZE", 10));
        assertFalse(DataController.getData(app, "NOTIFICATION_SOUND", true));
        assertEquals(9L, DataController.getData(app, "LAST_TIME", 7L));
        assertEquals("y", DataController.getData(app, "NAME", "x"));
    }

    @Test
    public void aSecondDialogWithTheSameTagIsRefused() {
        start();
        FragmentManager fm = activity.getSupportFragmentManager();
        View avatar = activity.findViewById(R.id.iv_user_avatar);
        // The answer is true while no fragment with the tag exists.
        assertTrue(DialogUtils.enableShowDialogFragment(fm, "DialogMenu"));
        click(avatar);
        DialogFragment menu = dialog("DialogMenu");
        // While the menu is shown the answer is false, and a second tap on the avatar adds no
        // second copy.
        assertFalse(DialogUtils.enableShowDialogFragment(fm, "DialogMenu"));
        click(avatar);
        assertEquals(1, fm.getFragments().stream().filter(f -> "DialogMenu".equals(f.getTag())).count());
        assertSame(menu, dialog("DialogMenu"));

        menu.dismiss();
        // Dismissal takes effect only after the looper runs, and then the tag is free again.
        idle();
        assertTrue(DialogUtils.enableShowDialogFragment(fm, "DialogMenu"));
        click(avatar);
        // The next tap builds a new dialog instance.
        assertNotSame(menu, dialog("DialogMenu"));
    }
}
