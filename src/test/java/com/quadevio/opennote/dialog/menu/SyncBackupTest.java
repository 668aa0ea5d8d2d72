/*
 * Drives the menu's sign-in and sync screens through the UI, then checks the app's databases, its
 * files and the uploaded archive. Each test first points the cloud system properties at a fresh
 * temporary folder with cloud, then calls start, then opens DialogSyncBackup through the menu.
 * After each test, forgetCloud clears those properties. sync taps the button and polls the
 * progress popup. notes reads a title-to-category map from either the app's database or the
 * unpacked cloud copy, so a merge can be compared on both sides. otherPhoneArchive builds the
 * remote archive by writing cloud-side databases, zipping them and deleting the unpacked folder.
 */
package com.quadevio.opennote.dialog.menu;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.backup.BackupClient;
import com.quadevio.opennote.controller.BackupController;
import com.quadevio.opennote.controller.UserController;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.helper.ZipHelper;
import com.quadevio.opennote.util.file.FileDirUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.FilesKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, sync and logout from the menu header, against the cloud stand-ins: the account comes
 * from opennote.cloud.account, the provider's archive lives under opennote.cloud.dir.
 */
public class SyncBackupTest extends UiTestBase {

    /**
     * Each test gets its own folder, deleted afterwards. cloud calls newFolder("cloud") once per
     * test; a second call in the same test would throw because that name already exists.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forgetCloud() {
        // System properties outlive the test instance, so without this an account set by one test
        // would still be read by the next.
        System.clearProperty("opennote.cloud.account");
        System.clearProperty("opennote.cloud.dir");
    }

    /**
     * Returns the provider folder so a test can write or inspect drive/opennote.zip inside it.
     */
    private File cloud(String account) throws Exception {
        File dir = temp.newFolder("cloud");
        // A null account leaves the property unset. signInFailsWithoutAnAccountOrConnection relies
        // on this to make the first sign-in fail.
        if (account != null) System.setProperty("opennote.cloud.account", account);
        System.setProperty("opennote.cloud.dir", dir.getPath());
        return dir;
    }

