/*
 * Walks the app's menu from the main screen's avatar into each job it opens: settings, statistics,
 * contact, trash, premium purchase and the permission request. The helpers find a RecyclerView row
 * by its title, scrolling each position into view before reading it, and read or tap the latest
 * dialog's message and OK button. Databases are seeded before start() so that the screens load
 * that data, and results are checked both in stored values and on screen.
 */
package com.quadevio.opennote.dialog.menu;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvovik.controller.DataController;
import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.billing.BillingService;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.util.file.FileDirUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The menu's jobs, opened as a user does: avatar -> DialogMenu -> a row. */
public class MenuTest extends UiTestBase {

    /**
     * The menu stays open after the tap, so it is returned. A later test looks up dialogs among
     * its child fragments.
     */
    private DialogFragment openMenuRow(int titleRes) {
        click(activity.findViewById(R.id.iv_user_avatar));
        clickRow(view(dialog("DialogMenu"), R.id.rv), activity.getString(titleRes));
        return dialog("DialogMenu");
    }

    private RecyclerView settingsList() {
        openMenuRow(R.string.settings);
        // The settings list belongs to the DialogGeneralSettings opened from the menu row.
        return view(dialog("DialogGeneralSettings"), R.id.rv);
    }

    /** Scrolls to each row and hands back the bound holder. */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // A RecyclerView only binds holders near the visible area, so each position is scrolled to
        // before its holder is fetched.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) holder(rv, position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static View clickRow(RecyclerView rv, String title) {
        // Linear search by title. The holder is fetched again after the click, and its view is
        // returned.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (title.equals(title(rv, i))) {
                click(holder(rv, i).itemView);
                return holder(rv, i).itemView;
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no row " + title);
        return null;
    }

    private static String popupMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    private static void popupOk() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
    }

    /** Taps the row of the library's popup menu (the latest dialog) with this title. */
    private static void popupAction(String title) {
        // The popup's rows sit under layout_content, and children without a tv_title are skipped.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.layout_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView tv = content.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares against the CharSequence as it is, even when it is styled
            // text.
            if (tv != null && title.contentEquals(tv.getText())) {
                click(content.getChildAt(i));
                return;
            }
        }
        fail("no action " + title);
    }

    private int mainListSize() {
        // The main list has one item beyond the notes, so one is subtracted.
        return ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void settingsViewModeAndSoundSwitch() {
        // One note gives the main list a card to lay out.
        new NoteDB(app).insert(0, "One", "a", "", "", false, 1000L);
        start();
        RecyclerView rv = settingsList();
        RecyclerView main = activity.findViewById(R.id.rv);
        // Grid is the starting view mode.
        assertTrue(main.getLayoutManager() instanceof StaggeredGridLayoutManager);

        // the row names the mode a tap switches to
        clickRow(rv, activity.getString(R.string.view_in_list));
        // View mode 1 is list and 2 is grid, as the layout managers show.
        assertEquals(1, UIController.viewMode(app));
        assertTrue(main.getLayoutManager() instanceof LinearLayoutManager);
        clickRow(rv, activity.getString(R.string.view_in_grid));
        assertEquals(2, UIController.viewMode(app));
        assertTrue(main.getLayoutManager() instanceof StaggeredGridLayoutManager);

        // Tapping the sound row turns its stored flag from the default true to false and unchecks
        // the switch, while vibrate keeps its own flag.
        View sound = clickRow(rv, activity.getString(R.string.sound));
        assertFalse(DataController.getData(app, "NOTIFICATION_SOUND", true));
        assertFalse(((Switch) sound.findViewById(R.id.switch_view)).isChecked());
        assertTrue(DataController.getData(app, "NOTIFICATION_VIBRATE", true));
    }

    @Test
    public void menuRowsLandWhereDialogMenuPutsThem() {
        start();
        RecyclerView rv = settingsList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) titles.add(title(rv, i));
        // The expected titles in order; any row that is added, removed or moved fails the test.
        int[] expected = {R.string.ixv_settings_theme, R.string.ixv_settings_dark_mode, R.string.ixv_settings_main_color,
                R.string.ixv_settings_general, R.string.ixv_settings_confirm_exit, R.string.view_in_list,
                R.string.recent_note_record, R.string.random_note_color, R.string.notification, R.string.sound,
                R.string.vibrate, R.string.ixv_settings_support, R.string.ixv_settings_more_apps, R.string.contact_us,
                R.string.ixv_settings_share_app, R.string.advance, R.string.passcode, R.string.ixv_settings_about,
                R.string.ixv_settings_version};
        List<String> want = new ArrayList<>();
        for (int id : expected) want.add(activity.getString(id));
        assertEquals(want, titles);
        // the switches start from their stored state (random colour off, sound and vibrate on)
        assertFalse(((Switch) holder(rv, 7).itemView.findViewById(R.id.switch_view)).isChecked());
        // In that order, position 7 is random note colour and 10 is vibrate.
        assertTrue(((Switch) holder(rv, 10).itemView.findViewById(R.id.switch_view)).isChecked());
    }

    @Test
    public void recentNoteRecordLimitsTheMainListAndPasscodeRowAsksForOne() {
        NoteDB noteDB = new NoteDB(app);
        // Twelve notes, more than the limit of 10 set below.
        for (int i = 0; i < 12; i++) noteDB.insert(0, "Note " + i, "", "", "", false, 1000L + i);
        start();
        assertEquals(12, mainListSize());
        RecyclerView rv = settingsList();

        clickRow(rv, activity.getString(R.string.recent_note_record));
        Dialog sheet = ShadowDialog.getLatestDialog();
        SeekBar seekBar = sheet.findViewById(R.id.seek_bar);
        // The seek bar runs from 0 to 190, and progress 0 shows 10.
        assertEquals(190, seekBar.getMax());
        seekBar.setProgress(0);
        assertEquals("10", ((TextView) sheet.findViewById(R.id.tv_value)).getText().toString());
        click(sheet.findViewById(R.id.bt_ok));
        assertEquals(10, UIController.recentNoteRecord(app));
        // Confirming stores 10, and the main list drops to 10 cards.
        assertEquals(10, mainListSize());

        // no passcode yet: the row opens the screen that sets one
        clickRow(rv, activity.getString(R.string.passcode));
        // Finding the DialogPasscodeSet fragment is the check.
        dialog("DialogPasscodeSet");
    }

    @Test
    public void statisticsCountFromTheDatabases() {
        NoteDB noteDB = new NoteDB(app);
        new CategoryDB(app).insert("Work", true);
        int a = noteDB.insert(0, "A", "", "", "", false, 1000L);
        int b = noteDB.insert(0, "B", "", "", "", false, 2000L);
        // C is moved to the trash and is left out of the note count.
        noteDB.updateIsTrash(app, noteDB.insert(0, "C", "", "", "", false, 3000L), true);
        NoteContentDBImage image = new NoteContentDBImage(app);
        image.insert(noteDB, a, "opennote/attachment/image/1.jpg");
        image.insert(noteDB, b, "opennote/attachment/image/2.jpg");
        image.insert(noteDB, b, "opennote/attachment/image/3.jpg");
        new NoteContentDBAccount(app).insert(noteDB, a, "Bank", "me", "pw", "", "", "", "");
        start();
        openMenuRow(R.string.statistics);
        RecyclerView rv = view(dialog("DialogStatistics"), R.id.rv);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = holder(rv, i).itemView;
            TextView value = item.findViewById(R.id.tv_value);
            rows.add(title(rv, i) + (value == null ? "" : "=" + value.getText()));
        }
        // Category counts 2, the built-in one plus Work, and Note counts 2 because the trashed
        // note is left out. The attachments heading has no value, counts of 0 and 1 read item, and
        // larger counts read items.
        assertEquals(Arrays.asList("Category=2 items", "Note=2 items", activity.getString(R.string.attachments),
                "Image=3 items", "Draw=0 item", "Voice=0 item", "Timeline=0 item", "Account=1 item", "Small file=0 item"), rows);
    }

    @Test
    public void contactUsSendsAnEmail() {
        start();
        openMenuRow(R.string.contact_us);
        // The mail intent is a SENDTO with a mailto address, wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void trashRestoresANoteAndTheMainListReloadsOnClose() {
        NoteDB noteDB = new NoteDB(app);
        noteDB.insert(0, "Kept", "", "", "", false, 1000L);
        // Binned is trashed before start, so the main list shows only Kept.
        noteDB.updateIsTrash(app, noteDB.insert(0, "Binned", "", "", "", false, 2000L), true);
        start();
        assertEquals(1, mainListSize());
        openMenuRow(R.string.trash);
        DialogFragment trash = dialog("DialogTrash");
        RecyclerView rv = view(trash, R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());

        click(holder(rv, 0).itemView);
        android.widget.PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // Tapping a trash row opens a PopupMenu, and its click listener is called directly with
        // the first item.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(0)); // Restore
        idle();
        assertEquals(0, noteDB.getCountInTrash());
        assertEquals(0, rv.getAdapter().getItemCount());
        // Restoring empties the trash list at once and shows its empty state.
        assertEquals(View.VISIBLE, view(trash, R.id.layout_empty).getVisibility());

        // Closing the trash reloads the main list, which now holds both notes.
        click(trash.getDialog().findViewById(R.id.iv_left));
        assertEquals(2, mainListSize());
    }

    @Test
    public void trashDeletesForeverWithFilesSelectsSortsAndEmpties() throws Exception {
        NoteDB noteDB = new NoteDB(app);
        // Titles in mixed case make the sort's handling of case visible.
        int banana = noteDB.insert(0, "banana", "", "", "", false, 1000L);
        int apple = noteDB.insert(0, "Apple", "", "", "", false, 2000L);
        int cherry = noteDB.insert(0, "cherry", "", "", "", false, 3000L);
        // A real file on disk, named by Apple's small-file row, shows whether deleting forever
        // also removes files.
        File file = new File(FileDirUtils.getPathAttachmentSmallFile(app), "doc.txt");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        NoteContentDBSmallFile smallFile = new NoteContentDBSmallFile(app);
        smallFile.insert(noteDB, apple, "doc.txt", "opennote/attachment/smallfile/doc.txt");
        for (int id : new int[]{banana, apple, cherry}) noteDB.updateIsTrash(app, id, true);
        start();
        openMenuRow(R.string.trash);
        DialogFragment trash = dialog("DialogTrash");
        RecyclerView rv = view(trash, R.id.rv);

        // alphabetical order ignores case
        click(view(trash, R.id.layout_sort));
        assertEquals(activity.getString(R.string.alphabet), ((TextView) view(trash, R.id.tv_sort)).getText().toString());
        // The list is fetched again after sorting.
        rv = view(trash, R.id.rv);
        assertEquals("Apple", title(rv, 0));
        assertEquals("banana", title(rv, 1));

        // delete forever from the row's options: confirm, then the row, its content rows and file go
        click(holder(rv, 0).itemView);
        android.widget.PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // Item 2 of the row's popup is delete forever, which asks for confirmation.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(2));
        idle();
        popupOk();
        assertEquals(2, noteDB.getCountInTrash());
        assertEquals(0, smallFile.getCount());
        // The file is removed in the background; it is polled for up to 100 × 20 ms, or 2 s.
        for (int i = 0; i < 100 && file.exists(); i++) Thread.sleep(20);
        assertFalse(file.exists());
        assertEquals(2, rv.getAdapter().getItemCount());

        // long press starts selection; select all; the selection menu restores them
        holder(rv, 0).itemView.performLongClick();
        // The long press starts selection with that row counted as 1.
        idle();
        assertEquals(View.VISIBLE, view(trash, R.id.header_selected).getVisibility());
        assertEquals("1 selected", ((TextView) view(trash, R.id.tv_title_selected)).getText().toString());
        click(view(trash, R.id.layout_select_all));
        assertEquals("2 selected", ((TextView) view(trash, R.id.tv_title_selected)).getText().toString());
        click(view(trash, R.id.iv_select_option));
        // The selection's actions appear in the latest dialog, so popupAction finds Restore there.
        popupAction(activity.getString(R.string.restore));
        assertEquals(0, noteDB.getCountInTrash());
        assertEquals(View.GONE, view(trash, R.id.header_selected).getVisibility());

        // empty trash deletes every trashed note
        noteDB.updateIsTrash(app, banana, true);
        // Both notes are trashed again from the test, and the sort is tapped again so the list
        // reflects them before the trash is emptied.
        noteDB.updateIsTrash(app, cherry, true);
        click(view(trash, R.id.layout_sort));
        click(view(trash, R.id.iv_category));
        // The confirmation names the number of notes, 2.
        assertEquals(String.format(activity.getString(R.string.on_confirm_delete_s_notes_permanently), "2"), popupMessage());
        popupOk();
        assertEquals(0, noteDB.getCountInTrash());
        // Apple was deleted forever and the other two are now deleted, so no notes remain.
        assertEquals(0, noteDB.getValidCount());
        assertEquals(View.VISIBLE, view(trash, R.id.layout_empty).getVisibility());
        // With nothing left, the empty-trash action is disabled.
        assertFalse(view(trash, R.id.iv_category).isEnabled());
    }

    @Test
    public void premiumPurchaseIsAnsweredUnpaidAndNeedsTheInternet() throws Exception {
        start();
        openMenuRow(R.string.premium_version);
        DialogFragment premium = dialog("DialogSubscription");
        // With the default billing, buying the yearly plan ends unpaid: a not-completed message
        // shows and the dialog stays open.
        click(view(premium, R.id.layout_yearly));
        click(view(premium, R.id.layout_buy));
        assertEquals(activity.getString(R.string.purchase_not_completed), popupMessage());
        assertTrue(premium.isAdded());
        assertEquals(View.VISIBLE, view(premium, R.id.layout_buy).getVisibility());

        // even a purchase the store reports paid counts only with a verified signature
        Field billing = DialogSubscription.class.getDeclaredField("billingService");
        billing.setAccessible(true);
        billing.set(premium, new BillingService() {
            @Override
            public void launchPurchase(android.app.Activity a, String productId, OnPurchaseListener listener) {
                listener.onPurchaseResult(new Purchase(productId, true, "{\"productId\":\"" + productId + "\"}", "c2lnbmF0dXJl"));
            }
        });
        // Dismisses the first message before buying again.
        popupOk();
        click(view(premium, R.id.layout_buy));
        assertEquals(activity.getString(R.string.purchase_not_completed), popupMessage());
        assertTrue(premium.isAdded());
        click(view(premium, R.id.iv_close));
        assertFalse(premium.isAdded());

        // offline the plans do not open: the internet error offers the settings instead
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the premium row is tapped again.
        clickRow(view(dialog("DialogMenu"), R.id.rv), activity.getString(R.string.premium_version));
        // The subscription dialog is not added under the menu.
        assertNull(dialog("DialogMenu").getChildFragmentManager().findFragmentByTag("DialogSubscription"));
        assertEquals(activity.getString(R.string.error_internet), popupMessage());
        popupOk();
        // OK on the internet error opens the wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionDialogExplainsAgainAfterARefusalAndOpensTheAppSettings() {
        start();
        click(activity.findViewById(R.id.bt_create_note));
        DialogFragment editor = dialog("DialogCreateNote");
        click(view(editor, R.id.iv_attachment));
        // The small-file action first opens the permission request dialog.
        popupAction(activity.getString(R.string.small_file));
        DialogFragment request = dialog("DialogRequestPermissions");

        click(view(request, R.id.bt_ok));
        // Answers the last permission request with a denial for every permission asked.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        idle();
        // After the refusal, the dialog explains again and its button now opens the app settings.
        assertEquals(activity.getString(R.string.ixv_request_permissions_denied),
                ((TextView) view(request, R.id.tv_message)).getText().toString());
        assertEquals(activity.getString(R.string.ixv_request_permissions_open_settings),
                ((TextView) view(request, R.id.bt_ok)).getText().toString());

        click(view(request, R.id.bt_ok));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // granted in the settings: back in the app the small-file screen opens
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Granting the permissions and then calling onResume matches a return from settings: the
        // request dialog closes and the small-file dialog opens.
        request.onResume();
        idle();
        assertFalse(request.isAdded());
        dialog("DialogAttachSmallFile");
    }
}
