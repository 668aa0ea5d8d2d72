/*
 * Shows a side menu as a full-screen dialog: a user header with avatar, name and email, a native
 * ad, a sync/backup button and a list of five entries. onCreateDialog inflates the binding and
 * then runs initUI, initTheme, initData, initUserInfo and initListener in that order, and each of
 * these relies on the binding already being set. Header clicks and menu rows open child dialogs on
 * the child fragment manager and hand them the database handles stored at construction. Changes
 * made in those dialogs reach the screen behind through the OnMenuUpdateListener, while this
 * dialog refreshes its own header and colours itself.
 */
package com.quadevio.opennote.dialog.menu;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadevio.opennote.MainActivity;
import com.quadevio.opennote.R;
import com.quadevio.opennote.backup.BackupClient;
import com.quadevio.opennote.callback.OnMenuUpdateListener;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.controller.UserController;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.databinding.DialogMenuBinding;
import com.quadevio.opennote.dialog.passcode.DialogPasscodeSet;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.helper.SubscriptionHelper;
import com.quadevio.opennote.helper.UserHelper;
import com.quadevio.opennote.variable.UserVariables;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.MenuAdapter;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnMenuCreateListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.dialog.setting.DialogGeneralSettings;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.model.MenuInfo;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;

import java.util.ArrayList;