    /** Menu -> the login row -> DialogSyncBackup. */
    private DialogFragment openSync() {
        // The avatar opens DialogMenu; its login row then opens the sync dialog, which is found by
        // its tag.
        click(activity.findViewById(R.id.iv_user_avatar));
        click(view(dialog("DialogMenu"), R.id.layout_log_in));
        return dialog("DialogSyncBackup");
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /** Taps Sync and waits for the sync's progress popup to close or show its end. */
    private static void sync(DialogFragment sync) throws InterruptedException {
        click(view(sync, R.id.bt_sync_backup));
        // The popup is looked up right after the tap, so the buttons watched are those of the
        // popup this sync opened.
        View buttons = ShadowDialog.getLatestDialog().findViewById(R.id.layout_buttons);
        // The loop runs at most 200 rounds of 25 ms, about five seconds, and ends silently on
        // timeout, leaving the assertions that follow to fail. idle runs the main looper each
        // round so callbacks from the background work are delivered.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing() && buttons.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Title -> category id of the notes in the app's database, or in the unpacked cloud copy. */
    private Map<String, Integer> notes(boolean cloud) {
        // The boolean picks the cloud-side database, the same one otherPhoneArchive writes with
        // true, instead of the app's own.
        NoteDB db = new NoteDB(app, cloud);
        Map<String, Integer> map = new HashMap<>();
        Cursor cursor = db.getAllForMerge();
        while (cursor.moveToNext()) map.put(cursor.getString(2), cursor.getInt(1));
        cursor.close();
        db.close();
        return map;
    }

    /**
     * The archive another phone uploaded: its own database (categories Home and Work, a note in
     * each, a photo on the first) and the photo file, zipped as the app zips its data folder.
     */
    private void otherPhoneArchive(File cloudDir) throws Exception {
        // These categories get ids from the cloud database, which the sync has to map onto local
        // ids.
        CategoryDB categories = new CategoryDB(app, true);
        NoteDB notes = new NoteDB(app, true);
        NoteContentDBImage images = new NoteContentDBImage(app, true);
        int home = categories.insert("Home", true);
        int work = categories.insert("Work", true);
        int phone = notes.insert(home, "Phone", "from the phone", "", "", false, 1000L);
        notes.insert(work, "Office", "at work", "", "", false, 2000L);
        // The image row ties the relative path to the "Phone" note, so the merge must carry both
        // the row and the file.
        images.insert(notes, phone, "opennote/attachment/image/p.jpg");
        categories.close();
        notes.close();
        images.close();
        File photo = new File(FileDirUtils.getPathAttachmentImageCloud(app), "p.jpg");
        photo.getParentFile().mkdirs();
        // The file holds three bytes, so the length check of 3 after the sync proves the file
        // itself was copied back.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File cloudCopy = new File(FileDirUtils.getPathOpenNoteCloud(app));
        ZipHelper.Companion.zipFolder(cloudCopy, new File(cloudDir, "drive/opennote.zip"));
        // With the unpacked folder deleted, the sync starts with only the zip. The later check
        // that this folder is gone then proves the sync removed its own unpacked copy.
        FilesKt.deleteRecursively(cloudCopy);
    }

    @Test
    public void signInAndSyncMergesTheCloudArchiveAndUploadsTheResult() throws Exception {
        File cloudDir = cloud("ann@example.com");
        otherPhoneArchive(cloudDir);
        // Local Work is created before start, so its id is smaller than that of the Home the merge
        // adds later; home > work depends on this.
        int work = new CategoryDB(app).insert("Work", true);
        NoteDB noteDB = new NoteDB(app);
        noteDB.insert(work, "Local", "mine", "", "", false, 3000L);
        start();

        DialogFragment sync = openSync();
        assertEquals(View.VISIBLE, view(sync, R.id.layout_login).getVisibility());
        // Google Drive signs in with the account from the property; the name shown is the part
        // before the @.
        click(view(sync, R.id.layout_google_drive));
        assertEquals(View.VISIBLE, view(sync, R.id.layout_logged).getVisibility());
        assertEquals("ann", text(sync, R.id.tv_user_name));
        assertEquals(activity.getString(R.string.data_has_not_been_sync), text(sync, R.id.tv_latest_backup));

        sync(sync);
        // both sides' notes, the cloud's categories mapped onto the app's (Work by name, Home new)
        Map<String, Integer> local = notes(false);
        int home = new CategoryDB(app).getItemIdByName("Home");
        // Three titles: Local stays in Work, Office joins local Work by name, and Phone goes to
        // the newly created Home.
        assertEquals(3, local.size());
        assertEquals(work, (int) local.get("Local"));
        assertEquals(work, (int) local.get("Office"));
        assertEquals(home, (int) local.get("Phone"));
        assertTrue(home > work);
        // the photo the cloud note refers to is copied back; the unpacked copy is gone
        NoteContentDBImage images = new NoteContentDBImage(app);
        assertTrue(images.itemExisted("opennote/attachment/image/p.jpg"));
        assertEquals(3, new File(FileDirUtils.getPathAttachmentImage(app), "p.jpg").length());
        assertFalse(new File(FileDirUtils.getPathOpenNoteCloud(app)).exists());
        // latest backup shown, main list reloaded
        assertTrue(BackupController.latestBackupTime(app) > 0);
        assertTrue(text(sync, R.id.tv_latest_backup).startsWith("Latest update: "));
        assertTrue(text(sync, R.id.tv_latest_backup_info).startsWith("3 notes . "));
        // The adapter holds one row more than there are notes, so three notes give a count of
        // four.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() - 1);

        // a note written afterwards: the next sync adds nothing twice and uploads all four
        noteDB.insert(0, "Later", "", "", "", false, 4000L);
        sync(sync);
        assertEquals(4, notes(false).size());
        // Still one image row: merging the uploaded archive again must not add the photo a second
        // time.
        assertEquals(1, images.getCount());
        assertTrue(text(sync, R.id.tv_latest_backup_info).startsWith("4 notes . "));
        File copy = new File(FileDirUtils.getLocation(app), "check.zip");
        // The zip is copied rather than unpacked in place, so the uploaded archive stays in the
        // provider folder.
        Files.copy(new File(cloudDir, "drive/opennote.zip").toPath(), copy.toPath());
        ZipHelper.Companion.unzipWithName(copy, "opennote_cloud");
        // After unpacking into opennote_cloud, notes(true) reads the uploaded database; equal key
        // sets mean the upload holds exactly the four titles.
        assertEquals(notes(false).keySet(), notes(true).keySet());
        assertTrue(new File(FileDirUtils.getPathAttachmentImageCloud(app), "p.jpg").isFile());
    }

    @Test
    public void signedInHeaderAndLogout() throws Exception {
        cloud("bob@example.com");
        start();
        DialogFragment sync = openSync();
        // Signing in through OneDrive here shows the login path works for this platform as well.
        click(view(sync, R.id.layout_one_drive));
        // Dismissing and then idling completes the fragment transaction, leaving DialogMenu on top
        // for the header checks.
        sync.dismiss();
        idle();

        // the menu header shows the account; reopening the sync screen signs in again by itself
        DialogFragment menu = dialog("DialogMenu");
        assertEquals("bob", text(menu, R.id.tv_user_name));
        assertEquals("bob@example.com", text(menu, R.id.tv_user_email));
        assertEquals(View.VISIBLE, view(menu, R.id.iv_log_out).getVisibility());
        // layout_sync_backup is the signed-in entry point, the row that the logout hides below.
        click(view(menu, R.id.layout_sync_backup));
        sync = dialog("DialogSyncBackup");
        assertEquals(View.VISIBLE, view(sync, R.id.layout_logged).getVisibility());
        sync.dismiss();
        idle();

        click(view(menu, R.id.iv_log_out));
        // Logout clears both the current client and the stored email, and resets the header text.
        assertNull(BackupClient.Companion.current(activity));
        assertEquals("", UserController.userEmail(app));
        assertEquals(activity.getString(R.string.let_login), text(menu, R.id.tv_user_name));
        assertEquals(View.GONE, view(menu, R.id.iv_log_out).getVisibility());
        assertEquals(View.GONE, view(menu, R.id.layout_sync_backup).getVisibility());
        // signed out, the login row opens the platform choices again
        click(view(menu, R.id.layout_log_in));
        assertEquals(View.VISIBLE, view(dialog("DialogSyncBackup"), R.id.layout_login).getVisibility());
    }

    @Test
    public void signInFailsWithoutAnAccountOrConnection() throws Exception {
        cloud(null);
        start();
        DialogFragment sync = openSync();
        // With no account set, Dropbox sign-in leaves the login layout showing, opens no popup and
        // stores nothing.
        click(view(sync, R.id.layout_dropbox));
        assertEquals(View.VISIBLE, view(sync, R.id.layout_login).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(BackupClient.Companion.current(activity));
        assertEquals("", UserController.userEmail(app));

        // Now an account exists but there is no active network, so the connection check must show
        // the internet error and keep no client.
        System.setProperty("opennote.cloud.account", "ann@example.com");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(view(sync, R.id.layout_google_drive));
        assertEquals(activity.getString(R.string.error_internet),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertNull(BackupClient.Companion.current(activity));
    }

    @Test
    public void aFailedUploadShowsTheErrorAndRecordsNoBackup() throws Exception {
        File cloudDir = cloud("ann@example.com");
        new NoteDB(app).insert(0, "Local", "", "", "", false, 1000L);
        start();
        DialogFragment sync = openSync();
        click(view(sync, R.id.layout_google_drive));
        // the provider's folder cannot be made: the storage refuses the upload
        assertTrue(new File(cloudDir, "drive").createNewFile());
        // The upload fails because a plain file named drive sits where the provider's folder
        // should go.
        sync(sync);
        assertEquals(activity.getString(R.string.error_general),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // 0 means no backup time was recorded, so the header keeps its never-synced text.
        assertEquals(0, BackupController.latestBackupTime(app));
        assertEquals(activity.getString(R.string.data_has_not_been_sync), text(sync, R.id.tv_latest_backup));
        // The failed upload leaves the sign-in in place.
        assertNotNull(BackupClient.Companion.current(activity));
    }
}
