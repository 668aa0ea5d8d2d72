/*
 * Lets the user sign in to one cloud backup provider (Google Drive, OneDrive or Dropbox) and then
 * synchronize notes and their attachments with it. onCreateDialog builds the views and popups,
 * restores any stored provider in initData, and sends the three sign-in rows and the sync button
 * to onClick. A successful sign-in stores the provider type and user id in UserVariables, then
 * loginScreen shows the account, its avatar and the latest backup summary. A sync passes three
 * callbacks to BackupClient.synchronize: one merges the downloaded archive into the local database
 * and attachment folders, one reports progress, and one records the result. The isProcessing flag
 * is shared by both popups and the merge callback, and it lets the user abandon a running sync.
 */
package com.quadevio.opennote.dialog.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.backup.BackupAccount;
import com.quadevio.opennote.backup.BackupClient;
import com.quadevio.opennote.backup.DropboxClient;
import com.quadevio.opennote.backup.GoogleDriveClient;
import com.quadevio.opennote.backup.OneDriveClient;
import com.quadevio.opennote.callback.OnMenuUpdateListener;
import com.quadevio.opennote.controller.BackupController;
import com.quadevio.opennote.controller.UserController;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.databinding.DialogSyncBackupBinding;
import com.quadevio.opennote.helper.UserHelper;
import com.quadevio.opennote.helper.ZipHelper;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.quadevio.opennote.variable.BackupType;
import com.quadevio.opennote.variable.UserVariables;
import com.dropbox.core.android.Auth;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.BitmapUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.FileSizeUtils;
import com.ixvovik.util.NetworkUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.view.popup.PopupView;
import com.ixvovik.view.popup.PopupViewFull;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * Keeps the chosen BackupClient between sign-in and sync. Every callback that touches views is
 * posted to the UI thread and checks getContext() first, so a result that arrives after the dialog
 * has closed does not touch a detached fragment.
 */
public class DialogSyncBackup extends DialogFragment implements View.OnClickListener {

    /**
     * Cached in onCreateDialog so that helpers and background callbacks can call runOnUiThread
     * without requireActivity().
     */
    private Activity activity;
    private Dialog dialog;
    private DialogSyncBackupBinding binding;
    private PopupView popupViewLogin;
    private PopupViewFull popupViewSyncBackup;
    /**
     * Set only when a sync starts. Dismissing either popup clears it, and so does the result
     * callback. While it is false, the merge callback returns early.
     */
    private boolean isProcessing = false;
    /**
     * True only while a Dropbox login started from this dialog is pending. onResume reads it to
     * close a login popup that was left open.
     */
    private boolean isInitialLoggingIn = false;

    /**
     * The caller supplies these. noteDB gives the note counts before and after a sync, and each
     * content database decides which cloud attachment files are copied locally.
     */
    private final NoteDB noteDB;
    private final NoteContentDBImage noteContentDBImage;
    private final NoteContentDBDraw noteContentDBDraw;
    private final NoteContentDBVoice noteContentDBVoice;
    private final NoteContentDBSmallFile noteContentDBSmallFile;

    private final OnMenuUpdateListener onMenuUpdateListener;

    /**
     * Restored in initData and replaced by each sign-in method. The sync button always uses the
     * latest value.
     */
    private BackupClient backupClient;
    private Target avatarTarget;

