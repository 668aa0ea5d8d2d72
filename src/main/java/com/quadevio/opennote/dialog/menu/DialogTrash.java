/*
 * Shows the notes that sit in the trash and lets the user sort them, select some to restore or
 * delete permanently, or delete every trashed note at once. onCreateDialog inflates the layout,
 * shows the dialog, then runs initUI, initTheme, initData and initListener in that order; initData
 * reads the rows into listData and builds a fresh TrashNoteAdapter over that same list. Selection
 * mode is tracked only by whether headerSelected is visible, and the back key, item clicks and the
 * header buttons all check it. The adapter reports selection changes through onSelect, which goes
 * to handleSelect, and onDismiss passes the close on to the listener given at construction.
 */
package com.quadevio.opennote.dialog.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.TrashNoteAdapter;
import com.quadevio.opennote.callback.OnAllNoteAdapterListener;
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
import com.quadevio.opennote.databinding.DialogTrashBinding;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.AlphaHelper;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the header and toolbar views and as the item listener for the
 * adapter, so onClick and onItemClick read and change the same listData and header state.
 */
public class DialogTrash extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    /**
     * Assigned inside onCreateDialog, so it is null until the dialog is created and every init
     * method relies on that assignment having run first.
     */
    private Activity activity;
    private DialogTrashBinding binding;
    private ImageView ivLeft;
    /**
     * Rebuilt from scratch by each initData call; the adapter is handed this same list, so index i
     * here matches adapter position i.
     */
    private ArrayList<NoteInfo> listData;
    private TrashNoteAdapter adapter;
    /**
     * Never changed in this class; it is passed unchanged to every getAllInTrash query.
     */
    private int categoryId = 0;
    /**
     * When true the list is sorted by date, when false alphabetically; the sort icon and label
     * follow the same flag.
     */
    private boolean sortDate = true;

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
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Only stores the databases and the dismiss listener; no query runs until onCreateDialog.
     */
    public DialogTrash(
            NoteDB noteDB, CategoryDB categoryDB,
            NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub,
            NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw,
            NoteContentDBVoice noteContentDBVoice, NoteContentDBTimeline noteContentDBTimeline,
            NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile,
            OnAnyScreenActionListener onAnyScreenActionListener) {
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

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity field is assigned inside the call argument, so it is set before the layout
        // is inflated and before any init step uses it.
        Dialog dialog = DialogUtils.getNewDialog(activity = requireActivity());
        binding = DialogTrashBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Back is handled on the key-up event only, and returning true there stops the dialog's
        // own cancel handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Outside selection mode back acts like the header's left view; inside it,
                    // back leaves selection mode instead of closing the dialog.
                    if (binding.headerSelected.getVisibility() == View.GONE) {
                        ivLeft.performClick();
                    } else {
                        binding.ivBackSelected.performClick();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        dialog.show();

        // initData needs the views from initUI, and initListener runs last, so no click can arrive
        // before listData and adapter exist.
        initUI();
        initTheme();
        initData();

        initListener();
        return dialog;
    }

    private void initUI() {
        ivLeft = binding.headerTrash.findViewById(R.id.iv_left);

        HeaderViewHelper.setup(activity, binding.header,
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        dismiss();
                    }
                }, getString(R.string.trash));

        // The empty-state image is a square half the screen width; on a 1080 px wide screen it
        // becomes 540 by 540 px.
        int size = ScreenUtils.getScreenWidth(activity) / 2;
        binding.ivEmpty.getLayoutParams().width = size;
        binding.ivEmpty.getLayoutParams().height = size;
        binding.ivEmpty.requestLayout();

        PhotoLoadHelper.loadPhoto(activity, R.drawable.img_empty, binding.ivEmpty, false);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundHeader(activity, binding.layoutTools);
        ThemeHelper.setBackgroundLine(activity, binding.viewSpace);

        ThemeHelper.setImageViewColor(activity, binding.ivBackSelected);
        ThemeHelper.setImageViewColor(activity, binding.ivSelectOption);

        ThemeHelper.setImageViewBlack(activity, binding.ivSort);
        ThemeHelper.setImageViewBlack(activity, binding.ivCategory);
        ThemeHelper.setImageViewBlack(activity, binding.ivSelectAll);

        ThemeHelper.setTextViewBlack(activity, binding.tvTitleSelected);
        ThemeHelper.setTextViewBlack(activity, binding.tvSort);
        ThemeHelper.setTextViewBlack(activity, binding.tvCategory);
        ThemeHelper.setTextViewBlack(activity, binding.tvSelectAll);

        ThemeHelper.setTextViewGray(activity, binding.tvEmpty);
    }

    /**
     * Reads the trash cursor row by row; for each note it gathers its checklist rows and
     * attachment count, then builds a NoteInfo. The counter i stops the loop after getCount rows
     * even if the cursor were never past the end.
     */
    private void initData() {
        listData = new ArrayList<>();

        Cursor cursor = noteDB.getAllInTrash(sortDate, categoryId);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast() && i < cursor.getCount()) {
                i++;

                // Column 0 is the note id as text; it keys every per-note query below.
                int noteId = Integer.parseInt(cursor.getString(0));

                // List checklist
                ArrayList<NoteContentInfoChecklist> list = new ArrayList<>();
                // Parent checklist rows are built with the second flag true and a parent id of 0,
                // and each one is followed at once by its sub rows. The list therefore comes out
                // flattened in parent-then-children order, for example parent A, A1, A2, parent B.
                Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(noteId);
                if (cursorChecklist.getCount() > 0) {
                    cursorChecklist.moveToFirst();
                    int j = 0;
                    while (!cursorChecklist.isAfterLast() && j < cursorChecklist.getCount()) {
                        j++;

                        int checklistId = Integer.parseInt(cursorChecklist.getString(0));
                        // A boolean column holds the string "1" for true, and any other text
                        // counts as false.
                        list.add(new NoteContentInfoChecklist(false, true, checklistId, noteId, 0,
                                cursorChecklist.getString(2), cursorChecklist.getString(3).equals("1"),
                                Long.parseLong(cursorChecklist.getString(4)), Long.parseLong(cursorChecklist.getString(5))));

                        Cursor cursorChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(checklistId);
                        if (cursorChecklistSub.getCount() > 0) {
                            cursorChecklistSub.moveToFirst();
                            int k = 0;
                            while (!cursorChecklistSub.isAfterLast() && k < cursorChecklistSub.getCount()) {
                                k++;

                                // Sub rows take their parent id from column 1 and use false for
                                // the second flag, which marks them apart from the parent rows
                                // above.
                                list.add(new NoteContentInfoChecklist(false, false,
                                        Integer.parseInt(cursorChecklistSub.getString(0)),
                                        noteId,
                                        Integer.parseInt(cursorChecklistSub.getString(1)),
                                        cursorChecklistSub.getString(2),
                                        cursorChecklistSub.getString(3).equals("1"),
                                        Long.parseLong(cursorChecklistSub.getString(4)),
                                        Long.parseLong(cursorChecklistSub.getString(5))));

                                cursorChecklistSub.moveToNext();
                            }
                        }
                        // Each sub cursor is closed inside the parent loop, so only one sub cursor
                        // is open at a time.
                        cursorChecklistSub.close();

                        cursorChecklist.moveToNext();
                    }
                }
                cursorChecklist.close();

                // Adds the rows from six attachment tables; a note with 2 images and 1 voice clip
                // gets 3.
                int countAttachment = noteContentDBImage.getCount(noteId)
                        + noteContentDBDraw.getCount(noteId)
                        + noteContentDBVoice.getCount(noteId)
                        + noteContentDBTimeline.getCount(noteId)
                        + noteContentDBAccount.getCount(noteId)
                        + noteContentDBSmallFile.getCount(noteId);

                // Columns 11 and 12 are each read twice: once formatted by DateTimeUtils for
                // display and once as the raw long value. The final false means every note starts
                // unselected.
                NoteInfo model = new NoteInfo(list,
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
                        countAttachment,
                        false);
                listData.add(model);

                cursor.moveToNext();
            }

            // A non-empty result hides the empty view and enables ivCategory, because its handler
            // deletes every trashed note and needs at least one.
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.ivCategory.setEnabled(true);
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            binding.ivCategory.setEnabled(false);
        }
        cursor.close();

        // Runs in both branches, after ivCategory's enabled state has been set for this load.
        AlphaHelper.setAlpha(binding.ivCategory);

        // Every reload creates a new adapter, so selection flags from before the reload are gone;
        // the adapter also gets the databases it needs for its own item actions.
        adapter = new TrashNoteAdapter(activity,
                getResources().getDimensionPixelSize(R.dimen.margin_normal), listData,
                noteDB,
                noteContentDBChecklist, noteContentDBChecklistSub,
                noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                noteContentDBAccount, noteContentDBSmallFile,
                new OnAllNoteAdapterListener() {
                    @Override
                    public void onSelect(int size) {
                        handleSelect(size);
                    }

                    @Override
                    public void onEmpty() {
                        // Only shows the empty view; ivCategory keeps its enabled state until the
                        // next initData.
                        binding.layoutEmpty.setVisibility(View.VISIBLE);
                    }
                });
        adapter.setOnItemClickListener(this);

        // View mode 1 gives a single-column list; any other value gives a two-column staggered
        // grid.
        if (UIController.viewMode(activity) == 1) {
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        binding.rv.setAdapter(adapter);
    }

    private void initListener() {
        binding.ivBackSelected.setOnClickListener(this);
        binding.ivSelectOption.setOnClickListener(this);
        binding.layoutSort.setOnClickListener(this);
        binding.ivCategory.setOnClickListener(this);
        binding.layoutSelectAll.setOnClickListener(this);
    }

    /**
     * A positive count switches to the selection header with the count in the title, for example 3
     * formatted into s_selected, and swaps the sort/filter bar for select-all. Zero hands off to
     * hideHeaderSelected.
     */
    private void handleSelect(int size) {
        if (size > 0) {
            binding.headerTrash.setVisibility(View.GONE);
            binding.headerSelected.setVisibility(View.VISIBLE);

            binding.tvTitleSelected.setText(String.format(getString(R.string.s_selected), size));

            binding.layoutSortFilter.setVisibility(View.GONE);
            binding.layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            hideHeaderSelected();
        }
    }

    /**
     * Acts only while the selection header is visible, so calling it again when already out of
     * selection mode does nothing.
     */
    private void hideHeaderSelected() {
        if (binding.headerSelected.getVisibility() == View.VISIBLE) {
            binding.headerTrash.setVisibility(View.VISIBLE);
            binding.headerSelected.setVisibility(View.GONE);

            binding.layoutSortFilter.setVisibility(View.VISIBLE);
            binding.layoutSelectAll.setVisibility(View.GONE);
        }
    }

    /**
     * Handles one selected note per call: it restores it (clears its trash flag) or deletes it
     * permanently, removes it from the list and the adapter, then recurses and breaks. The next
     * call rescans from index 0, so removals never leave the loop with stale indices. With notes
     * selected at indexes 1 and 3, the first call removes index 1, the nested call finds the
     * former index 3 at index 2, and the next call finds none.
     */
    private void handleSelected(boolean isRestore) {
        for (int i = 0; i < listData.size(); i++) {
            NoteInfo model = listData.get(i);
            if (model.selected()) {
                int noteId = model.id();

                if (isRestore) {
                    noteDB.updateIsTrash(activity, noteId, false);
                } else {
                    NoteHelper.deleteNotePermanently(activity, noteId, noteDB,
                            noteContentDBChecklist, noteContentDBChecklistSub,
                            noteContentDBImage, noteContentDBDraw, noteContentDBVoice,
                            noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile,
                            null);
                }
                listData.remove(i);
                adapter.notifyItemRemoved(i);

                handleSelected(isRestore);
                break;
            }
        }

        // This tail runs once for every level of the recursion; at that point the selected count
        // is already 0, so each level leaves selection mode and shows the empty view if no notes
        // remain.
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
     * Linear scan of listData; returns 0 for an empty list.
     */
    private int getCountSelected() {
        int count = 0;
        for (int i = 0; i < listData.size(); i++) {
            NoteInfo noteInfo = listData.get(i);
            if (noteInfo.selected()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick(View view) {
        // Clears every selection flag, refreshing only the rows that changed, then leaves
        // selection mode in the header and in the adapter.
        if (view.getId() == R.id.iv_back_selected) {
            AnimationHelper.setAnimationClick(view);

            for (int i = 0; i < listData.size(); i++) {
                NoteInfo model = listData.get(i);
                if (model.selected()) {
                    model.selected(false);
                    adapter.notifyItemChanged(i);
                }
            }

            hideHeaderSelected();
            adapter.unselect();
        } else if (view.getId() == R.id.iv_select_option) {
            AnimationHelper.setAnimationClick(view);

            // The options popup is placed below the header, with its top padding set to the
            // header's current height.
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(4);
            popupMenu.setPaddingTop(binding.header.getHeight());
            popupMenu.setTransparent();

            popupMenu.addAction(R.drawable.ic_reset, getString(R.string.restore), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleSelected(true);
                }
            });

            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts the selection when the menu item is tapped, and uses the plural
                    // message only for more than one note, with the count passed as a string.
                    int countSelected = getCountSelected();
                    String message = countSelected > 1 ? String.format(getString(R.string.on_confirm_delete_s_notes_permanently), countSelected + "")
                            : getString(R.string.on_confirm_delete_note_permanently);

                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(message,
                            activity.getString(R.string.cancel), activity.getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The confirmation popup is closed before the deletion runs.
                                    popupView.dismiss();

                                    handleSelected(false);
                                }
                            });
                }
            });
            popupMenu.show();
        } else if (view.getId() == R.id.layout_sort) {
            // Flips the sort order, updates the icon and label to match, and reloads the whole
            // list from the database.
            sortDate = !sortDate;
            binding.ivSort.setImageResource(sortDate ? R.drawable.ic_sort_longer : R.drawable.ic_sort_az);
            binding.tvSort.setText(getString(sortDate ? R.string.date : R.string.alphabet));

            initData();
        } else if (view.getId() == R.id.iv_category) {
            // The message count comes from getCountInTrash, while the deletion below walks a fresh
            // getAllInTrash query with the current categoryId.
            int count = noteDB.getCountInTrash();
            String message = count > 1 ? String.format(getString(R.string.on_confirm_delete_s_notes_permanently), count + "")
                    : getString(R.string.on_confirm_delete_note_permanently);

            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(message,
                    activity.getString(R.string.cancel), activity.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupView.dismiss();

                            // Each trashed note is deleted permanently as its row is read;
                            // afterwards initData reloads, finds no rows and shows the empty view
                            // with ivCategory disabled.
                            Cursor cursor = noteDB.getAllInTrash(sortDate, categoryId);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int i = 0;
                                while (!cursor.isAfterLast() && i < cursor.getCount()) {
                                    i++;

                                    int noteId = Integer.parseInt(cursor.getString(0));
                                    NoteHelper.deleteNotePermanently(activity, noteId, noteDB,
                                            noteContentDBChecklist, noteContentDBChecklistSub,
                                            noteContentDBImage, noteContentDBDraw, noteContentDBVoice,
                                            noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile,
                                            null);

                                    cursor.moveToNext();
                                }
                            }
                            cursor.close();

                            initData();
                        }
                    });
        } else if (view.getId() == R.id.layout_select_all) {
            // If every note is already selected this acts as deselect-all by clicking
            // ivBackSelected. An empty list also takes this branch, since 0 equals 0.
            if (getCountSelected() == listData.size()) {
                binding.ivSelectAll.setImageResource(R.drawable.ic_checkbox);

                binding.ivBackSelected.performClick();
            } else {
                binding.ivSelectAll.setImageResource(R.drawable.ic_checkbox_checked);

                // Marks only the notes not yet selected and refreshes those rows, then reports the
                // full list size as the selected count.
                for (int i = 0; i < listData.size(); i++) {
                    NoteInfo noteInfo = listData.get(i);
                    if (!noteInfo.selected()) {
                        noteInfo.selected(true);
                        adapter.notifyItemChanged(i);
                    }
                }

                handleSelect(listData.size());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Outside selection mode a tap opens the item's options; inside it, a tap toggles that
        // note's selection.
        if (binding.headerSelected.getVisibility() == View.GONE) {
            adapter.showItemOptions(view, position);
        } else {
            NoteInfo noteInfo = listData.get(position);
            noteInfo.selected(!noteInfo.selected());
            adapter.notifyItemChanged(position);

            int countSelected = getCountSelected();
            // The adapter is told only when the count reaches 0 or 1, which is when selection mode
            // begins or ends; going from 2 to 3 selected does not call it.
            if (countSelected == 0 || countSelected == 1) {
                adapter.select(countSelected > 0);
            }

            // The select-all checkbox is checked only when every note is selected.
            binding.ivSelectAll.setImageResource(countSelected == listData.size() ? R.drawable.ic_checkbox_checked
                    : R.drawable.ic_checkbox);

            // A count of 0 here leaves selection mode, so deselecting the last note restores the
            // normal header.
            handleSelect(countSelected);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Long press leaves the selection to the adapter; the dialog learns of it through the
        // onSelect callback.
        adapter.selectItem(listData.get(position), position);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // The listener is notified before the fragment's own dismiss handling runs.
        onAnyScreenActionListener.onDismiss();

        super.onDismiss(dialogInterface);
    }
}
