/*
 * Shows a full-screen dialog that lists notes from NoteDB, filtered by category, lock state, color
 * and reminder and sorted by date or alphabet, with a selection mode for bulk lock, unlock or
 * delete. Each filter change updates a field and calls initData, which queries the notes again,
 * builds NoteInfo objects with their checklist rows and content counts, and installs a new
 * AllNoteAdapter. The listData list is shared with the adapter and is edited in place by
 * selection, create, update, duplicate and delete paths, each followed by the matching notify
 * call. Which header is visible, the normal one or headerSelected, decides whether row clicks open
 * the note editor or toggle selection, and where the back key goes.
 */
package com.quadevio.opennote.dialog.allnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.AllNoteAdapter;
import com.quadevio.opennote.callback.OnAllNoteAdapterListener;
import com.quadevio.opennote.callback.OnDuplicateNoteListener;
import com.quadevio.opennote.callback.OnNoteScreenListener;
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
import com.quadevio.opennote.databinding.DialogAllNoteBinding;
import com.quadevio.opennote.dialog.createnote.DialogCreateNote;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupMenuSimple;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own header and tool views and as the item listener for the
 * adapter, so onClick and onItemClick tell callers apart by view id and by the header that is
 * showing.
 */
public class DialogAllNote extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Database helpers handed in by the caller and passed on unchanged to the adapter, the note
     * editor dialog and NoteHelper, so all of them work on the same stores.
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
     * When true the dialog lists only locked notes, hides category switching and the reminder
     * filter, and deletes notes permanently instead of moving them to the trash.
     */
    private final boolean lockScreen;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private DialogAllNoteBinding binding;
    /**
     * A value of 0 lists every category; any other value keeps only notes whose categoryId
     * matches, both in the query and in insertNoteToAdapter.
     */
    private int categoryId;
    /**
     * Rows shown by the adapter; the adapter gets this same list, so every add, set or remove here
     * must be followed by the matching adapter notify call.
     */
    private ArrayList<NoteInfo> listData;
    private AllNoteAdapter adapter;
    /**
     * Color filter passed to noteDB.getAll; it starts empty and is replaced by whatever
     * DialogSelectColor returns.
     */
    private String hexColor = "";
    /**
     * Sort order passed to the query: true sorts by date, false alphabetically; toggled by
     * layoutSort.
     */
    private boolean sortDate = true;
    /**
     * When true the query keeps only notes matched by the reminder filter; toggled by
     * tvFilterReminder and never set on the lock screen, where that chip is hidden.
     */
    private boolean reminder = false;
    /**
     * Set in onCreateDialog and used as the Context for every later view, theme and database call,
     * so no init method may run before it is assigned.
     */
    private Activity activity;

    /**
     * Only stores its arguments; no view or query work happens until onCreateDialog.
     */
    public DialogAllNote(boolean lockScreen,
                         int categoryId,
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
                         OnAnyScreenActionListener onAnyScreenActionListener) {
        this.lockScreen = lockScreen;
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
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Builds the dialog, routes the back key and runs the init steps in a fixed order: activity
     * first, since all later steps use it, and listeners last, so no click can reach handlers
     * before listData and adapter exist.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        final Dialog dialog = DialogUtils.getNewDialog(activity);
        if (dialog.getWindow() != null) {
            // ADJUST_NOTHING keeps the window from resizing when the soft keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        binding = DialogAllNoteBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The back key is handled on ACTION_UP and consumed by returning true, so it never reaches
        // the default dialog cancel.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // A gone selection header means normal mode, so back closes the dialog; otherwise
                // back only leaves selection mode through ivBackSelected.
                if (binding.headerSelected.getVisibility() == View.GONE) {
                    binding.ivBackAllNote.performClick();
                } else {
                    binding.ivBackSelected.performClick();
                }
                return true;
            }
            return false;
        });
        dialog.show();
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    /**
     * Sets the title and the empty-state image size; the lock screen title replaces the favorite
     * one because it is applied second.
     */
    private void initUI() {
        // Category 1 gets the favorite string as title; any other category keeps the layout's
        // title until selectCategory changes it.
        if (categoryId == 1) {
            binding.tvTitleAllNote.setText(getString(R.string.favorite));
        }
        if (lockScreen) {
            binding.tvTitleAllNote.setText(getString(R.string.lock));
            // The dropdown arrow is hidden on the lock screen, matching initListener, which gives
            // the title no click listener there.
            binding.ivDropdownAllNote.setVisibility(View.GONE);
        } else {
            // Caps the title at half the screen width so a long category name cannot push other
            // header views away.
            binding.tvTitleAllNote.setMaxWidth(ScreenUtils.getScreenWidth(activity) / 2);
        }

        // The empty image is a square of half the screen width; on a 1080 px wide screen it
        // becomes 540 x 540.
        int width = ScreenUtils.getScreenWidth(activity) / 2;
        binding.ivEmpty.getLayoutParams().width = width;
        binding.ivEmpty.getLayoutParams().height = width;
        binding.ivEmpty.requestLayout();
        PhotoLoadHelper.loadPhoto(activity, R.drawable.img_empty, binding.ivEmpty, false);
    }

    /**
     * Applies the current theme's background, icon tint and text color to each header, tool and
     * label view; it runs once, so views created later are not restyled here.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundHeader(activity, binding.layoutTools);
        ThemeHelper.setBackgroundLine(activity, binding.viewSpace);
        ThemeHelper.setBackgroundFill(activity, binding.tvFilterColor);
        ThemeHelper.setBackgroundFill(activity, binding.tvFilterReminder);

        ThemeHelper.setImageViewColor(activity, binding.ivBackAllNote);
        ThemeHelper.setImageViewColor(activity, binding.ivCreateNote);
        ThemeHelper.setImageViewGray(activity, binding.ivDropdownAllNote);
        ThemeHelper.setImageViewColor(activity, binding.ivBackSelected);
        ThemeHelper.setImageViewColor(activity, binding.ivSelectOption);
        ThemeHelper.setImageViewBlack(activity, binding.ivSort);
        ThemeHelper.setImageViewBlack(activity, binding.ivFilter);
        ThemeHelper.setImageViewBlack(activity, binding.ivSelectAll);

        ThemeHelper.setTextViewBlack(activity, binding.tvTitleAllNote);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitleSelected);
        ThemeHelper.setTextViewBlack(activity, binding.tvSort);
        ThemeHelper.setTextViewBlack(activity, binding.tvFilterColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvFilterReminder);
        ThemeHelper.setTextViewBlack(activity, binding.tvSelectAll);
        ThemeHelper.setTextViewGray(activity, binding.tvEmpty);
    }

    /**
     * Rebuilds listData from scratch with the current filters and creates a new adapter, so any
     * selection state held in the old list or adapter is dropped.
     */
    private void initData() {
        listData = new ArrayList<>();
        // All five filter fields go into one query; the cursor's column 0 must hold the numeric
        // note id, since it is parsed with Integer.parseInt.
        Cursor cursor = noteDB.getAll(sortDate, categoryId, hexColor, reminder, lockScreen);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i = 0;
            // The row counter bounds the loop to getCount iterations even if isAfterLast
            // misbehaves; the cursor is advanced at the end of each pass.
            while (!cursor.isAfterLast() && i < cursor.getCount()) {
                i++;
                int noteId = Integer.parseInt(cursor.getString(0));

                // Flat list that holds each top-level checklist row followed at once by its sub
                // rows; with item A having subs a1 and a2, then item B, the order is A, a1, a2, B.
                ArrayList<NoteContentInfoChecklist> noteContentInfoChecklist = new ArrayList<>();
                // Top-level rows are built with the second flag true and parent 0; their column 3
                // must equal "1" to count as true, and columns 4 and 5 must parse as long or a
                // NumberFormatException ends the load.
                Cursor cursorNoteContentChecklist = noteContentDBChecklist.getAllOlderFirst(noteId);
                if (cursorNoteContentChecklist.getCount() > 0) {
                    cursorNoteContentChecklist.moveToFirst();
                    int j = 0;
                    while (!cursorNoteContentChecklist.isAfterLast() && j < cursorNoteContentChecklist.getCount()) {
                        j++;
                        int checklistId = Integer.parseInt(cursorNoteContentChecklist.getString(0));
                        noteContentInfoChecklist.add(new NoteContentInfoChecklist(
                                false, true,
                                checklistId, noteId, 0,
                                cursorNoteContentChecklist.getString(2),
                                cursorNoteContentChecklist.getString(3).equals("1"),
                                Long.parseLong(cursorNoteContentChecklist.getString(4)),
                                Long.parseLong(cursorNoteContentChecklist.getString(5)))
                        );

                        // Sub rows for the checklist item just added are fetched by its id, so
                        // they land straight after their parent in the flat list.
                        Cursor cursorNoteContentChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(checklistId);
                        if (cursorNoteContentChecklistSub.getCount() > 0) {
                            cursorNoteContentChecklistSub.moveToFirst();
                            int k = 0;
                            while (!cursorNoteContentChecklistSub.isAfterLast() && k < cursorNoteContentChecklistSub.getCount()) {
                                // Sub rows differ from top-level rows by the second flag false and
                                // a parent id read from column 1.
                                noteContentInfoChecklist.add(new NoteContentInfoChecklist(
                                        false, false,
                                        Integer.parseInt(cursorNoteContentChecklistSub.getString(0)),
                                        noteId,
                                        Integer.parseInt(cursorNoteContentChecklistSub.getString(1)),
                                        cursorNoteContentChecklistSub.getString(2),
                                        cursorNoteContentChecklistSub.getString(3).equals("1"),
                                        Long.parseLong(cursorNoteContentChecklistSub.getString(4)),
                                        Long.parseLong(cursorNoteContentChecklistSub.getString(5)))
                                );
                                cursorNoteContentChecklistSub.moveToNext();
                                k++;
                            }
                        }
                        // Each sub cursor is closed per item, inside the loop, so one cursor per
                        // checklist item is opened and released in turn.
                        cursorNoteContentChecklistSub.close();
                        cursorNoteContentChecklist.moveToNext();
                    }
                }
                cursorNoteContentChecklist.close();

                // Sums six content kinds for the note; checklist rows are not part of this count.
                int countNoteContent = noteContentDBImage.getCount(noteId)
                        + noteContentDBDraw.getCount(noteId)
                        + noteContentDBVoice.getCount(noteId)
                        + noteContentDBTimeline.getCount(noteId)
                        + noteContentDBAccount.getCount(noteId)
                        + noteContentDBSmallFile.getCount(noteId);

                // Columns 11 and 12 are read twice, once formatted by DateTimeUtils for display
                // and once as raw long values; column 8 counts as true only when it equals "1".
                NoteInfo info = new NoteInfo(
                        noteContentInfoChecklist,
                        noteId,
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        Long.parseLong(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)),
                        cursor.getString(8).equals("1"),
                        DateTimeUtils.getDateTime(activity, Long.parseLong(cursor.getString(11))),
                        DateTimeUtils.getDateTime(activity, Long.parseLong(cursor.getString(12))),
                        Long.parseLong(cursor.getString(11)),
                        Long.parseLong(cursor.getString(12)),
                        countNoteContent,
                        false
                );

                listData.add(info);

                cursor.moveToNext();
            }

            // The empty view is hidden only when the query returned rows, and shown otherwise.
            binding.layoutEmpty.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        }
        cursor.close();

        // The adapter gets the same listData reference and the database helpers, so edits made
        // through it and edits here act on one shared list.
        adapter = new AllNoteAdapter(activity,
                getChildFragmentManager(),
                lockScreen,
                getResources().getDimensionPixelSize(R.dimen.margin_normal),
                listData,
                noteDB,
                noteContentDBChecklist,
                noteContentDBChecklistSub,
                noteContentDBImage,
                noteContentDBDraw,
                noteContentDBVoice,
                noteContentDBTimeline,
                noteContentDBAccount,
                noteContentDBSmallFile,
                new OnAllNoteAdapterListener() {
                    // Called by the adapter with its selected count; the select-all box is checked
                    // only when the count equals the list size, such as 4 of 4.
                    @Override
                    public void onSelect(int count) {
                        binding.ivSelectAll.setImageResource(count == listData.size()
                                ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
                        handleSelect(count);
                    }

                    @Override
                    public void onEmpty() {
                        binding.layoutEmpty.setVisibility(View.VISIBLE);
                    }
                });
        // Row clicks come back to onItemClick and long clicks to onItemLongClick.
        adapter.setOnItemClickListener(this);

        // view mode 1 is the list layout, anything else is the two-column grid
        if (UIController.viewMode(activity) == 1) {
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        // Setting a new adapter replaces the old one, so rows from the previous query are not
        // kept.
        binding.rv.setAdapter(adapter);
    }

    /**
     * Registers this fragment for every control; the title is clickable only outside the lock
     * screen, so the category popup cannot open there.
     */
    private void initListener() {
        binding.ivBackAllNote.setOnClickListener(this);
        if (!lockScreen) {
            binding.layoutTitleAllNote.setOnClickListener(this);
        }
        binding.ivCreateNote.setOnClickListener(this);
        binding.ivBackSelected.setOnClickListener(this);
        binding.ivSelectOption.setOnClickListener(this);
        binding.layoutSort.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        binding.tvFilterColor.setOnClickListener(this);
        binding.tvFilterReminder.setOnClickListener(this);
        binding.layoutSelectAll.setOnClickListener(this);
    }

    /**
     * Adds a newly created or duplicated note at the top only if it belongs here: its lock flag
     * must match lockScreen and its category must match unless categoryId is 0.
     */
    private void insertNoteToAdapter(NoteInfo info) {
        // Lock state must match the screen: unlocked notes go to the normal screen and locked
        // notes to the lock screen.
        if ((!lockScreen && !info.lock()) || (lockScreen && info.lock())) {
            if (categoryId == 0 || categoryId == info.categoryId()) {
                listData.add(0, info);
                // Inserted at position 0 without re-sorting, so the new note stays on top until
                // the next initData call.
                adapter.notifyItemInserted(0);
                binding.rv.smoothScrollToPosition(0);
                if (binding.layoutEmpty.getVisibility() == View.VISIBLE) {
                    binding.layoutEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills a popup with every category, first those from getAllNotDelete and then those from
     * getAllCanDelete, marks the current one with a check icon, and reloads the list on a pick.
     */
    private void selectCategory() {
        PopupMenuSimple popupMenu = new PopupMenuSimple(activity);
        popupMenu.setPosition(6);
        popupMenu.setPaddingTop(binding.header.getHeight());
        popupMenu.setTransparent();

        Cursor cursor = categoryDB.getAllNotDelete();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast() && i < cursor.getCount()) {
                i++;
                int categoryIdNew = Integer.parseInt(cursor.getString(0));
                String categoryName = cursor.getString(1);
                popupMenu.addAction(categoryIdNew == categoryId ? R.drawable.ic_done : 0,
                        categoryName,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking the current category again clears the filter to 0; with
                                // categoryId 3, tapping category 3 gives 0 and the all-notes
                                // title, while tapping 5 gives 5 and that name.
                                categoryId = categoryId == categoryIdNew ? 0 : categoryIdNew;
                                binding.tvTitleAllNote.setText(categoryId == 0 ? getString(R.string.on_all_note) : categoryName);
                                initData();
                            }
                        });
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Second pass over the deletable categories, using the same toggle-and-reload handler as
        // the first loop.
        cursor = categoryDB.getAllCanDelete();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast() && i < cursor.getCount()) {
                i++;
                int categoryIdNew = Integer.parseInt(cursor.getString(0));
                String categoryName = cursor.getString(1);
                popupMenu.addAction(categoryIdNew == categoryId ? R.drawable.ic_done : 0,
                        categoryName,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                categoryId = categoryId == categoryIdNew ? 0 : categoryIdNew;
                                binding.tvTitleAllNote.setText(categoryId == 0 ? getString(R.string.on_all_note) : categoryName);
                                initData();
                            }
                        });
                cursor.moveToNext();
            }
        }
        cursor.close();
        // onClick turns the arrow up before opening the popup; dismissal turns it back down here.
        popupMenu.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void onDismiss() {
                binding.ivDropdownAllNote.setImageResource(R.drawable.ic_15_arrow_down);
            }

            @Override
            public void anyAction() {
            }
        });
        popupMenu.show();
    }

    /**
     * A positive count switches to the selection header and shows the count through the s_selected
     * format string, so 3 gives that string with 3; zero returns to the normal header.
     */
    private void handleSelect(int countSelected) {
        if (countSelected > 0) {
            binding.headerAllNote.setVisibility(View.GONE);
            binding.headerSelected.setVisibility(View.VISIBLE);
            binding.tvTitleSelected.setText(String.format(getString(R.string.s_selected), countSelected));
            binding.layoutSortFilter.setVisibility(View.GONE);
            binding.layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            hideHeaderSelected();
        }
    }

    /**
     * Does nothing unless the selection header is visible, so calling it while already in normal
     * mode is harmless.
     */
    private void hideHeaderSelected() {
        if (binding.headerSelected.getVisibility() == View.VISIBLE) {
            binding.headerAllNote.setVisibility(View.VISIBLE);
            binding.headerSelected.setVisibility(View.GONE);
            binding.layoutSortFilter.setVisibility(View.VISIBLE);
            binding.layoutSelectAll.setVisibility(View.GONE);
        }
    }

    /**
     * Applies lock toggle or delete to every selected note and removes each from the list; either
     * action moves the note out of this screen's filter, which is why the row is removed in both
     * cases.
     */
    private void handleSelected(boolean isLock) {
        for (int i = 0; i < listData.size(); i++) {
            NoteInfo info = listData.get(i);
            if (info.selected()) {
                if (isLock) {
                    // The flag is inverted: on the lock screen selected notes become unlocked, on
                    // the normal screen they become locked.
                    noteDB.updateLock(activity, info.id(), !info.lock());
                } else {
                    if (lockScreen) {
                        // On the lock screen, delete is permanent through NoteHelper, with no
                        // listener passed.
                        NoteHelper.deleteNotePermanently(activity,
                                info.id(),
                                noteDB,
                                noteContentDBChecklist,
                                noteContentDBChecklistSub,
                                noteContentDBImage,
                                noteContentDBDraw,
                                noteContentDBVoice,
                                noteContentDBTimeline,
                                noteContentDBAccount,
                                noteContentDBSmallFile,
                                null);
                    } else {
                        // On the normal screen the note is only marked as trash.
                        noteDB.updateIsTrash(activity, info.id(), true);
                    }
                }
                // Removing shifts later indexes, so the scan restarts through recursion instead of
                // going on; with selected notes at 1 and 3, the first call removes 1, the next
                // finds the old 3 at 2, and the third finds none.
                listData.remove(i);
                adapter.notifyItemRemoved(i);
                handleSelected(isLock);
                // Ends this level's loop after the one removal; the deeper call has already
                // handled the rest of the selected notes.
                break;
            }
        }

        // Runs once per recursion level, but only the deepest pass sees the final state; once no
        // note is selected the adapter is told to leave selection.
        int countSelected = getCountSelected();
        if (countSelected == 0) {
            adapter.unselect();
        }
        handleSelect(countSelected);

        if (listData.isEmpty()) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts selected notes with one pass over listData; an empty list gives 0.
     */
    private int getCountSelected() {
        int countSelected = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).selected()) {
                countSelected++;
            }
        }
        return countSelected;
    }

    /**
     * Dispatches every click by view id; the layoutTitleAllNote branch is reachable only outside
     * the lock screen, since only then is its listener set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBackAllNote.getId()) {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        } else if (v.getId() == binding.layoutTitleAllNote.getId()) {
            binding.ivDropdownAllNote.setImageResource(R.drawable.ic_15_arrow_up);
            selectCategory();
        } else if (v.getId() == binding.ivCreateNote.getId()) {
            AnimationHelper.setAnimationClick(v);
            // The same tag is passed to show, so this check and the show call refer to the same
            // fragment entry.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogCreateNote")) {
                // A null note with the current category and lock mode opens the editor for a new
                // note.
                new DialogCreateNote(null,
                        categoryId,
                        lockScreen,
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
                        new OnNoteScreenListener() {
                            @Override
                            public void onCreateNote(NoteInfo info) {
                                // A created note is added only if it passes the lock and category
                                // checks in insertNoteToAdapter.
                                insertNoteToAdapter(info);
                            }

                            @Override
                            public void onUpdateNote(NoteInfo info) {

                            }

                            @Override
                            public void onDuplicateNote(NoteInfo info) {
                                // The copy is made through NoteHelper, and only its success
                                // callback adds the copy, with the same filtering as a new note.
                                NoteHelper.duplicateNote(activity,
                                        info,
                                        noteDB,
                                        noteContentDBChecklist,
                                        noteContentDBChecklistSub,
                                        noteContentDBImage,
                                        noteContentDBDraw,
                                        noteContentDBVoice,
                                        noteContentDBTimeline,
                                        noteContentDBAccount,
                                        noteContentDBSmallFile,
                                        new OnDuplicateNoteListener() {
                                            @Override
                                            public void onSuccessful(NoteInfo info) {
                                                insertNoteToAdapter(info);
                                            }
                                        });
                            }

                            @Override
                            public void onDeleteNote() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        }
                ).show(getChildFragmentManager(), "DialogCreateNote");
            }
        } else if (v.getId() == binding.ivBackSelected.getId()) {
            AnimationHelper.setAnimationClick(v);
            // Clears every selected flag and refreshes only rows that changed before leaving
            // selection mode.
            for (int i = 0; i < listData.size(); i++) {
                NoteInfo info = listData.get(i);
                if (info.selected()) {
                    info.selected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            hideHeaderSelected();
            adapter.unselect();
        } else if (v.getId() == binding.ivSelectOption.getId()) {
            AnimationHelper.setAnimationClick(v);
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(4);
            popupMenu.setPaddingTop(binding.header.getHeight());
            popupMenu.setTransparent();
            // The first action locks on the normal screen and unlocks on the lock screen; its
            // label follows lockScreen.
            popupMenu.addAction(R.drawable.ic_padlock,
                    getString(lockScreen ? R.string.unlock : R.string.lock),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lockScreen) {
                                handleSelected(true);
                            } else {
                                // Locking from the normal screen first goes through
                                // NoteHelper.unlock; only onSuccessful applies it, and onFailure
                                // leaves the selection unchanged.
                                NoteHelper.unlock(activity, getChildFragmentManager(), new OnAnyActionListener() {
                                    @Override
                                    public void onSuccessful() {
                                        handleSelected(true);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        }
                    });
            popupMenu.addAction(R.drawable.ic_trash,
                    getString(R.string.delete),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picks plural or singular wording by count, and permanent wording on
                            // the lock screen, matching what handleSelected does with each note
                            // there.
                            int countSelected = getCountSelected();
                            String message;
                            if (countSelected > 1) {
                                // For more than one note the count fills the format string, so 3
                                // selected notes gives that message with 3.
                                message = String.format(getString(lockScreen ? R.string.on_confirm_delete_s_notes_permanently : R.string.on_confirm_delete_s_notes), countSelected);
                            } else {
                                message = getString(lockScreen ? R.string.on_confirm_delete_note_permanently : R.string.on_confirm_delete_note);
                            }

                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            popupView.setDone(
                                    message,
                                    activity.getString(R.string.cancel),
                                    activity.getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The confirm popup is closed before the delete runs,
                                            // and nothing is deleted if the cancel button is used.
                                            popupView.dismiss();
                                            handleSelected(false);
                                        }
                                    });
                        }
                    });
            popupMenu.show();
        } else if (v.getId() == binding.layoutSort.getId()) {
            // Each click flips between date and alphabet sorting, updates the icon and label, and
            // reloads the list.
            sortDate = !sortDate;
            binding.ivSort.setImageResource(sortDate ? R.drawable.ic_sort_longer : R.drawable.ic_sort_az);
            binding.tvSort.setText(getString(sortDate ? R.string.date : R.string.alphabet));
            initData();
        } else if (v.getId() == binding.ivFilter.getId()) {
            AnimationHelper.setAnimationClick(v);
            // Toggles the color chip; the reminder chip is toggled along with it only outside the
            // lock screen and always hidden on it.
            binding.tvFilterColor.setVisibility(binding.tvFilterColor.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (!lockScreen) {
                binding.tvFilterReminder.setVisibility(binding.tvFilterReminder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else {
                binding.tvFilterReminder.setVisibility(View.GONE);
            }
        } else if (v.getId() == binding.tvFilterColor.getId()) {
            AnimationHelper.setAnimationClick(v);
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogSelectColor")) {
                // The first argument is the combined height of the header and tool bar; the
                // current color is passed in as the starting choice.
                new DialogSelectColor(
                        binding.header.getHeight() + binding.layoutTools.getHeight(),
                        hexColor,
                        new OnStringActionListener() {
                            @Override
                            public void onAction(String data) {
                                // The returned color becomes the filter; when
                                // StringUtils.isStringNull accepts it the chip goes back to its
                                // theme look, otherwise it turns bold and is filled with the
                                // parsed color.
                                hexColor = data;
                                if (StringUtils.isStringNull(hexColor)) {
                                    ThemeHelper.setTextViewBlack(activity, binding.tvFilterColor);
                                    ThemeHelper.setBackgroundFill(activity, binding.tvFilterColor);
                                    binding.tvFilterColor.setTypeface(null, Typeface.NORMAL);
                                } else {
                                    binding.tvFilterColor.setTextColor(ColorUtils.getColor(activity, R.color.text));
                                    // Uses the app's own ColorUtils, written out in full because
                                    // the ixvovik ColorUtils is the one imported.
                                    ThemeHelper.setBackgroundFill(activity, binding.tvFilterColor, com.quadevio.opennote.util.ColorUtils.parseColor(hexColor));
                                    binding.tvFilterColor.setTypeface(null, Typeface.BOLD);
                                }
                                // Reloads with the new color filter whichever branch ran.
                                initData();
                            }
                        }).show(getChildFragmentManager(), "DialogSelectColor");
            }
        } else if (v.getId() == binding.tvFilterReminder.getId()) {
            // Flips the reminder filter, shows the on state as bold text, and reloads.
            reminder = !reminder;
            binding.tvFilterReminder.setTypeface(null, reminder ? Typeface.BOLD : Typeface.NORMAL);
            initData();
        } else if (v.getId() == binding.layoutSelectAll.getId()) {
            // When every note is already selected, this button cancels selection through
            // ivBackSelected; an empty list also takes this path, since 0 equals 0.
            if (getCountSelected() == listData.size()) {
                binding.ivSelectAll.setImageResource(R.drawable.ic_checkbox);
                binding.ivBackSelected.performClick();
            } else {
                binding.ivSelectAll.setImageResource(R.drawable.ic_checkbox_checked);
                // Selects only rows that were not selected yet, refreshing just those, then shows
                // the selection header with the full list size.
                for (int i = 0; i < listData.size(); i++) {
                    NoteInfo info = listData.get(i);
                    if (!info.selected()) {
                        info.selected(true);
                        adapter.notifyItemChanged(i);
                    }
                }
                handleSelect(listData.size());
            }
        }
    }

    /**
     * Opens the editor in normal mode; in selection mode it toggles the tapped row and updates the
     * adapter, select-all icon and header.
     */
    @Override
    public void onItemClick(View view, final int position) {
        if (binding.headerSelected.getVisibility() == View.GONE) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogCreateNote")) {
                // Passing the existing note at this position opens the editor on that note.
                new DialogCreateNote(
                        listData.get(position),
                        lockScreen,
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
                        new OnNoteScreenListener() {
                            @Override
                            public void onCreateNote(NoteInfo info) {

                            }

                            @Override
                            public void onUpdateNote(NoteInfo info) {
                                // An updated note stays in place only if it still passes the lock
                                // and category checks; otherwise its row is removed through this
                                // listener's onDeleteNote.
                                if ((!lockScreen && !info.lock()) || (lockScreen && info.lock())) {
                                    if (categoryId == 0 || categoryId == info.categoryId()) {
                                        listData.set(position, info);
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        onDeleteNote();
                                    }
                                } else {
                                    onDeleteNote();
                                }
                            }

                            @Override
                            public void onDuplicateNote(NoteInfo info) {
                                NoteHelper.duplicateNote(activity,
                                        info,
                                        noteDB,
                                        noteContentDBChecklist,
                                        noteContentDBChecklistSub,
                                        noteContentDBImage,
                                        noteContentDBDraw,
                                        noteContentDBVoice,
                                        noteContentDBTimeline,
                                        noteContentDBAccount,
                                        noteContentDBSmallFile,
                                        new OnDuplicateNoteListener() {
                                            @Override
                                            public void onSuccessful(NoteInfo info) {
                                                insertNoteToAdapter(info);
                                            }
                                        });
                            }

                            @Override
                            public void onDeleteNote() {
                                // Removes the row at the position captured when the editor was
                                // opened.
                                listData.remove(position);
                                adapter.notifyItemRemoved(position);
                                if (listData.isEmpty()) {
                                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }
                ).show(getChildFragmentManager(), "DialogCreateNote");
            }
        } else {
            NoteInfo info = listData.get(position);
            // Toggles only the tapped row, then counts again over the whole list.
            info.selected(!info.selected());
            adapter.notifyItemChanged(position);
            int countSelected = getCountSelected();
            // The adapter is told only when the count reaches 0 or 1: going from 0 to 1 calls
            // select(true), going from 1 to 0 calls select(false), and going from 2 to 3 makes no
            // call.
            if (countSelected == 0 || countSelected == 1) {
                adapter.select(countSelected > 0);
            }
            binding.ivSelectAll.setImageResource(countSelected == listData.size()
                    ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
            handleSelect(countSelected);
        }
    }

    /**
     * Hands the long-pressed note and its position to the adapter; the selection counts the
     * adapter reports back through onSelect then update the header.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        adapter.selectItem(listData.get(position), position);
    }

    /**
     * Tells the caller the dialog is closing before the fragment's own dismiss handling runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