public class DialogMenu extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * View binding for the menu layout; it is set in onCreateDialog, and every init method and
     * click handler reads views through it.
     */
    private DialogMenuBinding binding;

    /**
     * Kept after creation so onThemeChanged can recolour this dialog's status bar and system UI
     * flags.
     */
    private Dialog dialog;
    private final MainActivity activity;
    private MenuAdapter adapter;
    /**
     * Database handles are not used here directly; they are forwarded to DialogSyncBackup,
     * DialogStatistics and DialogTrash, each taking a different subset.
     */
    private final NoteDB noteDB;
    private final CategoryDB categoryDB;
    private final NoteContentDBChecklist noteContentDBChecklist;
    private final NoteContentDBChecklistSub noteContentDBChecklistSub;
    private final NoteContentDBImage noteContentDBImage;
    private final NoteContentDBDraw noteContentDBDraw;
    private final NoteContentDBVoice noteContentDBVoice;
    private final NoteContentDBTimeline noteContentDBTimeline;
    private final NoteContentDBAccount noteContentDBAccount;
    private final NoteContentDBSmallFile noteContentDBSmallFile;
    /**
     * Receives user-info, recent-note, theme and colour updates so the screen behind the menu can
     * refresh while the menu stays open.
     */
    private final OnMenuUpdateListener onMenuUpdateListener;

    /**
     * Row models for the main menu, filled by initData; the index of each row is the position that
     * onItemClick switches on.
     */
    private final ArrayList<MenuInfo> listData = new ArrayList<>();

    public DialogMenu(MainActivity activity,
                      NoteDB noteDB,
                      CategoryDB categoryDB,
                      NoteContentDBChecklist noteContentDBChecklist,
                      NoteContentDBChecklistSub noteContentDBChecklistSub,
                      NoteContentDBImage noteContentDBImage,
                      NoteContentDBDraw noteContentDBDraw,
                      NoteContentDBVoice noteContentDBVoice,
                      NoteContentDBTimeline noteContentDBTimeline,
                      NoteContentDBAccount noteContentDBAccount,
                      NoteContentDBSmallFile noteContentDBSmallFile,
                      OnMenuUpdateListener onMenuUpdateListener) {
        this.activity = activity;
        this.noteDB = noteDB;
        this.categoryDB = categoryDB;
        this.noteContentDBChecklist = noteContentDBChecklist;
        this.noteContentDBChecklistSub = noteContentDBChecklistSub;
        this.noteContentDBImage = noteContentDBImage;
        this.noteContentDBDraw = noteContentDBDraw;
        this.noteContentDBVoice = noteContentDBVoice;
        this.noteContentDBTimeline = noteContentDBTimeline;
        this.noteContentDBAccount = noteContentDBAccount;
        this.noteContentDBSmallFile = noteContentDBSmallFile;
        this.onMenuUpdateListener = onMenuUpdateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Dialog creation, binding inflation and setContentView must run before any init method,
        // because they all reach views through binding.
        dialog = DialogUtils.getNewDialog(activity);
        binding = DialogMenuBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // Loads a native ad into binding.layoutAd using the ad unit id from string resources,
        // padded by the normal padding dimension.
        AdmobAd.loadAdmobNative(activity,
                binding.layoutAd,
                activity.getString(R.string.ad_id_native),
                true,
                false,
                getResources().getDimensionPixelSize(R.dimen.padding_normal),
                null);

        // initTheme runs before initData, so the list rows are drawn by the adapter's own styling,
        // while initTheme colours only the header, labels and sync button.
        initUI();

        initTheme();

        initData();

        initUserInfo();

        initListener();

        return dialog;
    }

    private void initUI() {

        // The header shows a left-arrow button and an empty title; tapping the arrow plays the
        // click animation and closes the menu.
        HeaderViewHelper.setup(activity,
                binding.header,
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        dismiss();
                    }
                },
                "");
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundLine(activity, binding.viewLine);

        ThemeHelper.setTextViewBlack(activity, binding.tvUserName);
        ThemeHelper.setTextViewGray(activity, binding.tvUserEmail);

        ThemeHelper.setTextViewColor(activity, binding.tvSyncBackup);

        ThemeHelper.setImageViewBlack(activity, binding.ivLogOut);

        // The sync button outline is one of two drawables, picked by whether the app is in light
        // mode, so it must be reapplied whenever the theme changes.
        binding.layoutSyncBackup.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
    }

    private void initData() {
        // Row order here is the contract with onItemClick: 0 premium, 1 settings, 2 statistics, 3
        // contact, 4 trash. Reordering or inserting rows means changing the switch cases as well.
        listData.add(new MenuInfo(R.drawable.ic_crown, getString(R.string.premium_version), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_settings, getString(R.string.settings), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_chart_bar, getString(R.string.statistics), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_email, getString(R.string.contact_us), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_trash, getString(R.string.trash), "", false, false, false, false));

        adapter = new MenuAdapter(activity, listData);

        adapter.setOnItemClickListener(this);

        binding.rv.setLayoutManager(new LinearLayoutManager(activity));

        binding.rv.setAdapter(adapter);
    }

    /**
     * Redraws the user header from the current backup client, and is called again after login and
     * logout so the header follows the account state.
     */
    private void initUserInfo() {
        UserHelper.initUserAvatar(activity, binding.ivUserAvatar);
        BackupClient backupClient = BackupClient.Companion.current(requireActivity());
        // With no backup client the header shows a login prompt and hides both the logout icon and
        // the sync button; onClick uses the hidden logout icon as its logged-out test.
        if (backupClient == null) {
            binding.tvUserName.setText(getString(R.string.let_login));

            binding.tvUserEmail.setText(getString(R.string.login_to_sync_and_backup));

            binding.ivLogOut.setVisibility(View.GONE);

            binding.layoutSyncBackup.setVisibility(View.GONE);

        } else {
            UserHelper.initUserName(activity, binding.tvUserName);

            binding.tvUserEmail.setText(UserController.userEmail(activity));

            binding.ivLogOut.setVisibility(View.VISIBLE);

            binding.layoutSyncBackup.setVisibility(View.VISIBLE);

            // Picks the sync icon for the DRIVE, ONEDRIVE or DROPBOX backup type; any other value
            // leaves the icon as it was.
            switch (UserVariables.INSTANCE.getUserBackupType()) {
                case DRIVE: {
                    binding.ivSyncBackup.setImageResource(R.drawable.ic_google_drive);
                    break;
                }
                case ONEDRIVE: {
                    binding.ivSyncBackup.setImageResource(R.drawable.ic_one_drive);
                    break;
                }
                case DROPBOX: {
                    binding.ivSyncBackup.setImageResource(R.drawable.ic_dropbox);
                    break;
                }
            }
        }
    }

    private void initListener() {
        // layoutLogIn, ivLogOut and layoutSyncBackup all share onClick, which tells them apart by
        // view id.
        binding.layoutLogIn.setOnClickListener(this);
        binding.ivLogOut.setOnClickListener(this);
        binding.layoutSyncBackup.setOnClickListener(this);
    }

    private void syncBackup() {
        // The same tag is passed to the guard and to show, so repeated taps do not open a second
        // DialogSyncBackup while one is already present.
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogSyncBackup")) {
            new DialogSyncBackup(noteDB, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBSmallFile, new OnMenuUpdateListener() {

                // After a login or account change in the sync dialog, this menu's header is
                // rebuilt first and then the outer listener is told so the screen behind can
                // update.
                @Override
                public void onUpdateUserInfo() {
                    initUserInfo();
                    onMenuUpdateListener.onUpdateUserInfo();
                }

                @Override
                public void reloadRecentNotes() {
                    onMenuUpdateListener.reloadRecentNotes();
                }

                // Theme and colour changes are not expected from the sync dialog, so these two
                // callbacks do nothing.
                @Override
                public void onUpdateAppTheme() {

                }

                @Override
                public void onUpdateAppColor() {

                }
            }).show(getChildFragmentManager(), "DialogSyncBackup");
        }
    }

    private void settings() {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogGeneralSettings.class.getSimpleName())) {
            new DialogGeneralSettings(new OnMenuCreateListener() {
                @Override
                public void onCreated(ArrayList<MenuInfo> items, MenuAdapter adapter) {
                    // Edits the settings dialog's own list by index, so it requires at least
                    // eleven items and depends on where that dialog puts them. The six inserts at
                    // index 5 stack in reverse, ending as 5 view mode, 6 recent note record, 7
                    // random note colour, 8 notification, 9 sound, 10 vibrate. Advance and
                    // passcode, first placed at 9 and 10, end up at 15 and 16.
                    items.remove(10);
                    items.add(9, new MenuInfo(0, getString(R.string.passcode), null, false, false, false, false));

                    items.add(9, new MenuInfo(0, getString(R.string.advance), null, true, false, false, false));

                    // Sound, vibrate and random note colour pass their stored boolean, defaulting
                    // to true for sound and vibrate, as the last argument so the rows open showing
                    // the saved state.
                    items.add(5, new MenuInfo(0, getString(R.string.vibrate), null, false, false, true, DataController.getData(activity, "NOTIFICATION_VIBRATE", true)));

                    items.add(5, new MenuInfo(0, getString(R.string.sound), null, false, false, true, DataController.getData(activity, "NOTIFICATION_SOUND", true)));

                    items.add(5, new MenuInfo(0, getString(R.string.notification), null, true, false, false, false));

                    items.add(5, new MenuInfo(0, getString(R.string.random_note_color), null, false, false, true, UIController.randomNoteColor(activity)));
                    items.add(5, new MenuInfo(0, getString(R.string.recent_note_record), null, false, false, false, false));
                    // The label shows the mode that a tap switches to: view mode 1 reads "view in
                    // grid" and any other value reads "view in list".
                    items.add(5, new MenuInfo(0, getString(UIController.viewMode(activity) == 1 ? R.string.view_in_grid : R.string.view_in_list), null, false, false, false, false));
                }

                @Override
                public void onItemClick(int position, ArrayList<MenuInfo> items, MenuAdapter adapter) {
                    // Rows are matched by title text, not position, so the indexes shifted in
                    // onCreated do not matter here; the titles must match the strings used in
                    // onCreated exactly.
                    if (items.get(position).getTitle().equals(getString(UIController.viewMode(activity) == 1 ? R.string.view_in_grid : R.string.view_in_list))) {
                        // Toggles between modes 1 and 2. Example: mode 1 shows "view in grid"; a
                        // tap stores 2, the label becomes "view in list", and the recent notes
                        // reload in the new layout.
                        UIController.viewMode(activity, UIController.viewMode(activity) == 1 ? 2 : 1);
                        items.get(position).setTitle(getString(UIController.viewMode(activity) == 1 ? R.string.view_in_grid : R.string.view_in_list));
                        adapter.notifyItemChanged(position);
                        onMenuUpdateListener.reloadRecentNotes();
                    } else if (items.get(position).getTitle().equals(getString(R.string.recent_note_record))) {
                        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
                        actionSheetSeekBar.setTitle(getString(R.string.recent_note_record));
                        // The recent-note count is limited to 10 through 200, starting from the
                        // stored value; it is saved and the notes reloaded only when a pick
                        // succeeds.
                        actionSheetSeekBar.setMinProgress(10);
                        actionSheetSeekBar.setMaxProgress(200);
                        actionSheetSeekBar.setDefaultProgress(UIController.recentNoteRecord(activity));
                        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                            @Override
                            public void onPickSuccess(int progress) {
                                UIController.recentNoteRecord(activity, progress);
                                onMenuUpdateListener.reloadRecentNotes();
                            }

                            @Override
                            public void onPickCancel(int progress) {

                            }

                            @Override
                            public void onProgressChanged(int progress) {

                            }

                            @Override
                            public void onStopTrackingTouch(int progress) {

                            }
                        });
                        actionSheetSeekBar.show();
                    } else if (items.get(position).getTitle().equals(getString(R.string.random_note_color))) {
                        // Flips the stored flag, then reads it back into the row so the switch
                        // shows exactly what was saved.
                        UIController.randomNoteColor(activity, !UIController.randomNoteColor(activity));
                        items.get(position).setIsChecked(UIController.randomNoteColor(activity));
                        adapter.notifyItemChanged(position);
                    } else if (items.get(position).getTitle().equals(getString(R.string.sound))) {
                        // Sound and vibrate read with a default of true, so if nothing is stored
                        // yet the first tap stores false.
                        DataController.setData(activity, "NOTIFICATION_SOUND", !DataController.getData(activity, "NOTIFICATION_SOUND", true));
                        items.get(position).setIsChecked(DataController.getData(activity, "NOTIFICATION_SOUND", true));
                        adapter.notifyItemChanged(position);
                    } else if (items.get(position).getTitle().equals(getString(R.string.vibrate))) {
                        DataController.setData(activity, "NOTIFICATION_VIBRATE", !DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
                        items.get(position).setIsChecked(DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
                        adapter.notifyItemChanged(position);
                    } else if (items.get(position).getTitle().equals(getString(R.string.passcode))) {
                        // The current passcode has to be unlocked first; DialogPasscodeSet opens
                        // only on success, and a failed unlock does nothing.
                        NoteHelper.unlock(activity, getChildFragmentManager(), false, new OnAnyActionListener() {
                            @Override
                            public void onSuccessful() {
                                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogPasscodeSet")) {
                                    new DialogPasscodeSet(null).show(getChildFragmentManager(), "DialogPasscodeSet");
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }
            }, new OnUpdateSettingsListener() {
                @Override
                public void onThemeChanged(int theme) {

                    // Recolours this dialog's status bar to the new app background and sets or
                    // clears the light status bar flag, since these were set when the dialog was
                    // created.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setStatusBarColor(AppController.getAppBackgroundColor(activity));
                    }

                    if (AppController.isLightMode(activity)) {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(0);
                    }

                    // Re-themes the menu's own header views, the header bar and the list rows,
                    // then lets the screen behind apply the theme too.
                    initTheme();

                    HeaderViewHelper.updateTheme(activity, binding.header);

                    adapter.notifyDataSetChanged();

                    onMenuUpdateListener.onUpdateAppTheme();
                }

                @Override
                public void onColorChanged(MenuAdapter adapter, int position) {
                    initTheme();

                    HeaderViewHelper.updateTheme(activity, binding.header);

                    DialogMenu.this.adapter.notifyDataSetChanged();

                    adapter.notifyDataSetChanged();

                    onMenuUpdateListener.onUpdateAppColor();
                }
            }).show(getChildFragmentManager(), DialogGeneralSettings.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        // Logout only runs when a backup client exists; the callback clears the stored user info
        // and avatar to empty strings, rebuilds the header into its logged-out state and notifies
        // the outer listener.
        if (v.getId() == R.id.iv_log_out) {
            AnimationHelper.setAnimationClick(v);
            BackupClient backupClient = BackupClient.Companion.current(requireActivity());
            if (backupClient != null) {
                backupClient.logout(
                        requireContext(),
                        () -> {
                            UserController.userInfoNoAvatar(
                                    activity,
                                    "",
                                    "",
                                    ""
                            );
                            UserController.userAvatar(activity, "");
                            initUserInfo();
                            onMenuUpdateListener.onUpdateUserInfo();
                            // The callback returns null because it is passed as a lambda whose
                            // result is ignored.
                            return null;
                        }
                );
            }
        } else if (v.getId() == R.id.layout_log_in) {
            // The login area opens the sync dialog only while logged out, which is when
            // initUserInfo has hidden the logout icon; once logged in, taps on it are ignored.
            if (binding.ivLogOut.getVisibility() == View.GONE) {
                AnimationHelper.setAnimationClick(v);
                syncBackup();
            }
        } else if (v.getId() == R.id.layout_sync_backup) {
            AnimationHelper.setAnimationClick(v);
            syncBackup();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions follow the order of rows added in initData.
        switch (position) {
            case 0: {
                // The subscription dialog's callbacks are empty, so buying or closing it causes no
                // refresh here.
                DialogSubscription dialogSubscription = new DialogSubscription(activity, new OnAnyScreenActionListener() {
                    @Override
                    public void anyAction() {}

                    @Override
                    public void onDismiss() {}
                });
                SubscriptionHelper.showDialogSubscription(activity, getChildFragmentManager(), dialogSubscription);
                break;
            }
            case 1: {
                settings();
                break;
            }
            case 2: {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogStatistics")) {
                    // Statistics gets every handle except the two checklist tables.
                    new DialogStatistics(
                            noteDB,
                            categoryDB,
                            noteContentDBImage,
                            noteContentDBDraw,
                            noteContentDBVoice,
                            noteContentDBTimeline,
                            noteContentDBAccount,
                            noteContentDBSmallFile
                    ).show(getChildFragmentManager(), "DialogStatistics");
                }
                break;
            }
            case 3: {
                DialogGeneralSettings.contactUs(activity);
                break;
            }
            case 4: {
                // Trash gets all ten handles, so it can work on every note content table.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogTrash")) {
                    new DialogTrash(
                            noteDB,
                            categoryDB,
                            noteContentDBChecklist,
                            noteContentDBChecklistSub,
                            noteContentDBImage,
                            noteContentDBDraw,
                            noteContentDBVoice,
                            noteContentDBTimeline,
                            noteContentDBAccount,
                            noteContentDBSmallFile,
                            new OnAnyScreenActionListener() {
                                @Override
                                public void anyAction() {

                                }

                                @Override
                                public void onDismiss() {
                                    // When the trash dialog closes, the recent notes reload so
                                    // restored or deleted notes are shown.
                                    onMenuUpdateListener.reloadRecentNotes();
                                }
                            }).show(getChildFragmentManager(), "DialogTrash");
                }
                break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
