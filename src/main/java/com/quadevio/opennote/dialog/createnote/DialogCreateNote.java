/*
 * Shows a full-screen note editor as a dialog fragment: it starts a blank note when no NoteInfo is
 * passed, or loads an existing note with its checklists, and writes each edit to the database as
 * it happens. Element 0 of listData is always the note itself. The rows after it are checklist
 * headers, their sub-items and placeholder rows, all drawn by NoteContentAdapter. A new note gets
 * its database row only when something is first written: createEmptyNote inserts it, so getNoteId
 * stays 0 until then and menu actions that need a saved note stay disabled. Attachments appear in
 * a separate panel that showAttachment builds from the database, one lazily created adapter per
 * type. On dismissal the note is read back from the database and the listener learns whether it
 * was created, updated, duplicated or deleted.
 */
package com.quadevio.opennote.dialog.createnote;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.attach.AccountAdapter;
import com.quadevio.opennote.adapter.attach.ImageAdapter;
import com.quadevio.opennote.adapter.attach.SmallFileAdapter;
import com.quadevio.opennote.adapter.attach.TimelineAdapter;
import com.quadevio.opennote.adapter.attach.VoiceAdapter;
import com.quadevio.opennote.adapter.createnote.NoteContentAdapter;
import com.quadevio.opennote.callback.OnNoteContentAdapterListener;
import com.quadevio.opennote.callback.OnNoteScreenListener;
import com.quadevio.opennote.callback.OnUpdateThemeListener;
import com.quadevio.opennote.callback.attach.OnAttachAccountListener;
import com.quadevio.opennote.callback.attach.OnAttachSmallFileListener;
import com.quadevio.opennote.callback.attach.OnAttachTimelineListener;
import com.quadevio.opennote.controller.UIController;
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
import com.quadevio.opennote.databinding.DialogCreateNoteBinding;
import com.quadevio.opennote.dialog.attach.DialogAttachAccount;
import com.quadevio.opennote.dialog.attach.DialogAttachSmallFile;
import com.quadevio.opennote.dialog.attach.DialogAttachTimeline;
import com.quadevio.opennote.dialog.attach.DialogAttachVoice;
import com.quadevio.opennote.dialog.textinputtool.DialogScanningText;
import com.quadevio.opennote.dialog.textinputtool.DialogSpeechToText;
import com.quadevio.opennote.helper.ExportHelper;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.list.ListHexColor;
import com.quadevio.opennote.model.FontInfo;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoAccount;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.model.notecontent.NoteContentInfoImage;
import com.quadevio.opennote.model.notecontent.NoteContentInfoSmallFile;
import com.quadevio.opennote.model.notecontent.NoteContentInfoTimeline;
import com.quadevio.opennote.model.notecontent.NoteContentInfoVoice;
import com.quadevio.opennote.util.ColorUtils;
import com.quadevio.opennote.util.PermissionUtils;
import com.quadevio.opennote.util.UtilKtKt;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.quadevio.opennote.view.draw.dialog.DialogAttachDraw;
import com.ixvovik.IxvoVik;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.DialogMediaPlayer;
import com.ixvovik.dialog.browser.DialogPhotoBrowser;
import com.ixvovik.dialog.picker.DialogPhotoPicker;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.model.MediaInfo;
import com.ixvovik.util.BitmapUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.MetadataUtils;
import com.ixvovik.util.NetworkUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds every database helper and the screen listener it is given, and implements
 * View.OnClickListener so a single onClick dispatches every toolbar and footer button by view id.
 */