    /**
     * Only stores the collaborators. onMenuUpdateListener may be null, and every use checks for
     * that.
     */
    public DialogSyncBackup(NoteDB noteDB,
                            NoteContentDBImage noteContentDBImage,
                            NoteContentDBDraw noteContentDBDraw,
                            NoteContentDBVoice noteContentDBVoice,
                            NoteContentDBSmallFile noteContentDBSmallFile,
                            OnMenuUpdateListener onMenuUpdateListener) {
        this.noteDB = noteDB;
        this.noteContentDBImage = noteContentDBImage;
        this.noteContentDBDraw = noteContentDBDraw;
        this.noteContentDBVoice = noteContentDBVoice;
        this.noteContentDBSmallFile = noteContentDBSmallFile;
        this.onMenuUpdateListener = onMenuUpdateListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity() throws if the fragment is not attached, so the dialog is only built
        // while it has a host.
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        if (dialog.getWindow() != null) {
            // Keeps the display on during a long sync. onDestroy removes the flag.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        binding = DialogSyncBackupBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // The order matters: initUI must create popupViewLogin before initData can show it, and
        // the listeners are attached last, once the views are themed and filled.
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        // The back arrow in the header dismisses the whole fragment. The title is left empty.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        dismiss();
                    }
                }, "");

        // Shown while a provider login is pending.
        popupViewLogin = new PopupView(activity);
        popupViewLogin.setKeepScreenOn();
        popupViewLogin.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void onDismiss() {
                // Dismissing the login popup also resets isProcessing.
                isProcessing = false;
            }

            @Override
            public void anyAction() {

            }
        });
        // Covers the screen for the length of a sync. It is closed on success and left showing
        // with an error message on failure.
        popupViewSyncBackup = new PopupViewFull(activity);
        popupViewSyncBackup.setCancelable(false);
        popupViewSyncBackup.setKeepScreenOn();
        popupViewSyncBackup.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void onDismiss() {
                // Dismissing this popup in the middle of a sync makes the merge callback return
                // false at its next check.
                isProcessing = false;
            }

            @Override
            public void anyAction() {

            }
        });
    }

    /**
     * Applies theme colors. The stroke background of each provider row is picked by
     * AppController.isLightMode.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundLine(activity, binding.viewLine1);
        ThemeHelper.setBackgroundLine(activity, binding.viewLine2);
        ThemeHelper.setBackgroundLine(activity, binding.viewLine3);

        ThemeHelper.setTextViewBlack(activity, binding.tvLetLogin);
        ThemeHelper.setTextViewGray(activity, binding.tvLetLoginSlogan);
        ThemeHelper.setTextViewBlack(activity, binding.tvGoogleDrive);
        ThemeHelper.setTextViewBlack(activity, binding.tvOneDrive);
        ThemeHelper.setTextViewBlack(activity, binding.tvDropbox);

        ThemeHelper.setTextViewBlack(activity, binding.tvUserName);
        ThemeHelper.setTextViewBlack(activity, binding.tvLatestBackup);
        ThemeHelper.setTextViewBlack(activity, binding.tvLatestBackupInfo);

        ThemeHelper.setButton(activity, binding.btSyncBackup);

        binding.layoutGoogleDrive.setBackgroundResource(
                AppController.isLightMode(activity) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        binding.layoutOneDrive.setBackgroundResource(
                AppController.isLightMode(activity) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        binding.layoutDropbox.setBackgroundResource(
                AppController.isLightMode(activity) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);

        // Written with its full package name because the simple name ThemeHelper already refers to
        // the imported com.ixvovik helper.
        com.quadevio.opennote.helper.ThemeHelper.setPlatformIcon(activity, binding.ivLoggedPlatform);
    }

    private void initData() {
        // Returns null when no provider is stored, which shows the sign-in choices straight away.
        backupClient = BackupClient.Companion.current(requireActivity());

        if (backupClient == null) {
            logoutScreen();
        } else {
            // The popup stays up until the login callback runs, and every branch of that callback
            // dismisses it.
            popupViewLogin.show();
            backupClient.login(requireActivity(), backupAccount -> {
                if (backupAccount != null) {
                    // The icon follows the stored backup type, for example ONEDRIVE gives
                    // ic_one_drive. A NONE type shows the logout screen even though an account was
                    // returned.
                    switch (UserVariables.INSTANCE.getUserBackupType()) {
                        case NONE:
                            logoutScreen();
                            break;
                        case DRIVE:
                            loginScreen(R.drawable.ic_google_drive, backupAccount);
                            break;
                        case ONEDRIVE:
                            loginScreen(R.drawable.ic_one_drive, backupAccount);
                            break;
                        case DROPBOX:
                            loginScreen(R.drawable.ic_dropbox, backupAccount);
                            break;
                        default:
                            break;
                    }
                    // The user id is refreshed from the account in every non-null case, NONE
                    // included.
                    UserVariables.INSTANCE.setUserId(backupAccount.getId());
                    popupViewLogin.dismiss();
                } else {
                    logoutScreen();
                    popupViewLogin.dismiss();
                }
                // The callback is a Kotlin function returning Unit, so each Java lambda passed to
                // it returns null.
                return null;
            });
        }
    }

    /**
     * All four clickable views go to the single onClick, which tells them apart by view id.
     */
    private void initListener() {
        binding.layoutGoogleDrive.setOnClickListener(this);
        binding.layoutOneDrive.setOnClickListener(this);
        binding.layoutDropbox.setOnClickListener(this);
        binding.btSyncBackup.setOnClickListener(this);
    }

    /**
     * Switches to the signed-in layout, then sets the avatar from one of three sources in priority
     * order: a URL thumbnail, then a bitmap thumbnail, then the stored or default avatar.
     */
    @SuppressLint("SetTextI18n")
    private void loginScreen(int iconPlatformRes, BackupAccount backupAccount) {
        // Login callbacks can arrive after the fragment has detached. Without a context this
        // method does nothing at all.
        if (getContext() != null) {
            binding.layoutLogin.setVisibility(View.GONE);
            binding.layoutLogged.setVisibility(View.VISIBLE);
            binding.ivLoggedPlatform.setImageResource(iconPlatformRes);
            UserHelper.initUserName(activity, binding.tvUserName);

            // Load user avatar
            String thumbnail = backupAccount.getThumbnail();
            Bitmap thumbnailBitmap = backupAccount.getThumbnailBitmap();

            // getThumbnail() is expected to be non-null. A blank string counts as no URL.
            if (thumbnail.isBlank() && (thumbnailBitmap == null)) {
                // Load stored avatar or default avatar
                UserController.userAvatar(activity, "");
                UserHelper.initUserAvatar(activity, binding.ivUserAvatar);
                if (onMenuUpdateListener != null) {
                    onMenuUpdateListener.onUpdateUserInfo();
                }
            } else if (!thumbnail.isBlank()) {
                // Load from url
                // Picasso holds its target weakly, so the field keeps it alive while it loads.
                Picasso.get().load(thumbnail).into(avatarTarget = new Target() {
                    // Decoding happens inside Picasso. The bitmap is then cropped and saved by
                    // saveUserAvatar on its own thread.
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Save the downloaded avatar
                        saveUserAvatar(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // Load stored avatar or default avatar
                        UserController.userAvatar(activity, "");
                        UserHelper.initUserAvatar(activity, binding.ivUserAvatar);
                        if (onMenuUpdateListener != null) {
                            onMenuUpdateListener.onUpdateUserInfo();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else if (thumbnailBitmap != null) {
                // Load from bitmap
                saveUserAvatar(thumbnailBitmap);
            }
            // The backup summary is refreshed on every sign-in, whichever avatar path was taken.
            initLatestBackupInfo();
        }
    }

    @SuppressLint("SetTextI18n")
    private void signInGoogleDrive() {
        // Only a non-null account changes any state here. A null account leaves the current screen
        // as it is.
        backupClient = GoogleDriveClient.Companion.GoogleDriveClient(requireActivity());
        backupClient.login(requireActivity(), backupAccount -> {
            if (backupAccount != null) {
                // The backup type is stored before loginScreen runs, so a later initData restores
                // this provider through BackupClient.current.
                UserVariables.INSTANCE.setUserBackupType(BackupType.DRIVE);
                UserVariables.INSTANCE.setUserId(backupAccount.getId());
                UserController.userInfoNoAvatar(activity, backupAccount.getId(),
                        backupAccount.getEmail(), backupAccount.getDisplayName());
                loginScreen(R.drawable.ic_google_drive, backupAccount);
                UserHelper.initUserName(activity, binding.tvUserName);
                popupViewLogin.dismiss();
            }
            return null;
        });
    }

    @SuppressLint("SetTextI18n")
    private void signInOneDrive() {
        // Unlike the restore path in initData, both branches dismiss the popup, so a failed
        // OneDrive login also returns control to the user.
        popupViewLogin.show();
        backupClient = OneDriveClient.Companion.OneDriveClient(requireActivity());
        backupClient.login(requireActivity(), backupAccount -> {
            if (backupAccount != null) {
                UserVariables.INSTANCE.setUserBackupType(BackupType.ONEDRIVE);
                UserVariables.INSTANCE.setUserId(backupAccount.getId());
                UserController.userInfoNoAvatar(activity, backupAccount.getId(),
                        backupAccount.getEmail(), backupAccount.getDisplayName());
                loginScreen(R.drawable.ic_one_drive, backupAccount);
                UserHelper.initUserName(activity, binding.tvUserName);
                popupViewLogin.dismiss();
            } else {
                popupViewLogin.dismiss();
            }
            return null;
        });
    }

    @SuppressLint("SetTextI18n")
    private void signInDropBox() {
        // Set before the login starts so that onResume can tell a pending Dropbox login apart from
        // any other resume.
        isInitialLoggingIn = true;
        popupViewLogin.show();
        backupClient = DropboxClient.Companion.DropboxClient(requireActivity());
        backupClient.login(requireActivity(), backupAccount -> {
            if (backupAccount != null) {
                UserVariables.INSTANCE.setUserBackupType(BackupType.DROPBOX);
                UserVariables.INSTANCE.setUserId(backupAccount.getId());
                UserController.userInfoNoAvatar(activity, backupAccount.getId(),
                        backupAccount.getEmail(), backupAccount.getDisplayName());
                loginScreen(R.drawable.ic_dropbox, backupAccount);
                UserHelper.initUserName(activity, binding.tvUserName);
                popupViewLogin.dismiss();
                isInitialLoggingIn = false;
            } else {
                popupViewLogin.dismiss();
                isInitialLoggingIn = false;
            }
            return null;
        });
    }

    /**
     * When the user returns while the login popup is still up, a Dropbox login from this dialog is
     * pending and Auth.getDbxCredential() is null, the popup is dismissed. Dismissing it also
     * clears isProcessing through the popup listener.
     */
    @Override
    public void onResume() {
        if (backupClient instanceof DropboxClient) {
            if (popupViewLogin.isShowing() && isInitialLoggingIn && Auth.getDbxCredential() == null) {
                popupViewLogin.dismiss();
            }
        }

        super.onResume();
    }

    /**
     * Does the bitmap work on a new thread, then updates the stored avatar and the views on the UI
     * thread. The size target is a third of the screen width, for example 360 for a screen 1080
     * wide.
     */
    private void saveUserAvatar(Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapProfile = BitmapUtils.createBitmapCircle(bitmap);
                bitmapProfile = BitmapUtils.scaleBitmapKeepAspectRatio(bitmapProfile,
                        ScreenUtils.getScreenWidth(activity) / 3);
                String fileName = "avatar.png";
                String path = PhotoSaveHelper.savePhotoPNGToFolder(
                        FileDirUtils.getFolderPictures(activity), fileName, bitmapProfile);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the save returns a null path, an empty path is stored, and the avatar
                        // view and menu are refreshed either way.
                        UserController.userAvatar(activity, path == null ? "" : path);
                        UserHelper.initUserAvatar(activity, binding.ivUserAvatar);
                        if (onMenuUpdateListener != null) {
                            onMenuUpdateListener.onUpdateUserInfo();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the summary from values that the sync result callback saved. A stored time of zero or
     * less means no sync has succeeded yet.
     */
    @SuppressLint("SetTextI18n")
    private void initLatestBackupInfo() {
        if (BackupController.latestBackupTime(activity) > 0) {
            binding.tvLatestBackupInfo.setVisibility(View.VISIBLE);
            binding.viewLine3.setVisibility(View.VISIBLE);
            binding.tvLatestBackup.setText(String.format(getString(R.string.latest_update_s),
                    DateTimeUtils.getDateTime(activity, BackupController.latestBackupTime(activity))));
            int noteCount = BackupController.latestBackupNoteCount(activity);
            long fileSize = BackupController.latestBackupFileSize(activity);
            // The plural string is used only for counts above 1, so 3 gives s_notes while both 1
            // and 0 give s_note. The file size string is appended after " . ".
            binding.tvLatestBackupInfo.setText(String.format(
                    getString(noteCount > 1 ? R.string.s_notes : R.string.s_note), noteCount)
                    + " . "
                    + FileSizeUtils.getFileSizeString(fileSize));
        } else {
            binding.tvLatestBackupInfo.setVisibility(View.GONE);
            binding.viewLine3.setVisibility(View.GONE);
            binding.tvLatestBackup.setText(getString(R.string.data_has_not_been_sync));
        }
    }

    /**
     * The reverse of loginScreen's layout switch. Neither stored account data nor backupClient is
     * touched.
     */
    private void logoutScreen() {
        binding.layoutLogin.setVisibility(View.VISIBLE);
        binding.layoutLogged.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The click animation runs even when there is no connection.
        AnimationHelper.setAnimationClick(v);

        // Every action, sign-in and sync alike, needs an internet connection. Otherwise only an
        // error message is shown.
        if (NetworkUtils.isInternetConnected(activity)) {
            if (v.getId() == R.id.layout_google_drive) {
                // Google Drive
                signInGoogleDrive();
            } else if (v.getId() == R.id.layout_one_drive) {
                // One Drive
                signInOneDrive();
            } else if (v.getId() == R.id.layout_dropbox) {
                // Drop Box
                signInDropBox();
            } else if (v.getId() == R.id.bt_sync_backup) {
                // Sync and Backup
                popupViewSyncBackup.show();
                // The sync popup is shown before this check. A second tap while a sync is running
                // shows the popup again but starts no new sync.
                if (!isProcessing) {
                    isProcessing = true;
                    // synchronize receives three callbacks in order: a merge step for the
                    // downloaded archive, a progress reporter and a final result handler.
                    backupClient.synchronize(requireContext(),
                            file -> {
                                // Returns false without merging once the user has dismissed the
                                // popup.
                                if (!isProcessing) {
                                    return false;
                                }

                                // Measured on the local database before the merge. This value is
                                // what the callback finally returns to the client.
                                boolean hasData = noteDB.getValidCount() > 0;

                                // Progress is shown as complete while the local merge runs.
                                activity.runOnUiThread(() -> {
                                    if (getContext() != null) {
                                        popupViewSyncBackup.updateMessage(
                                                getString(R.string.data_synchronizing));
                                        popupViewSyncBackup.updateProgressBar(100);
                                    }
                                });

                                // The archive is unzipped into a folder named after the file with
                                // "_cloud" added, for example backup.zip gives backup_cloud. The
                                // returned path is kept only so that the folder can be deleted
                                // afterwards.
                                final File cloudFolder = new File(ZipHelper.Companion.unzipWithName(file,
                                        FilesKt.getNameWithoutExtension(file) + "_cloud"));
                                // This local variable hides the noteDB field on purpose: the merge
                                // works on its own instance, which is closed right after, while
                                // the field is used for the counts.
                                final NoteDB noteDB = new NoteDB(activity, true);
                                noteDB.merge(activity);
                                noteDB.close();

                                // 1. Image
                                File[] filesImage = new File(FileDirUtils.getPathAttachmentImageCloud(activity)).listFiles();
                                // listFiles() returns null when the cloud folder is missing, and
                                // then this attachment kind is skipped.
                                if (filesImage != null) {
                                    FileHelper.createFolder(
                                            new File(FileDirUtils.getPathAttachmentImage(activity)));
                                    for (File cloudFile : filesImage) {
                                        File fileFrom = new File(cloudFile.getPath());
                                        File fileTo = new File(cloudFile.getPath().replaceAll("_cloud", ""));
                                        String relatedPath = fileTo.getPath().replaceAll(
                                                FileDirUtils.getLocation(activity) + File.separator, "");
                                        if (noteContentDBImage.itemExisted(relatedPath)) {
                                            // A file is copied only if a note still refers to it
                                            // and no local copy exists, so local files are never
                                            // overwritten.
                                            if (!fileTo.exists()) {
                                                FileHelper.copyFile(fileFrom, fileTo);
                                            }
                                        }
                                    }
                                }

                                // 2. Draw
                                File[] filesDraw = new File(FileDirUtils.getPathAttachmentDrawCloud(activity)).listFiles();
                                if (filesDraw != null) {
                                    FileHelper.createFolder(
                                            new File(FileDirUtils.getPathAttachmentDraw(activity)));
                                    for (File cloudFile : filesDraw) {
                                        File fileFrom = new File(cloudFile.getPath());
                                        File fileTo = new File(cloudFile.getPath().replaceAll("_cloud", ""));
                                        String relatedPath = fileTo.getPath().replaceAll(
                                                FileDirUtils.getLocation(activity) + File.separator, "");
                                        if (noteContentDBDraw.itemExisted(relatedPath)) {
                                            if (!fileTo.exists()) {
                                                FileHelper.copyFile(fileFrom, fileTo);
                                            }
                                        }
                                    }
                                }

                                // 3. Voice
                                File[] filesVoice = new File(FileDirUtils.getPathAttachmentVoiceCloud(activity)).listFiles();
                                if (filesVoice != null) {
                                    FileHelper.createFolder(
                                            new File(FileDirUtils.getPathAttachmentVoice(activity)));
                                    for (File cloudFile : filesVoice) {
                                        File fileFrom = new File(cloudFile.getPath());
                                        File fileTo = new File(cloudFile.getPath().replaceAll("_cloud", ""));
                                        String relatedPath = fileTo.getPath().replaceAll(
                                                FileDirUtils.getLocation(activity) + File.separator, "");
                                        if (noteContentDBVoice.itemExisted(relatedPath)) {
                                            if (!fileTo.exists()) {
                                                FileHelper.copyFile(fileFrom, fileTo);
                                            }
                                        }
                                    }
                                }

                                // 4. Attach
                                File[] filesAttach = new File(FileDirUtils.getPathAttachmentSmallFileCloud(activity)).listFiles();
                                if (filesAttach != null) {
                                    FileHelper.createFolder(
                                            new File(FileDirUtils.getPathAttachmentSmallFile(activity)));
                                    for (File cloudFile : filesAttach) {
                                        File fileFrom = new File(cloudFile.getPath());
                                        File fileTo = new File(cloudFile.getPath().replaceAll("_cloud", ""));
                                        String relatedPath = fileTo.getPath().replaceAll(
                                                FileDirUtils.getLocation(activity) + File.separator, "");
                                        if (noteContentDBSmallFile.itemExisted(relatedPath)) {
                                            if (!fileTo.exists()) {
                                                FileHelper.copyFile(fileFrom, fileTo);
                                            }
                                        }
                                    }
                                }

                                // Remove
                                FileHelper.deleteFileSingle(file);
                                FileHelper.deleteFileSingle(cloudFolder);

                                return hasData;
                            }, (progress, type) -> {
                                activity.runOnUiThread(() -> {
                                    if (getContext() != null) {
                                        int percent = (int) (progress * 100);
                                        popupViewSyncBackup.updateMessage(
                                                String.format(getString(type == BackupClient.ProgressType.DOWNLOAD ?
                                                        R.string.data_downloading : R.string.data_uploading), percent + "%"));
                                        popupViewSyncBackup.updateProgressBar(percent);
                                    }
                                });
                                return null;
                            },
                            result -> {
                                activity.runOnUiThread(() -> {
                                    // Cleared on the UI thread before either branch runs, so a new
                                    // sync can start after success or failure.
                                    isProcessing = false;
                                    if (result.isSuccess()) {
                                        if (onMenuUpdateListener != null) {
                                            onMenuUpdateListener.reloadRecentNotes();
                                        }
                                        if (getContext() != null) {
                                            popupViewSyncBackup.dismiss();
                                            // Time, note count and folder size are saved only
                                            // after a successful sync. initLatestBackupInfo then
                                            // reads them back.
                                            BackupController.latestBackupTime(activity, System.currentTimeMillis());
                                            // This reads the field noteDB, not the instance used
                                            // for the merge, so it counts notes after the merge.
                                            BackupController.latestBackupNoteCount(activity, noteDB.getCount());
                                            BackupController.latestBackupFileSize(activity,
                                                    FileSizeUtils.getFolderSize(new File(FileDirUtils.getPathOpenNote(activity))));
                                            initLatestBackupInfo();
                                        }
                                    } else {
                                        if (getContext() != null) {
                                            // On failure the popup stays open with the general
                                            // error message, and no backup summary is saved.
                                            popupViewSyncBackup.setDone(getString(R.string.error_general));
                                        }
                                    }
                                });
                                return null;
                            });
                }
            }
        } else {
            PopupViewHelper.showMessageErrorInternet(activity);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the keep-screen-on flag that onCreateDialog added.
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroy();
    }
}
