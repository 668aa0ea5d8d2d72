/*
 * Drives the library's settings dialog the way a user reaches it, then checks what each row
 * changes. Each test opens the dialog through openSettings and clicks a row by its title with
 * clickRow. It then checks the value stored in AppController and the colours and switches on
 * screen. The dark-mode and main-colour tests check that the main screen and the open settings
 * dialog are re-themed at once. The confirm-exit test checks that the back press no longer asks
 * first. The more-apps test covers a missing network and a request that fails, with both answers
 * shown in the latest popup.
 */
package com.ixvovik.dialog.setting;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;
import com.ixvovik.util.ColorUtils;
import com.quadevio.opennote.UiTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The library's own settings rows, opened as a user does: avatar -> menu -> Settings. */
public class DialogGeneralSettingsTest extends UiTestBase {

    /**
     * Starts past onboarding, taps the avatar, then clicks the Settings row of DialogMenu's list.
     * dialog() fails the test if DialogGeneralSettings is not shown.
     */
    private DialogFragment openSettings() {
        start();
        click(activity.findViewById(R.id.iv_user_avatar));
        clickRow(view(dialog("DialogMenu"), R.id.rv), activity.getString(R.string.settings));
        return dialog("DialogGeneralSettings");
    }

    /** Clicks the row with this title, scrolling the list to it; returns the row. */
    private static View clickRow(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A RecyclerView holds view holders only for rows it has laid out, so each position is
            // scrolled to and the looper idled before its holder is looked up.
            rv.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            TextView tv = holder.itemView.findViewById(R.id.tv_title);
            if (title.equals(tv.getText().toString())) {
                click(holder.itemView);
                // The holder is looked up again after the click has run its posted work, so the
                // caller gets the row as it is now.
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no row " + title);
        return null;
    }

    private int color(int id) {
        return ColorUtils.getColor(app, id);
    }

    private static int background(View view) {
        // Works only for views whose background is a ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void darkModeRowReThemesTheMainScreen() {
        DialogFragment settings = openSettings();
        RecyclerView rv = view(settings, R.id.rv);
        String dark = activity.getString(R.string.ixv_settings_dark_mode);

        // Starting from light mode, the first click switches to MODE_DARK and the second back to
        // MODE_LIGHT.
        View row = clickRow(rv, dark);
        assertEquals(AppController.MODE_DARK, AppController.getAppDarkMode(app));
        assertTrue(((Switch) row.findViewById(R.id.switch_view)).isChecked());
        assertEquals(color(R.color.ixv_background_dark), background(activity.findViewById(R.id.layout_parent)));
        assertEquals(color(R.color.text_dark), ((TextView) activity.findViewById(R.id.tv_hello)).getCurrentTextColor());
        assertEquals(color(R.color.ixv_background_dark), activity.getWindow().getStatusBarColor());
        // The open settings dialog is re-themed along with the activity behind it.
        assertEquals(color(R.color.ixv_background_dark), background(view(settings, R.id.layout_parent)));

        row = clickRow(rv, dark);
        assertEquals(AppController.MODE_LIGHT, AppController.getAppDarkMode(app));
        assertFalse(((Switch) row.findViewById(R.id.switch_view)).isChecked());
        assertEquals(color(R.color.ixv_background), background(activity.findViewById(R.id.layout_parent)));
        assertEquals(color(R.color.text), ((TextView) activity.findViewById(R.id.tv_hello)).getCurrentTextColor());
    }

    @Test
    public void mainColorRowRecoloursTheMainScreen() {
        DialogFragment settings = openSettings();
        clickRow(view(settings, R.id.rv), activity.getString(R.string.ixv_settings_main_color));
        // The colour sheet is a plain Dialog rather than a tagged fragment, so it is found as the
        // latest shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup swatches = sheet.findViewById(R.id.layout_recommend);
        View last = swatches.getChildAt(swatches.getChildCount() - 1);
        // The alpha is forced to full before comparing, so a swatch colour of 0x00336699 is
        // expected back as 0xFF336699.
        int picked = ((GradientDrawable) last.getBackground()).getColor().getDefaultColor() | 0xFF000000;
        click(last);
        click(sheet.findViewById(R.id.bt_ok));
        assertEquals(picked, AppController.getAppMainColor(app));
        // The create button belongs to the app, so its id comes from the app's R class and not the
        // library's.
        View create = activity.findViewById(com.quadevio.opennote.R.id.bt_create_note);
        assertEquals(picked, ((GradientDrawable) create.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void confirmExitRowTurnsTheExitQuestionOff() {
        DialogFragment settings = openSettings();
        View row = clickRow(view(settings, R.id.rv), activity.getString(R.string.ixv_settings_confirm_exit));
        assertFalse(AppController.isConfirmExit(app));
        assertFalse(((Switch) row.findViewById(R.id.switch_view)).isChecked());

        // Both dialogs are dismissed so that the back press reaches the activity itself.
        settings.dismiss();
        dialog("DialogMenu").dismiss();
        idle();
        // Kept so the identity check below shows that no new dialog, such as an exit question,
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void moreAppsReportsNoInternetOrAFailedConnection() {
        DialogFragment settings = openSettings();
        RecyclerView rv = view(settings, R.id.rv);
        String moreApps = activity.getString(R.string.ixv_settings_more_apps);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);

        // With no active network, the row answers at once with the no-internet popup.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickRow(rv, moreApps);
        assertEquals(activity.getString(R.string.error_internet), popupMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        idle();

        // A connected Wi-Fi lets the request start, and its failure is reported through the popup.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        clickRow(rv, moreApps);
        // the request runs on its own thread; its answer arrives through the main looper
        String failed = activity.getString(R.string.error_connect);
        // Polls at most 200 times at 25 ms, about five seconds, idling the main looper each time
        // so the answer can be delivered.
        for (int i = 0; i < 200 && !popupMessage().equals(failed); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(failed, popupMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither failure starts another activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static String popupMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }
}