public class DialogCreateNote
        extends DialogFragment
        implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when the exact-alarm settings page is opened
     * from the reminder action; onActivityResult compares against it to know the return came from
     * that page.
     */
    private final int requestCodeAlarm = 1000;

    /**
     * View binding inflated in onCreateDialog; every view reference in this class goes through it,
     * so nothing that touches views may run before onCreateDialog.
     */
    private DialogCreateNoteBinding binding;
    private Activity activity;
    private Dialog dialog;
    /**
     * Rows rendered by noteContentAdapter. Index 0 is the note itself, and getNoteInfo and
     * getNoteId depend on that. Any checklist rows follow it, so clearing checklists must keep
     * element 0.
     */
    private ArrayList<NoteContentInfo> listData;
    /**
     * Top margin given to the attachment panel so it starts below the first row's time/category
     * and attachment-count sections. A one-shot layout listener in initData measures it; it stays
     * 0 if that row was not laid out yet.
     */
    private int marginTopAttachment = 0;

    private NoteContentAdapter noteContentAdapter;
    /**
     * Each attachment adapter is null until showAttachment builds it from the database, and it is
     * set back to null when its list becomes empty. Insert callbacks only add to the in-memory
     * list while the adapter exists; otherwise the next showAttachment reloads everything, new row
     * included.
     */
    private ImageAdapter imageAdapter, drawAdapter;
    private VoiceAdapter voiceAdapter;
    private TimelineAdapter timelineAdapter;
    private AccountAdapter accountAdapter;
    private SmallFileAdapter smallFileAdapter;
    private ArrayList<NoteContentInfoImage> listDataImage, listDataDraw;
    private ArrayList<NoteContentInfoVoice> listDataVoice;
    private ArrayList<NoteContentInfoTimeline> listDataTimeline;
    private ArrayList<NoteContentInfoAccount> listDataAccount;
    private ArrayList<NoteContentInfoSmallFile> listDataSmallFile;
    /**
     * Queue of photos picked for attaching. insertImage saves the head item, removes it and calls
     * itself until the queue is empty, so a non-empty queue means a save chain is running.
     */
    private ArrayList<MediaInfo> listImageAttach;

    private NoteInfo noteInfo;
    /**
     * When true, a newly created note starts locked, and the lock menu item toggles the flag
     * directly instead of asking NoteHelper.unlock first.
     */
    private boolean fromLockScreen;
    /**
     * Category assigned to a new note. It is only read when no NoteInfo was passed.
     */
    private int categoryId = 0;
    /**
     * Preset creation time in milliseconds for a new note; initData replaces 0 with the current
     * time.
     */
    private long timeCreate = 0;
    private NoteDB noteDB;
    private CategoryDB categoryDB;
    private NoteContentDBChecklist noteContentDBChecklist;
    private NoteContentDBChecklistSub noteContentDBChecklistSub;
    private NoteContentDBImage noteContentDBImage;
    private NoteContentDBDraw noteContentDBDraw;
    private NoteContentDBVoice noteContentDBVoice;
    private NoteContentDBTimeline noteContentDBTimeline;
    private NoteContentDBAccount noteContentDBAccount;
    private NoteContentDBSmallFile noteContentDBSmallFile;
    private OnNoteScreenListener onNoteScreenListener;

    /**
     * Style toggles for the text-style footer. They are reset each time the adapter reports
     * onShowTextStyleBox and sent with updateTextStyle(false, ...), unlike the whole-note style
     * fields below that DialogTheme edits and sends with true.
     */
    private boolean boldPart, italicPart, underlinePart, strikethroughPart;
    private int textSizePart;

    /**
     * isShare selects share (true) or export (false) for the share menu and is read when an export
     * action is tapped. duplicate is set by the duplicate action and read in onDismiss. bold,
     * italic, underline and strikethrough are the whole-note style passed to DialogTheme.
     */
    private boolean
            isShare = true,
            bold = false,
            italic = false,
            underline = false,
            strikethrough = false,
            duplicate = false;

    /**
     * Whole-note text size handed to DialogTheme and stored back from its onUpdateTextStyle
     * callback.
     */
    private int textSize = 16;

    /**
     * Overload for an existing note or a plain new note: fromLockScreen stays false, categoryId 0
     * and timeCreate 0, so a new note gets the current time.
     */
    public DialogCreateNote(
            NoteInfo noteInfo,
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
            OnNoteScreenListener onNoteScreenListener
    ) {
        this.noteInfo = noteInfo;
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
        this.onNoteScreenListener = onNoteScreenListener;
    }

    /**
     * Overload that also sets fromLockScreen, which controls whether a new note starts locked and
     * whether toggling the lock skips the unlock prompt.
     */
    public DialogCreateNote(
            NoteInfo noteInfo,
            boolean fromLockScreen,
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
            OnNoteScreenListener onNoteScreenListener
    ) {
        this.noteInfo = noteInfo;
        this.fromLockScreen = fromLockScreen;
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
        this.onNoteScreenListener = onNoteScreenListener;
    }

    /**
     * Overload that also sets the category a new note is filed under, alongside the lock-screen
     * flag.
     */
    public DialogCreateNote(
            NoteInfo noteInfo,
            int categoryId,
            boolean fromLockScreen,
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
            OnNoteScreenListener onNoteScreenListener
    ) {
        this.noteInfo = noteInfo;
        this.fromLockScreen = fromLockScreen;
        this.categoryId = categoryId;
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
        this.onNoteScreenListener = onNoteScreenListener;
    }

    /**
     * Overload that presets the creation time of a new note; passing 0 behaves like the first
     * overload, because initData falls back to System.currentTimeMillis().
     */
    public DialogCreateNote(
            NoteInfo noteInfo,
            long timeCreate,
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
            OnNoteScreenListener onNoteScreenListener
    ) {
        this.noteInfo = noteInfo;
        this.timeCreate = timeCreate;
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
        this.onNoteScreenListener = onNoteScreenListener;
    }

    /**
     * Builds the dialog and runs setup in a fixed order. initData needs the window and binding for
     * its status-bar and background colors and creates noteContentAdapter. attachmentCounter,
     * called last, then pushes the counts into that adapter and would fail on a null adapter if it
     * ran earlier.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        binding = DialogCreateNoteBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Handles the back key on release only, so one press acts once. If the attachment panel is
        // open it is closed and the dialog stays; otherwise the dialog is dismissed, which
        // triggers onDismiss reporting.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (binding.layoutAttachmentDetails.getVisibility() == View.VISIBLE) hideAttachment();else dismiss();
                    return true;
                }
                else {
                    return false;
                }
            }
        });
        dialog.show();
        // Theme colors go on before initData, which may then repaint the same backgrounds with the
        // note's own color.
        initTheme();
        initData();
        initListener();
        attachmentCounter(true);
        return dialog;
    }

    /**
     * Applies the app theme to the backgrounds, separators, icons and count labels. The note color
     * set later in initData or by DialogTheme overrides the parent, panel and list backgrounds.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackground(activity, binding.layoutAttachmentDetails);
        ThemeHelper.setBackground(activity, binding.rv);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundLine(activity, binding.viewSpace);
        ThemeHelper.setBackgroundLine(activity, binding.viewSpace2);
        ThemeHelper.setBackgroundLine(activity, binding.viewSpace3);
        ThemeHelper.setBackgroundLine(activity, binding.viewAboveDraw);
        ThemeHelper.setBackgroundLine(activity, binding.viewAboveVoice);
        ThemeHelper.setBackgroundLine(activity, binding.viewAboveTimeline);
        ThemeHelper.setBackgroundLine(activity, binding.viewAboveAccount);
        ThemeHelper.setBackgroundLine(activity, binding.viewAboveSmallFile);
        ThemeHelper.setImageViewColor(activity, binding.ivBack);
        ThemeHelper.setImageViewColor(activity, binding.ivShare);
        ThemeHelper.setImageViewColor(activity, binding.ivOptions);
        ThemeHelper.setImageViewBlack(activity, binding.ivAttachment);
        ThemeHelper.setImageViewBlack(activity, binding.ivTheme);
        ThemeHelper.setImageViewBlack(activity, binding.ivChecklist);
        ThemeHelper.setImageViewBlack(activity, binding.ivScan);
        ThemeHelper.setImageViewBlack(activity, binding.ivMic);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountImage);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountDraw);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountVoice);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountTimeline);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountAccount);
        ThemeHelper.setTextViewBlack(activity, binding.tvCountSmallFile);
        ThemeHelper.setBackgroundFill(activity, binding.layoutTextSize);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextB);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextI);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextU);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextS);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextSizeMinus);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextSizePlus);
        ThemeHelper.setTextViewBlack(activity, binding.tvTextSize);
    }

    /**
     * Updates the background of each B/I/U/S button to show whether its part flag is on. It uses
     * the app's own ThemeHelper, written out in full because the imported ThemeHelper is the
     * library one.
     */
    private void initThemeTextStyle() {
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextB, boldPart);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextI, italicPart);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextU, underlinePart);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextS, strikethroughPart);
    }

    /**
     * Fills listData and creates the content adapter. A new note is built in memory only, with
     * category, optional random color, lock flag and creation time. An existing note is read fresh
     * from noteDB and followed by its checklists and sub-items in oldest-first order.
     */
    private void initData() {
        listData = new ArrayList<>();
        NoteContentInfo noteContentInfo;

        // No NoteInfo means a new note. It stays unsaved in memory until createEmptyNote inserts
        // it.
        if (noteInfo == null) {
            noteContentInfo = new NoteContentInfo();
            noteContentInfo.categoryId(categoryId);
            // pick random color in create note
            if (AppController.isLightMode(activity)) {
                if (UIController.randomNoteColor(activity)) {
                    int from = 1;
                    int to = ListHexColor.get().length - 1;
                    // Picks an index from 1 to length-1 inclusive, so index 0 of the list is never
                    // chosen. Example with 10 colors: to - from + 1 = 9, nextInt gives 0..8, and
                    // adding 1 yields 1..9.
                    int random = new Random().nextInt(to - from + 1) + from;
                    noteContentInfo.hexColor(ListHexColor.get()[random]);
                } else {
                    // An empty color makes the later isStringNull check skip the custom
                    // background, so the theme background stays.
                    noteContentInfo.hexColor("");
                }
            }
            noteContentInfo.lock(fromLockScreen);
            noteContentInfo.timeCreate(timeCreate == 0 ? System.currentTimeMillis() : timeCreate);
            // add note
            listData.add(noteContentInfo);
        }
        else {
            // Reads the note again by id, so the editor starts from the stored row rather than
            // from the possibly stale NoteInfo passed in.
            noteContentInfo = noteDB.getOneItem(noteInfo.id());
            listData.add(noteContentInfo);
            // add checklist
            Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(getNoteId());
            if (cursorChecklist.getCount() > 0) {
                cursorChecklist.moveToFirst();
                int i = 0;
                while (!cursorChecklist.isAfterLast() && i < cursorChecklist.getCount()) {
                    i++;
                    int checklistId = Integer.parseInt(cursorChecklist.getString(0));
                    // Checklist header rows use the boolean pair (false, true) and parent 0.
                    // Sub-items below use (false, false) and carry their parent checklist id in
                    // the fifth argument.
                    NoteContentInfoChecklist noteContentInfoChecklist =
                            new NoteContentInfoChecklist(
                                    false,
                                    true,
                                    checklistId,
                                    getNoteId(),
                                    0,
                                    cursorChecklist.getString(2),
                                    cursorChecklist.getString(3).equals("1"),
                                    Long.parseLong(cursorChecklist.getString(4)),
                                    Long.parseLong(cursorChecklist.getString(5))
                            );
                    // checklist
                    listData.add(new NoteContentInfo(noteContentInfoChecklist));
                    // add checklist sub
                    Cursor cursorChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(checklistId);
                    // Sub-items are read per checklist id, oldest first, so they follow their
                    // header in listData in the order they were created.
                    if (cursorChecklistSub.getCount() > 0) {
                        cursorChecklistSub.moveToFirst();
                        int j = 0;
                        while (!cursorChecklistSub.isAfterLast() && j < cursorChecklistSub.getCount()) {
                            j++;
                            NoteContentInfoChecklist noteContentInfoChecklistSub =
                                    new NoteContentInfoChecklist(
                                            false,
                                            false,
                                            Integer.parseInt(cursorChecklistSub.getString(0)),
                                            getNoteId(),
                                            Integer.parseInt(cursorChecklistSub.getString(1)),
                                            cursorChecklistSub.getString(2),
                                            cursorChecklistSub.getString(3).equals("1"),
                                            Long.parseLong(cursorChecklistSub.getString(4)),
                                            Long.parseLong(cursorChecklistSub.getString(5))
                                    );
                            // checklist sub
                            listData.add(new NoteContentInfo(noteContentInfoChecklistSub));
                            cursorChecklistSub.moveToNext();
                        }
                    }
                    // After each checklist's sub-items comes one (true, false) row holding that
                    // checklistId as parent. A single (true, true) row is appended after the last
                    // checklist, and only if at least one checklist exists.
                    listData.add(new NoteContentInfo(new NoteContentInfoChecklist(true, false ,0, getNoteId(), checklistId, "", false, 0, 0)));
                    // Each sub-item cursor is closed once its checklist is done, so only one sub
                    // cursor is open at a time.
                    cursorChecklistSub.close();
                    cursorChecklist.moveToNext();
                }
                // add new checklist item
                listData.add(new NoteContentInfo(new NoteContentInfoChecklist(true, true, 0, getNoteId(), 0, "", false, 0, 0)));
            }
            // Closed whether or not it had rows, since the count check above only guards the loop.
            cursorChecklist.close();
        }

        // In light mode a non-empty note color paints the status bar, parent layout, attachment
        // panel and list. A color that parses to 0 is shown as white. In dark mode the theme
        // backgrounds from initTheme remain.
        String color = noteContentInfo.hexColor();
        if (AppController.isLightMode(activity)) {
            if (!StringUtils.isStringNull(color)) {
                int parsedColor = ColorUtils.parseColor(color);
                int finalColor = parsedColor == 0 ? Color.WHITE : parsedColor;
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setStatusBarColor(finalColor);
                }
                binding.layoutParent.setBackgroundColor(finalColor);
                binding.layoutAttachmentDetails.setBackgroundColor(finalColor);
                binding.rv.setBackgroundColor(finalColor);
            }
        }

        // The adapter receives listData itself, not a copy, so later changes here (checklist rows
        // added or cleared) must be followed by the matching notify call.
        noteContentAdapter = new NoteContentAdapter(
                activity,
                getChildFragmentManager(),
                binding.header,
                noteDB,
                categoryDB,
                binding.rv,
                noteContentDBChecklist,
                noteContentDBChecklistSub,
                listData,
                new OnNoteContentAdapterListener() {
                    @Override
                    public void onUpdateNoteTitle(String title) {
                        // Ensures the note row exists before the update, so the first typed title
                        // of a new note both creates the row and gives updateTitle a real id.
                        createEmptyNote();
                        // update title
                        noteDB.updateTitle(getNoteId(), title);
                        // Mirrors the title into element 0 so exports and createEmptyNote read the
                        // current value without a database read.
                        getNoteInfo().title(title);
                    }

                    @Override
                    public void onUpdateNoteContent(String content) {
                        // Same pattern as the title: create the row if needed, write content to
                        // the database, then mirror it in memory, where getAllText reads it.
                        createEmptyNote();
                        // update content
                        noteDB.updateContent(getNoteId(), content);
                        getNoteInfo().content(content);
                    }

                    @Override
                    public void onClickCategory() {
                        // Scrolls the editor to the top, where the note row with its category is.
                        binding.rv.getLayoutManager().scrollToPosition(0);
                    }

                    @Override
                    public void onClickAttachment() {
                        // toggle attachment details
                        if (binding.layoutAttachmentDetails.getVisibility() == View.GONE) showAttachment(); else {
                            binding.rv.suppressLayout(false);
                            binding.layoutAttachmentDetails.setVisibility(View.GONE);
                        }
                        // The adapter is told the new visibility so the note row can reflect
                        // whether the panel is open.
                        noteContentAdapter.updateShowAttachment(binding.layoutAttachmentDetails.getVisibility() == View.VISIBLE);
                    }

                    @Override
                    public void onShowTextStyleBox() {
                        // Each time the style box opens, its toggles reset to off and its size to
                        // 16, so earlier selections do not carry over. The tools footer and style
                        // footer are swapped.
                        boldPart = false;
                        italicPart = false;
                        underlinePart = false;
                        strikethroughPart = false;
                        textSizePart = 16;
                        binding.tvTextSize.setText(String.valueOf(textSizePart));
                        initThemeTextStyle();
                        if (binding.footerTools.getVisibility() == View.VISIBLE) binding.footerTools.setVisibility(View.GONE);
                        if (binding.footerTextStyle.getVisibility() == View.GONE) binding.footerTextStyle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHideTextStyleBox() {
                        // Reverses onShowTextStyleBox: the style footer hides and the tools footer
                        // returns. The part flags keep their values until the box opens again.
                        if (binding.footerTextStyle.getVisibility() == View.VISIBLE) binding.footerTextStyle.setVisibility(View.GONE);
                        if (binding.footerTools.getVisibility() == View.GONE) binding.footerTools.setVisibility(View.VISIBLE);
                    }
                }
        );
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(noteContentAdapter);
        // get margin top attachment
        binding.rv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RecyclerView.ViewHolder viewHolder = binding.rv.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            View layoutTimeCategory = viewHolder.itemView.findViewById(R.id.layout_time_category);
                            View layoutAttachmentCount = viewHolder.itemView.findViewById(R.id.layout_subject_attachment_count);
                            marginTopAttachment = layoutTimeCategory.getHeight() + layoutAttachmentCount.getHeight();
                        }
                        binding.rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * Every button, and the empty area below the content, goes to this class's onClick.
     */
    private void initListener() {
        binding.ivBack.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.ivOptions.setOnClickListener(this);
        binding.ivAttachment.setOnClickListener(this);
        binding.ivTheme.setOnClickListener(this);
        binding.ivChecklist.setOnClickListener(this);
        binding.ivScan.setOnClickListener(this);
        binding.ivMic.setOnClickListener(this);
        binding.ivTextB.setOnClickListener(this);
        binding.ivTextI.setOnClickListener(this);
        binding.ivTextU.setOnClickListener(this);
        binding.ivTextS.setOnClickListener(this);
        binding.ivTextSizeMinus.setOnClickListener(this);
        binding.ivTextSizePlus.setOnClickListener(this);
        binding.layoutNoteContent.setOnClickListener(this);
    }

    /**
     * Runs the permission request through the child fragment manager and forwards only the
     * all-granted callback, so callers act only when every permission in the list is granted.
     */
    private void requestPermissions(String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        IxvoVik.requestPermissions(activity, getChildFragmentManager(), true, permissions, new OnRequestPermissionsListener() {
            @Override
            public void onAllPermissionGranted(boolean requested) {
                onRequestPermissionsListener.onAllPermissionGranted(requested);
            }
        });
    }

    /**
     * Opens the multi-photo picker unless a dialog with the same tag is already shown. Picked
     * photos go into the listImageAttach queue for insertImage.
     */
    private void selectPhotoToAttach() {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName())) {
            DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                @Override
                public void onSuccessful(MediaInfo mediaInfo) {

                }

                @Override
                public void onSuccessful(ArrayList<MediaInfo> list) {
                    // A batch picked while an earlier one is still being saved joins its queue,
                    // so a single chain consumes the list.
                    boolean saving = listImageAttach != null && !listImageAttach.isEmpty();
                    // Example: a batch of 3 starts a new queue and chain. If a batch of 2 arrives
                    // while 1 photo of the first is still queued, the queue grows to 3 and no
                    // second chain starts.
                    if (!saving) listImageAttach = new ArrayList<>();
                    listImageAttach.addAll(list);
                    if (!saving) insertImage();
                }
            });
            dialogPhotoPicker.setMinMax(1, 0);
            dialogPhotoPicker.show(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName());
        }
    }

    private void attachSmallFile() {
        // Opens the small-file dialog in insert mode (null item). Only onInsert does work here;
        // update and delete happen from openSmallFile.
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachSmallFile")) {
            DialogAttachSmallFile dialogAttachSmallFile =
                    new DialogAttachSmallFile(null, new OnAttachSmallFileListener() {
                        @Override
                        public void onInsert(String subject, File file) {
                            // The note row must exist before the attachment row, which is stored
                            // under getNoteId.
                            createEmptyNote();
                            // The database keeps the path relative to FileDirUtils.getLocation by
                            // removing that prefix and a separator. The in-memory item below keeps
                            // the absolute path, which showAttachment rebuilds on load by joining
                            // the location and the stored part.
                            int insertedId = noteContentDBSmallFile.insert(noteDB, getNoteId(), subject, file.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                            attachmentCounter(false);
                            // insert to small file and reverse index 0
                            if (smallFileAdapter != null) {
                                NoteContentInfoSmallFile noteContentInfoSmallFile =
                                        new NoteContentInfoSmallFile(
                                                insertedId,
                                                getNoteId(),
                                                subject,
                                                file.getPath(),
                                                System.currentTimeMillis(),
                                                System.currentTimeMillis()
                                        );
                                listDataSmallFile.add(0, noteContentInfoSmallFile);
                                smallFileAdapter.notifyItemInserted(0);
                                binding.rvSmallFile.smoothScrollToPosition(0);
                            }
                            // Opens the panel, or refreshes it if open, so the new item and its
                            // section header become visible.
                            showAttachment();
                        }

                        @Override
                        public void onUpdate(String subject, File file) { }

                        @Override
                        public void onDelete() { }
                    });
            dialogAttachSmallFile.show(getChildFragmentManager(), "DialogAttachSmallFile");
        }
    }

    /**
     * Builds the attach menu above the tools footer with six actions. Each action opens a child
     * dialog, and that dialog's insert callback saves to the database, updates counts and the open
     * section, then shows the panel.
     */
    private void insert() {
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        popupMenu.setPaddingBottom(binding.footerTools.getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.attach));
        popupMenu.addAction(R.drawable.ic_image, getString(R.string.image), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 14, if the user already granted access to selected photos, the
                // picker opens directly. Otherwise the photo permission list is requested first
                // and the picker opens only when all are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoToAttach();
                } else {
                    requestPermissions(PermissionUtils.getListPermissionPhoto(), new OnRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionGranted(boolean requested) {
                            selectPhotoToAttach();
                        }
                    });
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_scribble, getString(R.string.draw), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing dialog returns a saved file. The same steps as other file
                // attachments follow: create the note row if needed, store a relative path, update
                // counts, then put the item in the open draw section.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachDraw")) {
                    DialogAttachDraw dialogAttachDraw =
                            new DialogAttachDraw(new OnFileActionListener() {
                                @Override
                                public void onAction(File file) {
                                    createEmptyNote();
                                    int insertedId = noteContentDBDraw.insert(noteDB, getNoteId(), file.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                                    attachmentCounter(false);
                                    // insert to draw and reverse index 0
                                    if (drawAdapter != null) {
                                        NoteContentInfoImage noteContentInfoImage =
                                                new NoteContentInfoImage(
                                                        insertedId,
                                                        getNoteId(),
                                                        file.getPath(),
                                                        System.currentTimeMillis(),
                                                        System.currentTimeMillis()
                                                );
                                        listDataDraw.add(0, noteContentInfoImage);
                                        drawAdapter.notifyItemInserted(0);
                                        binding.rvDraw.smoothScrollToPosition(0);
                                    }
                                    showAttachment();
                                }
                            });
                    dialogAttachDraw.show(getChildFragmentManager(), "DialogAttachDraw");
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_sound_bar, getString(R.string.voice), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachVoice")) {
                    DialogAttachVoice dialogAttachVoice =
                            new DialogAttachVoice(new OnFileActionListener() {
                                @Override
                                public void onAction(File file) {
                                    createEmptyNote();
                                    // The voice row stores only the relative path. The duration
                                    // shown in the list is read from the file with MetadataUtils,
                                    // here for a new recording and in showAttachment on reload.
                                    int insertedId = noteContentDBVoice.insert(noteDB, getNoteId(), file.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                                    attachmentCounter(false);
                                    // insert to voice and reverse index 0
                                    if (voiceAdapter != null) {
                                        NoteContentInfoVoice noteContentInfoVoice =
                                                new NoteContentInfoVoice(
                                                        insertedId,
                                                        getNoteId(),
                                                        file.getPath(),
                                                        MetadataUtils.getDuration(file.getPath()),
                                                        System.currentTimeMillis(),
                                                        System.currentTimeMillis()
                                                );
                                        listDataVoice.add(0, noteContentInfoVoice);
                                        voiceAdapter.notifyItemInserted(0);
                                        binding.rvVoice.smoothScrollToPosition(0);
                                    }
                                    showAttachment();
                                }
                            });
                    dialogAttachVoice.show(getChildFragmentManager(), "DialogAttachVoice");
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_clock, getString(R.string.timeline), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachTimeline")) {
                    DialogAttachTimeline dialogAttachTimeline =
                            new DialogAttachTimeline(null, new OnAttachTimelineListener() {
                                @Override
                                public void onInsert(String subject, long time) {
                                    createEmptyNote();
                                    // Timelines hold a subject and a time value, with no file. The
                                    // inserted id returned by the database becomes the in-memory
                                    // item's id so later updates and deletes target the right row.
                                    int insertedId = noteContentDBTimeline.insert(noteDB, getNoteId(), subject, time);
                                    attachmentCounter(false);
                                    // insert to timeline and reverse index 0
                                    if (timelineAdapter != null) {
                                        NoteContentInfoTimeline noteContentInfoTimeline =
                                                new NoteContentInfoTimeline(
                                                        insertedId,
                                                        getNoteId(),
                                                        subject,
                                                        time,
                                                        System.currentTimeMillis(),
                                                        System.currentTimeMillis()
                                                );
                                        listDataTimeline.add(0, noteContentInfoTimeline);
                                        timelineAdapter.notifyItemInserted(0);
                                        binding.rvTimeline.smoothScrollToPosition(0);
                                    }
                                    showAttachment();
                                }

                                @Override
                                public void onUpdate(String subject, long time) { }

                                @Override
                                public void onDelete() { }
                            });
                    dialogAttachTimeline.show(getChildFragmentManager(), "DialogAttachTimeline");
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_account, getString(R.string.account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachAccount")) {
                    DialogAttachAccount dialogAttachAccount =
                            new DialogAttachAccount(null, new OnAttachAccountListener() {
                                @Override
                                public void onInsert(String subject, String accountId, String password, String number, String email, String website, String note) {
                                    createEmptyNote();
                                    // All seven account fields go to the database. The in-memory
                                    // item gets the same values plus the current time for both
                                    // timestamps.
                                    int insertedId = noteContentDBAccount.insert(noteDB, getNoteId(), subject, accountId, password, number, email, website, note);
                                    attachmentCounter(false);
                                    // insert to account and reverse index 0
                                    if (accountAdapter != null) {
                                        NoteContentInfoAccount noteContentInfoAccount =
                                                new NoteContentInfoAccount(
                                                        insertedId,
                                                        getNoteId(),
                                                        subject,
                                                        accountId,
                                                        password,
                                                        number,
                                                        email,
                                                        website,
                                                        note,
                                                        System.currentTimeMillis(),
                                                        System.currentTimeMillis()
                                                );
                                        listDataAccount.add(0, noteContentInfoAccount);
                                        accountAdapter.notifyItemInserted(0);
                                        binding.rvAccount.smoothScrollToPosition(0);
                                    }
                                    showAttachment();
                                }

                                @Override
                                public void onUpdate(String subject, String accountId, String password, String number, String email, String website, String note) { }
                            });
                    dialogAttachAccount.show(getChildFragmentManager(), "DialogAttachAccount");
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_file, getString(R.string.small_file), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Small files need the storage permission list to be granted before the picker
                // dialog opens.
                requestPermissions(PermissionUtils.getListPermissionStorage(), new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean requested) {
                        attachSmallFile();
                    }
                });
            }
        });
        popupMenu.show();
    }

    /**
     * Adds text from scanning or speech. Line breaks are removed first, the note row is created if
     * needed, and the adapter merges the text into the note content. On success the list scrolls
     * past the note row.
     */
    private void insertText(String content) {
        String newText = content.replace("\n", "");
        createEmptyNote();
        noteContentAdapter.setNoteContent(newText, new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                // With only the note row present, the list is scrolled by that row's height once
                // the next layout pass has measured it. With checklists present, position 1, the
                // first checklist row, is scrolled to instead.
                if (listData.size() == 1) {
                    binding.rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int scrollBy = binding.rv.getChildAt(0).getHeight();
                            binding.rv.smoothScrollBy(0, scrollBy);
                            binding.rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
                else {
                    binding.rv.smoothScrollToPosition(1);
                }
            }

            @Override
            public void onFailure() { }
        });
        // focusEditText is called with false after inserting, the same as when opening
        // DialogTheme.
        noteContentAdapter.focusEditText(false);
    }

    /**
     * Saves the head of the photo queue. Decoding and writing run on a new thread. The database
     * insert, list update and recursion run back on the UI thread, so the queue and adapters are
     * only touched there. The chain ends when the queue is empty, or when the fragment has no
     * context at the time the UI step runs.
     */
    private void insertImage() {
        if (!listImageAttach.isEmpty()) {
            // Read here, as the queue is changed only on the main thread.
            final String imagePath = listImageAttach.get(0).getFile().getPath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(imagePath, 1080);
                    // The saved copy gets a name from the current milliseconds plus ".jpg" in the
                    // image attachment folder. A null filePath means the save failed.
                    String filePath = PhotoSaveHelper.savePhotoToFolder(FileDirUtils.getFolderAttachmentImage(activity), System.currentTimeMillis() + ".jpg", bitmap, 90);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                // A failed save adds no database row, but the head is still
                                // removed below, so the chain moves on to the next photo.
                                if (filePath != null) {
                                    createEmptyNote();
                                    String savedFilePath = filePath.replaceAll(FileDirUtils.getLocation(activity) + File.separator, "");
                                    int insertedId = noteContentDBImage.insert(noteDB, getNoteId(), savedFilePath);
                                    attachmentCounter(false);
                                    // insert to image and reverse index 0
                                    if (imageAdapter != null) {
                                        NoteContentInfoImage noteContentInfoImage =
                                                new NoteContentInfoImage(
                                                        insertedId,
                                                        getNoteId(),
                                                        filePath,
                                                        System.currentTimeMillis(),
                                                        System.currentTimeMillis()
                                                );
                                        listDataImage.add(0, noteContentInfoImage);
                                        imageAdapter.notifyItemInserted(0);
                                        binding.rvImage.smoothScrollToPosition(0);
                                    }
                                }
                                // Removing the head before recursing is what moves the chain
                                // forward; each call handles exactly one photo.
                                listImageAttach.remove(0);
                                showAttachment();
                                insertImage();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Refreshes every attachment count from the database: the total goes to the note row through
     * the adapter (animated only on first display), and each section label gets "name (count)".
     * Six separate count queries run per label set, plus the six inside getCountAttachment.
     */
    private void attachmentCounter(boolean isAnimation) {
        noteContentAdapter.updateCountAttachment(getCountAttachment(), isAnimation);
        binding.tvCountImage.setText(getString(R.string.image) + " (" + noteContentDBImage.getCount(getNoteId()) + ")");
        binding.tvCountDraw.setText(getString(R.string.draw) + " (" + noteContentDBDraw.getCount(getNoteId()) + ")");
        binding.tvCountVoice.setText(getString(R.string.voice) + " (" + noteContentDBVoice.getCount(getNoteId()) + ")");
        binding.tvCountTimeline.setText(getString(R.string.timeline) + " (" + noteContentDBTimeline.getCount(getNoteId()) + ")");
        binding.tvCountAccount.setText(getString(R.string.account) + " (" + noteContentDBAccount.getCount(getNoteId()) + ")");
        binding.tvCountSmallFile.setText(getString(R.string.small_file) + " (" + noteContentDBSmallFile.getCount(getNoteId()) + ")");
    }

    /**
     * Shows the attachment panel and builds any section whose adapter is null from the database,
     * newest first. A section with no rows hides its label and list. The separator above a section
     * shows only when that section and the one listed before it both have items.
     */
    private void showAttachment() {
        if (binding.layoutAttachmentDetails.getVisibility() == View.GONE) {
            // On first opening, the note list is scrolled to the top and its layout suppressed, so
            // it stays put under the panel until hideAttachment or the toggle releases it.
            binding.rv.getLayoutManager().scrollToPosition(0);
            binding.rv.suppressLayout(true);
        }
        // set margin top
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, marginTopAttachment, 0, 0);
        binding.layoutAttachmentDetails.setLayoutParams(layoutParams);
        binding.layoutAttachmentDetails.setVisibility(View.VISIBLE);
        // set adapter
        if (imageAdapter == null) {
            // Image rows by column: 0 id, 1 note id, 2 relative path, 3 and 4 timestamps. The
            // absolute path is rebuilt by joining the storage location and the stored part with a
            // separator.
            Cursor cursorImage = noteContentDBImage.getAllNewerFirst(getNoteId());
            binding.tvCountImage.setVisibility(cursorImage.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvImage.setVisibility(cursorImage.getCount() > 0 ? View.VISIBLE : View.GONE);
            if (cursorImage.getCount() > 0) {
                listDataImage = new ArrayList<>();
                cursorImage.moveToFirst();
                int i = 0;
                while (!cursorImage.isAfterLast() && i < cursorImage.getCount()) {
                    i++;
                    NoteContentInfoImage noteContentInfoImage =
                            new NoteContentInfoImage(
                                    Integer.parseInt(cursorImage.getString(0)),
                                    Integer.parseInt(cursorImage.getString(1)),
                                    FileDirUtils.getLocation(activity) + File.separator + cursorImage.getString(2),
                                    Long.parseLong(cursorImage.getString(3)),
                                    Long.parseLong(cursorImage.getString(4))
                            );
                    listDataImage.add(noteContentInfoImage);
                    cursorImage.moveToNext();
                }
                // Image thumbnails are one fifth of the screen width, for example 1080 px gives
                // 216 px.
                imageAdapter = new ImageAdapter(activity, listDataImage, (ScreenUtils.getScreenWidth(activity) / 5));
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap opens the photo browser at this position; a long press offers
                        // open, info, share and delete.
                        openImage(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        popupMenu.getMenu().add(getString(R.string.info));
                        popupMenu.getMenu().add(getString(R.string.share));
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // The chosen item is identified by comparing its title with the
                                // same string resources used to build the menu; any title other
                                // than open, info or share is treated as delete.
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    openImage(position);
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.info))) {
                                    FileHelper.showFileInfo(activity, new File(listDataImage.get(position).filePath()));
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.share))) {
                                    IntentHelper.shareFile(activity, new File(listDataImage.get(position).filePath()));
                                }
                                else {
                                    // delete
                                    if (FileHelper.deleteFileSingle(new File(listDataImage.get(position).filePath()))) {
                                        noteContentDBImage.updateIsDelete(noteDB, getNoteId(), listDataImage.get(position).id());
                                        listDataImage.remove(position);
                                        imageAdapter.notifyItemRemoved(position);
                                        attachmentCounter(false);
                                        // update adapter and hide layout
                                        if (listDataImage.isEmpty()) {
                                            binding.tvCountImage.setVisibility(View.GONE);
                                            binding.rvImage.setVisibility(View.GONE);
                                            // Nulling the adapter makes the next showAttachment
                                            // query this section again instead of keeping an empty
                                            // one.
                                            imageAdapter = null;
                                        }
                                        // hide attachment
                                        if (getCountAttachment() == 0) hideAttachment();
                                    }
                                    else {
                                        PopupViewHelper.showMessageErrorStorage(activity);
                                    }
                                }
                                // Returning false leaves the menu item unconsumed; the popup
                                // closes after a selection either way.
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvImage.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvImage.setAdapter(imageAdapter);
            }
            cursorImage.close();
        }
        if (drawAdapter == null) {
            Cursor cursorDraw = noteContentDBDraw.getAllNewerFirst(getNoteId());
            binding.tvCountDraw.setVisibility(cursorDraw.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvDraw.setVisibility(cursorDraw.getCount() > 0 ? View.VISIBLE : View.GONE);
            // The separator above drawings needs both drawings and images; images are checked
            // through listDataImage, which the image block above has just set up if it was
            // missing.
            binding.viewAboveDraw.setVisibility(cursorDraw.getCount() > 0 && listDataImage != null && listDataImage.size() > 0 ? View.VISIBLE : View.GONE);
            if (cursorDraw.getCount() > 0) {
                listDataDraw = new ArrayList<>();
                cursorDraw.moveToFirst();
                int i = 0;
                while (!cursorDraw.isAfterLast() && i < cursorDraw.getCount()) {
                    i++;
                    NoteContentInfoImage noteContentInfoImage =
                            new NoteContentInfoImage(
                                    Integer.parseInt(cursorDraw.getString(0)),
                                    Integer.parseInt(cursorDraw.getString(1)),
                                    FileDirUtils.getLocation(activity) + File.separator + cursorDraw.getString(2),
                                    Long.parseLong(cursorDraw.getString(3)),
                                    Long.parseLong(cursorDraw.getString(4))
                            );
                    listDataDraw.add(noteContentInfoImage);
                    cursorDraw.moveToNext();
                }
                drawAdapter = new ImageAdapter(activity, listDataDraw, (ScreenUtils.getScreenWidth(activity) / 5));
                drawAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openDraw(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        popupMenu.getMenu().add(getString(R.string.info));
                        popupMenu.getMenu().add(getString(R.string.share));
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    openDraw(position);
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.info))) {
                                    FileHelper.showFileInfo(activity, new File(listDataDraw.get(position).filePath()));
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.share))) {
                                    IntentHelper.shareFile(activity, new File(listDataDraw.get(position).filePath()));
                                }
                                else {
                                    // delete
                                    if (FileHelper.deleteFileSingle(new File(listDataDraw.get(position).filePath()))) {
                                        noteContentDBDraw.updateIsDelete(noteDB, getNoteId(), listDataDraw.get(position).id());
                                        listDataDraw.remove(position);
                                        drawAdapter.notifyItemRemoved(position);
                                        attachmentCounter(false);
                                        // update adapter and hide layout
                                        if (listDataDraw.isEmpty()) {
                                            binding.tvCountDraw.setVisibility(View.GONE);
                                            binding.rvDraw.setVisibility(View.GONE);
                                            binding.viewAboveDraw.setVisibility(View.GONE);
                                            drawAdapter = null;
                                        }
                                        // hide attachment
                                        if (getCountAttachment() == 0) hideAttachment();
                                    }
                                    else {
                                        PopupViewHelper.showMessageErrorStorage(activity);
                                    }
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvDraw.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvDraw.setAdapter(drawAdapter);
            }
            cursorDraw.close();
        }
        else {
            // With the draw adapter already built, only the separator is recomputed, since images
            // may have been added or removed since the last opening.
            binding.viewAboveDraw.setVisibility(
                    listDataDraw != null && !listDataDraw.isEmpty() &&
                            listDataImage != null && !listDataImage.isEmpty() ?
                            View.VISIBLE : View.GONE);
        }
        if (voiceAdapter == null) {
            Cursor cursorVoice = noteContentDBVoice.getAllNewerFirst(getNoteId());
            binding.tvCountVoice.setVisibility(cursorVoice.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvVoice.setVisibility(cursorVoice.getCount() > 0 ? View.VISIBLE : View.GONE);
            // The separator above voice checks listDataDraw, which is null when no draw section
            // was ever loaded.
            binding.viewAboveVoice.setVisibility(cursorVoice.getCount() > 0 && listDataDraw != null && !listDataDraw.isEmpty() ? View.VISIBLE : View.GONE);
            if (cursorVoice.getCount() > 0) {
                listDataVoice = new ArrayList<>();
                cursorVoice.moveToFirst();
                int i = 0;
                while (!cursorVoice.isAfterLast() && i < cursorVoice.getCount()) {
                    i++;
                    // Each voice row's duration is read from its file while loading, so opening
                    // the panel reads the metadata of every recording.
                    long duration = MetadataUtils.getDuration(FileDirUtils.getLocation(activity) + File.separator + cursorVoice.getString(2));
                    NoteContentInfoVoice noteContentInfoVoice =
                            new NoteContentInfoVoice(
                                    Integer.parseInt(cursorVoice.getString(0)),
                                    Integer.parseInt(cursorVoice.getString(1)),
                                    FileDirUtils.getLocation(activity) + File.separator + cursorVoice.getString(2),
                                    duration,
                                    Long.parseLong(cursorVoice.getString(3)),
                                    Long.parseLong(cursorVoice.getString(4))
                            );
                    listDataVoice.add(noteContentInfoVoice);
                    cursorVoice.moveToNext();
                }
                // Voice, timeline, account and small-file items are half the screen width, for
                // example 540 px on a 1080 px screen.
                voiceAdapter = new VoiceAdapter(activity, listDataVoice, ScreenUtils.getScreenWidth(activity)/2);
                voiceAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap plays the recording in a media player dialog, given the absolute
                        // path; the long-press open item does the same.
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaPlayer.class.getSimpleName())) {
                            DialogMediaPlayer dialogMediaPlayer =
                                    new DialogMediaPlayer(listDataVoice.get(position).filePath());
                            dialogMediaPlayer.show(getChildFragmentManager(), DialogMediaPlayer.class.getSimpleName());
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        popupMenu.getMenu().add(getString(R.string.info));
                        popupMenu.getMenu().add(getString(R.string.share));
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaPlayer.class.getSimpleName())) {
                                        DialogMediaPlayer dialogMediaPlayer =
                                                new DialogMediaPlayer(listDataVoice.get(position).filePath());
                                        dialogMediaPlayer.show(getChildFragmentManager(), DialogMediaPlayer.class.getSimpleName());
                                    }
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.info))) {
                                    FileHelper.showFileInfo(activity, new File(listDataVoice.get(position).filePath()));
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.share))) {
                                    IntentHelper.shareFile(activity, new File(listDataVoice.get(position).filePath()));
                                }
                                else {
                                    // delete
                                    if (FileHelper.deleteFileSingle(new File(listDataVoice.get(position).filePath()))) {
                                        noteContentDBVoice.updateIsDelete(noteDB, getNoteId(), listDataVoice.get(position).id());
                                        listDataVoice.remove(position);
                                        voiceAdapter.notifyItemRemoved(position);
                                        attachmentCounter(false);
                                        // update adapter and hide layout
                                        if (listDataVoice.isEmpty()) {
                                            binding.tvCountVoice.setVisibility(View.GONE);
                                            binding.rvVoice.setVisibility(View.GONE);
                                            binding.viewAboveVoice.setVisibility(View.GONE);
                                            voiceAdapter = null;
                                        }
                                        // hide attachment
                                        if (getCountAttachment() == 0) hideAttachment();
                                    }
                                    else {
                                        PopupViewHelper.showMessageErrorStorage(activity);
                                    }
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvVoice.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvVoice.setAdapter(voiceAdapter);
            }
            cursorVoice.close();
        }
        else {
            binding.viewAboveVoice.setVisibility(
                    listDataVoice != null && !listDataVoice.isEmpty() &&
                    listDataDraw != null && !listDataDraw.isEmpty() ?
                            View.VISIBLE : View.GONE);
        }
        if (timelineAdapter == null) {
            Cursor cursorTimeline = noteContentDBTimeline.getAllNewerFirst(getNoteId());
            binding.tvCountTimeline.setVisibility(cursorTimeline.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvTimeline.setVisibility(cursorTimeline.getCount() > 0 ? View.VISIBLE : View.GONE);
            // The separator above timelines depends on the voice list, following the fixed section
            // order: image, draw, voice, timeline, account, small file.
            binding.viewAboveTimeline.setVisibility(cursorTimeline.getCount() > 0 && listDataVoice != null && !listDataVoice.isEmpty() ? View.VISIBLE : View.GONE);
            if (cursorTimeline.getCount() > 0) {
                listDataTimeline = new ArrayList<>();
                cursorTimeline.moveToFirst();
                int i = 0;
                while (!cursorTimeline.isAfterLast() && i < cursorTimeline.getCount()) {
                    i++;
                    // Timeline rows by column: 0 id, 1 note id, 2 subject, 3 time value, 4 and 5
                    // timestamps. There is no file path, so no location prefix is added.
                    NoteContentInfoTimeline noteContentInfoTimeline =
                            new NoteContentInfoTimeline(
                                    Integer.parseInt(cursorTimeline.getString(0)),
                                    Integer.parseInt(cursorTimeline.getString(1)),
                                    cursorTimeline.getString(2),
                                    Long.parseLong(cursorTimeline.getString(3)),
                                    Long.parseLong(cursorTimeline.getString(4)),
                                    Long.parseLong(cursorTimeline.getString(5))
                            );
                    listDataTimeline.add(noteContentInfoTimeline);
                    cursorTimeline.moveToNext();
                }
                timelineAdapter = new TimelineAdapter(activity, listDataTimeline, ScreenUtils.getScreenWidth(activity)/2);
                timelineAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openTimeline(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        // Timelines have no file, so the menu offers only open and delete; delete
                        // goes to deleteTimeline.
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    openTimeline(position);
                                }
                                else {
                                    // delete
                                    deleteTimeline(position);
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvTimeline.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvTimeline.setAdapter(timelineAdapter);
            }
            cursorTimeline.close();
        }
        else {
            binding.viewAboveTimeline.setVisibility(
                    listDataTimeline != null && !listDataTimeline.isEmpty() &&
                    listDataVoice != null && !listDataVoice.isEmpty() ?
                            View.VISIBLE : View.GONE);
        }
        if (accountAdapter == null) {
            Cursor cursorAccount = noteContentDBAccount.getAllNewerFirst(getNoteId());
            binding.tvCountAccount.setVisibility(cursorAccount.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvAccount.setVisibility(cursorAccount.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.viewAboveAccount.setVisibility(cursorAccount.getCount() > 0 && listDataTimeline != null && !listDataTimeline.isEmpty() ? View.VISIBLE : View.GONE);
            if (cursorAccount.getCount() > 0) {
                listDataAccount = new ArrayList<>();
                cursorAccount.moveToFirst();
                int i = 0;
                while (!cursorAccount.isAfterLast() && i < cursorAccount.getCount()) {
                    i++;
                    // Account rows by column: 0 id, 1 note id, 2 to 8 the seven text fields in the
                    // order the account dialog uses, 9 and 10 timestamps.
                    NoteContentInfoAccount noteContentInfoAccount =
                            new NoteContentInfoAccount(
                                    Integer.parseInt(cursorAccount.getString(0)),
                                    Integer.parseInt(cursorAccount.getString(1)),
                                    cursorAccount.getString(2),
                                    cursorAccount.getString(3),
                                    cursorAccount.getString(4),
                                    cursorAccount.getString(5),
                                    cursorAccount.getString(6),
                                    cursorAccount.getString(7),
                                    cursorAccount.getString(8),
                                    Long.parseLong(cursorAccount.getString(9)),
                                    Long.parseLong(cursorAccount.getString(10))
                            );
                    listDataAccount.add(noteContentInfoAccount);
                    cursorAccount.moveToNext();
                }
                accountAdapter = new AccountAdapter(activity, listDataAccount, ScreenUtils.getScreenWidth(activity)/2);
                accountAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openAccount(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    openAccount(position);
                                }
                                else {
                                    // Accounts are removed with delete rather than updateIsDelete,
                                    // and no file is involved, so removal always goes ahead
                                    // without a storage check.
                                    noteContentDBAccount.delete(noteDB, getNoteId(), listDataAccount.get(position).id());
                                    listDataAccount.remove(position);
                                    accountAdapter.notifyItemRemoved(position);
                                    attachmentCounter(false);
                                    // update adapter and hide layout
                                    if (listDataAccount.isEmpty()) {
                                        binding.tvCountAccount.setVisibility(View.GONE);
                                        binding.rvAccount.setVisibility(View.GONE);
                                        binding.viewAboveAccount.setVisibility(View.GONE);
                                        accountAdapter = null;
                                    }
                                    // hide attachment
                                    if (getCountAttachment() == 0) hideAttachment();
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvAccount.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvAccount.setAdapter(accountAdapter);
            }
            cursorAccount.close();
        }
        else {
            binding.viewAboveAccount.setVisibility(
                    listDataAccount != null && !listDataAccount.isEmpty() &&
                    listDataTimeline != null && !listDataTimeline.isEmpty() ?
                            View.VISIBLE : View.GONE);
        }
        if (smallFileAdapter == null) {
            Cursor cursorSmallFile = noteContentDBSmallFile.getAllNewerFirst(getNoteId());
            binding.tvCountSmallFile.setVisibility(cursorSmallFile.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.rvSmallFile.setVisibility(cursorSmallFile.getCount() > 0 ? View.VISIBLE : View.GONE);
            binding.viewAboveSmallFile.setVisibility(cursorSmallFile.getCount() > 0 && listDataAccount != null && !listDataAccount.isEmpty() ? View.VISIBLE : View.GONE);
            if (cursorSmallFile.getCount() > 0) {
                listDataSmallFile = new ArrayList<>();
                cursorSmallFile.moveToFirst();
                int i = 0;
                while (!cursorSmallFile.isAfterLast() && i < cursorSmallFile.getCount()) {
                    i++;
                    NoteContentInfoSmallFile noteContentInfoSmallFile =
                            new NoteContentInfoSmallFile(
                                    Integer.parseInt(cursorSmallFile.getString(0)),
                                    Integer.parseInt(cursorSmallFile.getString(1)),
                                    cursorSmallFile.getString(2),
                                    FileDirUtils.getLocation(activity) + File.separator + cursorSmallFile.getString(3),
                                    Long.parseLong(cursorSmallFile.getString(4)),
                                    Long.parseLong(cursorSmallFile.getString(5))
                            );
                    listDataSmallFile.add(noteContentInfoSmallFile);
                    cursorSmallFile.moveToNext();
                }
                smallFileAdapter = new SmallFileAdapter(activity, listDataSmallFile, ScreenUtils.getScreenWidth(activity)/2);
                smallFileAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openSmallFile(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, view);
                        popupMenu.getMenu().add(getString(R.string.open));
                        popupMenu.getMenu().add(getString(R.string.info));
                        popupMenu.getMenu().add(getString(R.string.share));
                        popupMenu.getMenu().add(getString(R.string.delete));
                        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getTitle().toString().equals(getString(R.string.open))) {
                                    openSmallFile(position);
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.info))) {
                                    FileHelper.showFileInfo(activity, new File(listDataSmallFile.get(position).filePath()));
                                }
                                else if (menuItem.getTitle().toString().equals(getString(R.string.share))) {
                                    IntentHelper.shareFile(activity, new File(listDataSmallFile.get(position).filePath()));
                                }
                                else {
                                    // delete
                                    if (FileHelper.deleteFileSingle(new File(listDataSmallFile.get(position).filePath()))) {
                                        noteContentDBSmallFile.updateIsDelete(noteDB, getNoteId(), listDataSmallFile.get(position).id());
                                        listDataSmallFile.remove(position);
                                        smallFileAdapter.notifyItemRemoved(position);
                                        attachmentCounter(false);
                                        // update adapter and hide layout
                                        if (listDataSmallFile.isEmpty()) {
                                            binding.tvCountSmallFile.setVisibility(View.GONE);
                                            binding.rvSmallFile.setVisibility(View.GONE);
                                            binding.viewAboveSmallFile.setVisibility(View.GONE);
                                            smallFileAdapter = null;
                                        }
                                        // hide attachment
                                        if (getCountAttachment() == 0) hideAttachment();
                                    }
                                    else {
                                        PopupViewHelper.showMessageErrorStorage(activity);
                                    }
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                binding.rvSmallFile.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.rvSmallFile.setAdapter(smallFileAdapter);
            }
            cursorSmallFile.close();
        }
        else {
            binding.viewAboveSmallFile.setVisibility(
                    listDataSmallFile != null && !listDataSmallFile.isEmpty() &&
                    listDataAccount != null && !listDataAccount.isEmpty() ?
                            View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the photo browser on the tapped image. Its int callback reports a position to remove:
     * the row is flagged deleted, the item removed from the list, and counts, section visibility
     * and the panel updated as in the long-press path.
     */
    private void openImage(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoBrowser.class.getSimpleName())) {
            DialogPhotoBrowser dialogPhotoBrowser =
                    new DialogPhotoBrowser(new File(listDataImage.get(position).filePath()), position, new OnIntActionListener() {
                        @Override
                        public void onAction(int position) {
                            noteContentDBImage.updateIsDelete(noteDB, getNoteId(), listDataImage.get(position).id());
                            listDataImage.remove(position);
                            imageAdapter.notifyItemRemoved(position);
                            attachmentCounter(false);
                            // update adapter and hide layout
                            if (listDataImage.isEmpty()) {
                                binding.tvCountImage.setVisibility(View.GONE);
                                binding.rvImage.setVisibility(View.GONE);
                                imageAdapter = null;
                            }
                            // hide attachment
                            if (getCountAttachment() == 0) hideAttachment();
                        }
                    });
            dialogPhotoBrowser.show(getChildFragmentManager(), DialogPhotoBrowser.class.getSimpleName());
        }
    }

    /**
     * Same flow as openImage, applied to drawings; when the list empties the separator above
     * drawings is hidden as well.
     */
    private void openDraw(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoBrowser.class.getSimpleName())) {
            DialogPhotoBrowser dialogPhotoBrowser =
                    new DialogPhotoBrowser(new File(listDataDraw.get(position).filePath()), position, new OnIntActionListener() {
                        @Override
                        public void onAction(int position) {
                            noteContentDBDraw.updateIsDelete(noteDB, getNoteId(), listDataDraw.get(position).id());
                            listDataDraw.remove(position);
                            drawAdapter.notifyItemRemoved(position);
                            attachmentCounter(false);
                            // update adapter and hide layout
                            if (listDataDraw.isEmpty()) {
                                binding.tvCountDraw.setVisibility(View.GONE);
                                binding.rvDraw.setVisibility(View.GONE);
                                binding.viewAboveDraw.setVisibility(View.GONE);
                                drawAdapter = null;
                            }
                            // hide attachment
                            if (getCountAttachment() == 0) hideAttachment();
                        }
                    });
            dialogPhotoBrowser.show(getChildFragmentManager(), DialogPhotoBrowser.class.getSimpleName());
        }
    }

    /**
     * Opens the timeline dialog prefilled with the item. An update writes subject and time to the
     * database and changes the same item in place, so only that position is redrawn. A delete goes
     * to deleteTimeline.
     */
    private void openTimeline(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachTimeline")) {
            DialogAttachTimeline dialogAttachTimeline =
                    new DialogAttachTimeline(listDataTimeline.get(position), new OnAttachTimelineListener() {
                        @Override
                        public void onInsert(String subject, long time) { }

                        @Override
                        public void onUpdate(String subject, long time) {
                            noteContentDBTimeline.update(noteDB, getNoteId(), listDataTimeline.get(position).id(), subject, time);
                            listDataTimeline.get(position).subject(subject);
                            listDataTimeline.get(position).time(time);
                            timelineAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onDelete() {
                            deleteTimeline(position);
                        }
                    });
            dialogAttachTimeline.show(getChildFragmentManager(), "DialogAttachTimeline");
        }
    }

    /**
     * Deletes the timeline row from the database, removes it from the list and refreshes counts.
     * An emptied section is hidden with its adapter nulled, and the panel closes when no
     * attachments remain.
     */
    private void deleteTimeline(int position) {
        noteContentDBTimeline.delete(noteDB, getNoteId(), listDataTimeline.get(position).id());
        listDataTimeline.remove(position);
        timelineAdapter.notifyItemRemoved(position);
        attachmentCounter(false);
        // update adapter and hide layout
        if (listDataTimeline.isEmpty()) {
            binding.tvCountTimeline.setVisibility(View.GONE);
            binding.rvTimeline.setVisibility(View.GONE);
            binding.viewAboveTimeline.setVisibility(View.GONE);
            timelineAdapter = null;
        }
        // hide attachment
        if (getCountAttachment() == 0) hideAttachment();
    }

    /**
     * Opens the account dialog for editing. The update callback's parameters map to fields as:
     * accountId to idLogin, number to recoveryPhone, email to recoveryEmail. The database and
     * in-memory item get the same values.
     */
    private void openAccount(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachAccount")) {
            DialogAttachAccount dialogAttachAccount =
                    new DialogAttachAccount(listDataAccount.get(position), new OnAttachAccountListener() {
                        @Override
                        public void onInsert(String subject, String accountId, String password, String number, String email, String website, String note) { }

                        @Override
                        public void onUpdate(String subject, String accountId, String password, String number, String email, String website, String note) {
                            noteContentDBAccount.update(
                                    noteDB,
                                    getNoteId(),
                                    listDataAccount.get(position).id(),
                                    subject,
                                    accountId,
                                    password,
                                    number,
                                    email,
                                    website,
                                    note
                            );
                            listDataAccount.get(position).subject(subject);
                            listDataAccount.get(position).idLogin(accountId);
                            listDataAccount.get(position).password(password);
                            listDataAccount.get(position).recoveryPhone(number);
                            listDataAccount.get(position).recoveryEmail(email);
                            listDataAccount.get(position).website(website);
                            listDataAccount.get(position).note(note);
                            accountAdapter.notifyItemChanged(position);
                        }
                    });
            dialogAttachAccount.show(getChildFragmentManager(), "DialogAttachAccount");
        }
    }

    /**
     * Edits a small file: the database receives the relative path while the in-memory item keeps
     * the absolute file path, matching how showAttachment loads this section.
     */
    private void openSmallFile(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogAttachSmallFile")) {
            DialogAttachSmallFile dialogAttachSmallFile =
                    new DialogAttachSmallFile(listDataSmallFile.get(position), new OnAttachSmallFileListener() {
                        @Override
                        public void onInsert(String subject, File file) { }

                        @Override
                        public void onUpdate(String subject, File file) {
                            noteContentDBSmallFile.update(noteDB, getNoteId(), listDataSmallFile.get(position).id(), subject, file.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                            listDataSmallFile.get(position).subject(subject);
                            listDataSmallFile.get(position).filePath(file.getPath());
                            smallFileAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onDelete() {
                            deleteSmallFile(position);
                        }
                    });
            dialogAttachSmallFile.show(getChildFragmentManager(), "DialogAttachSmallFile");
        }
    }

    /**
     * Called from the small-file dialog's delete. It flags the row deleted, removes it from the
     * list and applies the same empty-section and empty-panel rules as the other deletes.
     */
    private void deleteSmallFile(int position) {
        noteContentDBSmallFile.updateIsDelete(noteDB, getNoteId(), listDataSmallFile.get(position).id());
        listDataSmallFile.remove(position);
        smallFileAdapter.notifyItemRemoved(position);
        attachmentCounter(false);
        // update adapter and hide layout
        if (listDataSmallFile.isEmpty()) {
            binding.tvCountSmallFile.setVisibility(View.GONE);
            binding.rvSmallFile.setVisibility(View.GONE);
            binding.viewAboveSmallFile.setVisibility(View.GONE);
            smallFileAdapter = null;
        }
        // hide attachment
        if (getCountAttachment() == 0) hideAttachment();
    }

    /**
     * Does nothing if the panel is already hidden. Otherwise it releases the list's layout
     * suppression so the editor scrolls again, and tells the adapter the panel is closed.
     */
    private void hideAttachment() {
        if (binding.layoutAttachmentDetails.getVisibility() == View.VISIBLE) {
            binding.rv.suppressLayout(false);
            binding.layoutAttachmentDetails.setVisibility(View.GONE);
            noteContentAdapter.updateShowAttachment(binding.layoutAttachmentDetails.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Inserts the note row the first time it is needed: empty title and content, plus the
     * in-memory category, color, font, lock and creation time. The returned id is stored in
     * element 0, so later calls see a non-zero id and skip. Each write that uses getNoteId calls
     * this first.
     */
    private void createEmptyNote() {
        if (getNoteId() == 0) {
            String hexColor = getNoteInfo().hexColor();
            String font = getNoteInfo().font();
            boolean lock = getNoteInfo().lock();
            long timeCreate = getNoteInfo().timeCreate();
            int noteId = noteDB.insert(getNoteInfo().categoryId(), "", "", hexColor, font, lock, timeCreate);
            getNoteInfo().id(noteId);
        }
    }

    /**
     * Depends on the invariant that element 0 of listData is the note; every path that rebuilds
     * listData puts the note back first.
     */
    private NoteContentInfo getNoteInfo() {
        return listData.get(0);
    }

    private int getNoteId() {
        return getNoteInfo().id();
    }

    /**
     * Total attachments across all six types, counted from the database rather than the in-memory
     * lists, so sections that were never loaded are included.
     */
    private int getCountAttachment() {
        return
                noteContentDBImage.getCount(getNoteId()) +
                noteContentDBDraw.getCount(getNoteId()) +
                noteContentDBVoice.getCount(getNoteId()) +
                noteContentDBTimeline.getCount(getNoteId()) +
                noteContentDBAccount.getCount(getNoteId()) +
                noteContentDBSmallFile.getCount(getNoteId());
    }

    /**
     * Builds the plain text for text export. Each row with content adds a newline and that
     * content. Checklist rows with a subject add a newline and the subject, with ✓ before
     * completed ones. Example: content "Buy", an open "Milk" and a done "Eggs" give
     * "\nBuy\nMilk\n✓Eggs", which starts with a newline.
     */
    private String getAllText() {
        StringBuilder allText = new StringBuilder();
        for (int i = 0; i < listData.size(); i++) {
            NoteContentInfo noteContentInfo = listData.get(i);
            if (!StringUtils.isStringNull(noteContentInfo.content())) {
                allText.append("\n").append(noteContentInfo.content());
            }
            else if (noteContentInfo.noteContentInfoChecklist() != null) {
                NoteContentInfoChecklist noteContentInfoChecklist = noteContentInfo.noteContentInfoChecklist();
                if (!StringUtils.isStringNull(noteContentInfoChecklist.subject())) {
                    if (noteContentInfoChecklist.completed()) {
                        allText.append("\n✓").append(noteContentInfoChecklist.subject());
                    }
                    else {
                        allText.append("\n").append(noteContentInfoChecklist.subject());
                    }

                }
            }
        }
        return allText.toString();
    }

    /**
     * True as soon as any row carries a checklist object, placeholder rows included, which decides
     * whether the checklist button deletes or inserts.
     */
    private boolean hasChecklist() {
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).noteContentInfoChecklist() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the photo picker for text scanning. Only its single-photo callback does anything: the
     * chosen file goes to DialogScanningText, and the recognised text goes to insertText.
     */
    private void selectPhotoToScanText() {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName())) {
            DialogPhotoPicker dialogPhotoPicker =
                    new DialogPhotoPicker(new OnPhotoPickerListener() {
                        @Override
                        public void onSuccessful(MediaInfo mediaInfo) {
                            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogScanningText")) {
                                DialogScanningText dialogScanningText =
                                        new DialogScanningText(mediaInfo.getFile(), new OnStringActionListener() {
                                            @Override
                                            public void onAction(String s) {
                                                insertText(s);
                                            }
                                        });
                                dialogScanningText.show(getChildFragmentManager(), "DialogScanningText");
                            }
                        }

                        @Override
                        public void onSuccessful(ArrayList<MediaInfo> list) { }
                    });
            dialogPhotoPicker.show(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName());
        }
    }

    /**
     * Return from the exact-alarm settings page opened by the reminder action, matched by
     * requestCodeAlarm. That page sets no result (RESULT_CANCELED), so the permission itself is
     * checked: once exact alarms are allowed the reminder dialog opens without asking for
     * permissions again. The SDK check mirrors the branch that sent the user to that page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == requestCodeAlarm) {
            // The same Android 14 exact-alarm check used before leaving for the settings page is
            // repeated here; below Android 14 nothing happens on return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.getSystemService(activity, AlarmManager.class).canScheduleExactAlarms()) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogReminder")) {
                    DialogReminder dialogReminder = new DialogReminder(getNoteInfo(), noteDB);
                    dialogReminder.show(getChildFragmentManager(), "DialogReminder");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every click registered in initListener by view id; each branch below handles one
     * button.
     */
    @Override
    public void onClick(View view) {
        // Every clicked view gets the click animation except layout_attachment_count and
        // layout_note_content.
        if (view.getId() != R.id.layout_attachment_count && view.getId() != R.id.layout_note_content) AnimationHelper.setAnimationClick(view);

        if (view.getId() == R.id.iv_back) {
            dismiss();
        }
        else if (view.getId() == R.id.iv_share) {
            // Each time the share menu opens it starts in share mode; the two title buttons switch
            // isShare, and each export action reads it only when tapped.
            isShare = true;
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(4);
            popupMenu.setPaddingTop(binding.header.getHeight());
            popupMenu.setTransparent();
            popupMenu.addTitle(getString(R.string.share), getString(R.string.export), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShare = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShare = false;
                }
            });
            // All three export actions are enabled only for a saved note, since getNoteId is 0
            // until createEmptyNote has run.
            popupMenu.addAction(R.drawable.ic_image, getString(R.string.image), getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image and PDF exports render from the note list view with the note color, so
                    // they capture what is currently laid out.
                    ExportHelper.image(activity, getChildFragmentManager(), isShare, binding.rv, getNoteInfo().hexColor());
                }
            });
            popupMenu.addAction(R.drawable.ic_file_powerpoint, "PDF", getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportHelper.pdf(activity, getChildFragmentManager(), isShare, binding.rv, getNoteInfo().hexColor());
                }
            });
            popupMenu.addAction(R.drawable.ic_file_document, getString(R.string.text), getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text export sends the title separately, and getAllText supplies the body.
                    ExportHelper.text(activity, getChildFragmentManager(), isShare, getNoteInfo().title(), getAllText());
                }
            });
            popupMenu.show();
        }
        else if (view.getId() == R.id.iv_options) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(4);
            popupMenu.setPaddingTop(binding.header.getHeight());
            popupMenu.setTransparent();
            // The reminder action is enabled only for a saved note that is not locked.
            popupMenu.addAction(R.drawable.ic_alarm, getString(R.string.reminder), getNoteId() != 0 && !getNoteInfo().lock(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission request for reminders goes through the parent fragment
                    // manager, unlike the child manager used elsewhere here.
                    IxvoVik.requestPermissions(activity, getParentFragmentManager(), true, PermissionUtils.getListPermissionAlarm(), new OnRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionGranted(boolean requested) {
                            // From Android 14, exact alarms must also be allowed. If they are, the
                            // reminder dialog opens; if not, the system page to allow them opens
                            // for this package, and onActivityResult opens the dialog after
                            // return. Below Android 14 the dialog opens directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                AlarmManager alarmManager = ContextCompat.getSystemService(activity, AlarmManager.class);
                                if (alarmManager.canScheduleExactAlarms()) {
                                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogReminder")) {
                                        DialogReminder dialogReminder = new DialogReminder(getNoteInfo(), noteDB);
                                        dialogReminder.show(getChildFragmentManager(), "DialogReminder");
                                    }
                                }
                                else {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    startActivityForResult(intent, requestCodeAlarm);
                                    return;
                                }
                            }
                            else {
                                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogReminder")) {
                                    DialogReminder dialogReminder = new DialogReminder(getNoteInfo(), noteDB);
                                    dialogReminder.show(getChildFragmentManager(), "DialogReminder");
                                }
                            }
                        }
                    });
                }
            });
            // The icon and label reflect the lock state at the moment the menu is built: a locked
            // note shows the open padlock and "unlock".
            popupMenu.addAction(getNoteInfo().lock() ? R.drawable.ic_padlock_open : R.drawable.ic_padlock, getString(getNoteInfo().lock() ? R.string.unlock : R.string.lock), getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A note opened from the lock screen toggles without a check. Otherwise
                    // NoteHelper.unlock must succeed before the flag flips. Both paths update
                    // memory first and write to the database only for a saved note.
                    if (fromLockScreen) {
                        getNoteInfo().lock(!getNoteInfo().lock());
                        if (getNoteId() != 0) noteDB.updateLock(activity, getNoteId(), getNoteInfo().lock());
                    }
                    else {
                        NoteHelper.unlock(activity, getChildFragmentManager(), new OnAnyActionListener() {
                            @Override
                            public void onSuccessful() {
                                getNoteInfo().lock(!getNoteInfo().lock());
                                if (getNoteId() != 0) noteDB.updateLock(activity, getNoteId(), getNoteInfo().lock());
                            }

                            @Override
                            public void onFailure() { }
                        });
                    }
                }
            });
            popupMenu.addAction(R.drawable.ic_copy, getString(R.string.duplicate), getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.on_confirm_duplicate_note), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationHelper.setAnimationClick(v);
                            popupView.dismiss();
                            // The duplicate itself is not made here: the flag is set and the
                            // dialog dismissed, and onDismiss passes the reloaded note to
                            // onDuplicateNote.
                            duplicate = true;
                            dismiss();
                        }
                    });
                }
            });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), getNoteId() != 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(activity.getString(R.string.on_confirm_delete_note),
                            activity.getString(R.string.cancel),
                            activity.getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupView.dismiss();
                                    // Moves the note to trash in the database, then dismisses;
                                    // onDismiss reads the note back and reports from what it gets.
                                    noteDB.updateIsTrash(activity, getNoteId(), true);
                                    dismiss();
                                }
                            });
                }
            });
            popupMenu.show();
        }
        else if (view.getId() == R.id.iv_attachment) {
            insert();
        }
        else if (view.getId() == R.id.iv_theme) {
            // Closes the panel and clears edit focus before opening DialogTheme with the current
            // color, font and whole-note style.
            hideAttachment();
            noteContentAdapter.focusEditText(false);
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogTheme")) {
                DialogTheme dialogTheme =
                        new DialogTheme(getNoteInfo(), bold, italic, underline, strikethrough, textSize, new OnUpdateThemeListener() {
                            @Override
                            public void onUpdateTextStyle(boolean bold, boolean italic, boolean underline, boolean strikethrough, int textSize) {
                                DialogCreateNote.this.bold = bold;
                                DialogCreateNote.this.italic = italic;
                                DialogCreateNote.this.underline = underline;
                                DialogCreateNote.this.strikethrough = strikethrough;
                                DialogCreateNote.this.textSize = textSize;
                                // The true first argument applies the style to the whole note,
                                // unlike the style footer buttons, which pass false.
                                noteContentAdapter.updateTextStyle(true, DialogCreateNote.this.bold, DialogCreateNote.this.italic, DialogCreateNote.this.underline, DialogCreateNote.this.strikethrough, DialogCreateNote.this.textSize);
                            }

                            @Override
                            public void onUpdateBackgroundColor(String color) {
                                // The color is always kept in memory and written to the database
                                // only when the note is saved. An unsaved note therefore carries
                                // its color into the row that createEmptyNote inserts later.
                                getNoteInfo().hexColor(color);
                                if (getNoteId() != 0) noteDB.updateColor(getNoteId(), getNoteInfo().hexColor());
                                // Empty color gives 0. In light mode 0 becomes white; in dark mode
                                // it stays 0, which Android treats as fully transparent, so the
                                // backgrounds behind show through.
                                int parsedColor = StringUtils.isStringNull(color) ? 0 : ColorUtils.parseColor(color);
                                parsedColor = parsedColor == 0 && AppController.isLightMode(activity) ? Color.WHITE : parsedColor;
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setStatusBarColor(parsedColor);
                                }
                                binding.layoutParent.setBackgroundColor(parsedColor);
                                binding.layoutAttachmentDetails.setBackgroundColor(parsedColor);
                                binding.rv.setBackgroundColor(parsedColor);
                            }

                            @Override
                            public void onUpdateFont(FontInfo fontInfo) {
                                getNoteInfo().font(fontInfo.id());
                                if (getNoteId() != 0) noteDB.updateFont(getNoteId(), getNoteInfo().font());
                                // Font changes rebind every row. isPreventFilter is set on the
                                // adapter first, and the caret position is saved and restored 200
                                // ms later. If that position is past the end of the new text, the
                                // caret goes to the end instead.
                                noteContentAdapter.isPreventFilter = true;
                                int cursorPosition = noteContentAdapter.etText.getSelectionStart();
                                noteContentAdapter.notifyDataSetChanged();
                                new Handler().postDelayed(
                                        () -> {
                                            try {
                                                noteContentAdapter.etText.setSelection(cursorPosition);
                                            } catch (IndexOutOfBoundsException e) {
                                                noteContentAdapter.etText.setSelection(noteContentAdapter.etText.getText().length());
                                            }
                                        },
                                        200);
                            }
                        });
                dialogTheme.show(getChildFragmentManager(), "DialogTheme");
            }
        }
        else if (view.getId() == R.id.iv_checklist) {
            // The note row is created first, because both branches need a real note id for
            // checklist rows.
            hideAttachment();
            createEmptyNote();
            if (hasChecklist()) {
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(
                        activity.getString(R.string.on_confirm_delete_checklist),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                // Confirmed removal deletes each checklist and then each of its
                                // sub-items from the database, walking both cursors oldest first.
                                Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(getNoteId());
                                if (cursorChecklist.getCount() > 0) {
                                    cursorChecklist.moveToFirst();
                                    int i = 0;
                                    while (!cursorChecklist.isAfterLast() && i < cursorChecklist.getCount()) {
                                        i++;
                                        int checklistId = Integer.parseInt(cursorChecklist.getString(0));
                                        // delete checklist
                                        noteContentDBChecklist.delete(noteDB, getNoteId(), checklistId);
                                        // get checklist sub
                                        Cursor cursorChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(checklistId);
                                        if (cursorChecklistSub.getCount() > 0) {
                                            cursorChecklistSub.moveToFirst();
                                            int j = 0;
                                            while (!cursorChecklistSub.isAfterLast() && j < cursorChecklistSub.getCount()) {
                                                j++;
                                                // delete checklist sub
                                                noteContentDBChecklistSub.delete(noteDB, getNoteId(), Integer.parseInt(cursorChecklistSub.getString(0)));
                                                cursorChecklistSub.moveToNext();
                                            }
                                        }
                                        cursorChecklistSub.close();
                                        cursorChecklist.moveToNext();
                                    }
                                }
                                cursorChecklist.close();
                                // Keeps only the note row, then rebinds the whole adapter with
                                // isPreventFilter set, since every row after position 0 is gone.
                                NoteContentInfo noteContentInfo = listData.get(0);
                                listData.clear();
                                listData.add(noteContentInfo);
                                noteContentAdapter.isPreventFilter = true;
                                noteContentAdapter.notifyDataSetChanged();
                            }
                        });
            }
            else {
                // Without existing checklists listData holds only the note row. So the new header,
                // its (true, false) placeholder and the closing (true, true) row land exactly at
                // positions 1, 2 and 3, and each notify names that index.
                int checklistId = noteContentDBChecklist.insert(noteDB, getNoteId(), "");
                listData.add(new NoteContentInfo(new NoteContentInfoChecklist(false, true, checklistId, getNoteId(), 0, "", false, 0, 0)));
                noteContentAdapter.notifyItemInserted(1);
                listData.add(new NoteContentInfo(new NoteContentInfoChecklist(true, false,0, getNoteId(), checklistId, "", false, 0, 0)));
                noteContentAdapter.notifyItemInserted(2);
                listData.add(new NoteContentInfo(new NoteContentInfoChecklist(true, true, 0, getNoteId(), 0, "", false, 0, 0)));
                noteContentAdapter.notifyItemInserted(3);
                // Scrolls to the last row, the closing placeholder, so the new checklist is in
                // view.
                binding.rv.smoothScrollToPosition(listData.size() - 1);
            }
        }
        else if (view.getId() == R.id.iv_scan) {
            hideAttachment();
            // Scan menu offering camera or gallery. Both paths end in DialogScanningText, whose
            // text goes to insertText.
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(2);
            popupMenu.setPaddingBottom(binding.footerTools.getHeight());
            popupMenu.setTransparent();
            popupMenu.addTitle(getString(R.string.scan_text));
            popupMenu.addAction(R.drawable.ic_camera_photo, getString(R.string.take_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IxvoVik.requestPermissions(
                            activity,
                            getChildFragmentManager(),
                            StringUtils.getPermissionInfoCamera(activity),
                            true,
                            PermissionUtils.getListPermissionCamera(),
                            new OnRequestPermissionsListener() {
                                @Override
                                public void onAllPermissionGranted(boolean requested) {
                                    // The camera helper hands back the captured file. The lambda
                                    // returns null because the helper's callback expects a Kotlin
                                    // Unit-returning function.
                                    UtilKtKt.takePicture(requireActivity(), (File file)-> {
                                        DialogScanningText dialogScanningText = new DialogScanningText(file, new OnStringActionListener() {
                                            @Override
                                            public void onAction(String s) {
                                                insertText(s);
                                            }
                                        });
                                        dialogScanningText.show(getChildFragmentManager(), "DialogScanningText");
                                        return null;
                                    });
                                }
                            });
                }
            });
            popupMenu.addAction(R.drawable.ic_image, getString(R.string.select_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                        selectPhotoToScanText();
                    } else {
                        requestPermissions(PermissionUtils.getListPermissionPhoto(), new OnRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionGranted(boolean requested) {
                                selectPhotoToScanText();
                            }
                        });
                    }
                }
            });
            popupMenu.show();
        }
        else if (view.getId() == R.id.iv_mic) {
            hideAttachment();
            // Speech input is offered only with an internet connection; otherwise an internet
            // error message is shown.
            if (NetworkUtils.isInternetConnected(requireContext())) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogSpeechToText")) {
                    DialogSpeechToText dialogSpeechToText = new DialogSpeechToText(
                            new OnStringActionListener() {
                                @Override
                                public void onAction(String content) {
                                    insertText(content);
                                }
                            },
                            () -> {
                                // When speech input ends, the app is unmuted after 500 ms on the
                                // main looper. The check skips this if the fragment has lost its
                                // activity by then.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        () -> {
                                            if (getActivity() == null) return;
                                            UtilKtKt.unmuteApplication(requireActivity());
                                        },
                                        500
                                );
                                return null;
                            });
                    dialogSpeechToText.show(getChildFragmentManager(), "DialogSpeechToText");
                }
            } else {
                PopupViewHelper.showMessageErrorInternet(requireActivity());
            }
        }
        else if (view.getId() == R.id.iv_text_b) {
            // Each style button flips its part flag, redraws the button backgrounds, and sends the
            // full part style with false so it applies to the selection rather than the whole
            // note.
            boldPart = !boldPart;
            initThemeTextStyle();
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.iv_text_i) {
            italicPart = !italicPart;
            initThemeTextStyle();
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.iv_text_u) {
            underlinePart = !underlinePart;
            initThemeTextStyle();
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.iv_text_s) {
            strikethroughPart = !strikethroughPart;
            initThemeTextStyle();
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.iv_text_size_minus) {
            AnimationHelper.setAnimationClick(view);
            // The part text size cycles through 10 to 30 in steps of 2. Minus at 10 wraps to 30,
            // otherwise it subtracts 2, for example 16 to 14.
            if (textSizePart == 10) textSizePart = 30;
            else {
                textSizePart -= 2;
            }
            // Values below 10 would be shown with a leading zero, so the label is always two
            // digits.
            binding.tvTextSize.setText(textSizePart > 9 ? String.valueOf(textSizePart) : ("0" + textSizePart));
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.iv_text_size_plus) {
            AnimationHelper.setAnimationClick(view);
            // Plus mirrors minus: 30 wraps to 10, otherwise it adds 2, for example 28 to 30.
            if (textSizePart == 30) textSizePart = 10;
            else {
                textSizePart += 2;
            }
            binding.tvTextSize.setText(textSizePart > 9 ? String.valueOf(textSizePart) : ("0" + textSizePart));
            noteContentAdapter.updateTextStyle(false, boldPart, italicPart, underlinePart, strikethroughPart, textSizePart);
        }
        else if (view.getId() == R.id.layout_note_content) {
            // A tap on the empty content area gives the note's text field focus.
            noteContentAdapter.focusEditText(true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reads the note back with all its content tables to compare with what was passed in. The
        // outcome decides which listener calls run below.
        NoteInfo newNoteInfo = noteDB.getOneItem(
                activity,
                getNoteId(),
                noteContentDBChecklist,
                noteContentDBChecklistSub,
                noteContentDBImage,
                noteContentDBDraw,
                noteContentDBVoice,
                noteContentDBTimeline,
                noteContentDBAccount,
                noteContentDBSmallFile
        );
        if (newNoteInfo != null) {
            // A new note that produced a row is reported as created. A new note that never got a
            // row reaches the else branch and reports nothing except onDismiss.
            if (noteInfo == null) {
                onNoteScreenListener.onCreateNote(newNoteInfo);
            }
            else {
                // An existing note is reported as updated only when its stored update time is
                // later than when it was opened, so opening and closing without edits sends no
                // update.
                if (newNoteInfo.timeUpdateLong() > noteInfo.timeUpdateLong()) {
                    onNoteScreenListener.onUpdateNote(newNoteInfo);
                }
            }
            // Reported after create or update, using the reloaded note as the source of the copy.
            if (duplicate) onNoteScreenListener.onDuplicateNote(newNoteInfo);
        }
        else {
            // An existing note that can no longer be read back is reported as deleted.
            if (noteInfo != null) onNoteScreenListener.onDeleteNote();
        }
        // onDismiss is always called on the listener, whatever happened before, and the
        // framework's own dismissal runs last.
        onNoteScreenListener.onDismiss();
        super.onDismiss(dialog);
    }

}
