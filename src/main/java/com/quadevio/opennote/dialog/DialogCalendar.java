/*
 * Shows the notes created within one selected day, starting with the current local day, and lets
 * the user create, open, update, duplicate or delete them from that list. onCreateDialog works out
 * the day's bounds, then runs initUI, initTheme and initData in that order. initData queries the
 * notes in that range, rebuilds each note's checklist and a count of its other content, and fills
 * listData behind the header entry. The adapter reports day changes, which replace the bounds and
 * rerun initData. The note dialog's callbacks edit listData in place and notify the adapter at the
 * matching position.
 */
package com.quadevio.opennote.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.CalendarNoteAdapter;
import com.quadevio.opennote.callback.OnCalendarNoteAdapterListener;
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
import com.quadevio.opennote.databinding.DialogCalendarBinding;
import com.quadevio.opennote.dialog.createnote.DialogCreateNote;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.StringUtils;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the adapter's item click listener, so taps on list rows arrive in
 * onItemClick with positions that index listData directly.
 */
public class DialogCalendar extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    private DialogCalendarBinding binding;
    /**
     * Inclusive bounds, in milliseconds, of the day being shown: local 00:00:00 and 23:59:59. The
     * query in initData, the range check in insertNoteToAdapter and the create button all read
     * them.
     */
    private long startTime, endTime;
    private CalendarNoteAdapter adapter;
    /**
     * Set only by the create button: the selected day's date joined to the current clock time,
     * then handed to DialogCreateNote as the new note's time.
     */
    private long createTime;
    /**
     * The adapter receives this same list object, so each add, set or remove here is followed by a
     * notify call for the same index.
     */
    private final ArrayList<NoteInfo> listData = new ArrayList<>();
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
     * Only stores the database accessors and the listener. They are passed on unchanged to
     * DialogCreateNote and NoteHelper.duplicateNote, and the listener is called when the dialog is
     * dismissed.
     */
    public DialogCalendar(NoteDB noteDB,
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
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        if (dialog.getWindow() != null) {
            // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when a soft
            // keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        binding = DialogCalendarBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // Formats the current time as dd/MM/yyyy in the default time zone and splits it, giving
        // day, month and year in parts 0, 1 and 2.
        String[] dateParts = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis())).split("/");
        try {
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Reorders the parts into yyyy/MM/dd with a midnight time and parses them in the same
            // default zone, giving the first millisecond of the local day.
            startTime = dateTimeFormat.parse(Integer.parseInt(dateParts[2]) + "/" + StringUtils.pad(Integer.parseInt(dateParts[1])) + "/" + StringUtils.pad(Integer.parseInt(dateParts[0])) + " 00:00:00").getTime();
            // The upper bound is 23:59:59 with zero milliseconds, so the inclusive range ends at
            // that exact millisecond of the day.
            endTime = dateTimeFormat.parse(Integer.parseInt(dateParts[2]) + "/" + StringUtils.pad(Integer.parseInt(dateParts[1])) + "/" + StringUtils.pad(Integer.parseInt(dateParts[0])) + " 23:59:59").getTime();
        } catch (ParseException e) {
            // A parse failure becomes an unchecked exception, so dialog creation stops rather than
            // continuing with unset bounds.
            throw new RuntimeException(e);
        }

        // initUI and initData read activity and binding, so they must run after both are assigned
        // above; initData also needs startTime and endTime.
        initUI();
        initTheme();
        initData();
        return dialog;
    }

    private void initUI() {
        // The left icon dismisses the dialog, which leads to onDismiss and the outer listener. The
        // right icon opens the note dialog in create mode. The header title comes from
        // R.string.calendar.
        HeaderViewHelper.setup(activity, binding.header,
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        DialogCalendar.this.dismiss();
                    }
                },
                R.drawable.ic_circle_plus_fill, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        // Takes only the date of startTime and only the clock time of now, so a
                        // note created while viewing day D at 14:05:30 is stamped D 14:05:30,
                        // which lies inside D's range.
                        String[] dateParts = new SimpleDateFormat("dd/MM/yyyy").format(new Date(startTime)).split("/");
                        String[] timeParts = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())).split(":");
                        try {
                            createTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2] + " " + timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2]).getTime();
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }

                        // The tag checked here is the same tag used by show below, so the check
                        // and the show refer to the same fragment.
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogCreateNote")) {
                            // Passing null plus createTime opens the create form; onItemClick
                            // instead passes an existing NoteInfo to open it for editing.
                            new DialogCreateNote(null,
                                    createTime,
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
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onCreateNote(NoteInfo noteInfo) {
                                            // The new note appears only if insertNoteToAdapter
                                            // accepts it: unlocked and created within the shown
                                            // day.
                                            insertNoteToAdapter(noteInfo);
                                        }

                                        @Override
                                        public void onUpdateNote(NoteInfo noteInfo) {

                                        }

                                        @Override
                                        public void onDuplicateNote(NoteInfo noteInfo) {
                                            // NoteHelper writes the copy through the same database
                                            // accessors; the copy reaches the list through the
                                            // same filter as a new note.
                                            NoteHelper.duplicateNote(activity,
                                                    noteInfo,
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
                                                        public void onSuccessful(NoteInfo noteInfo) {
                                                            insertNoteToAdapter(noteInfo);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onDeleteNote() {
                                        }
                                    }).show(getChildFragmentManager(), "DialogCreateNote");
                        }
                    }
                }, getString(R.string.calendar));


        // Half the screen width is used for both sides, so the empty-state image is a square, such
        // as 540 by 540 px on a 1080 px wide screen.
        int size = ScreenUtils.getScreenWidth(activity) / 2;
        binding.ivEmpty.getLayoutParams().width = size;
        binding.ivEmpty.getLayoutParams().height = size;
        binding.ivEmpty.requestLayout();
        PhotoLoadHelper.loadPhoto(activity, R.drawable.img_empty, binding.ivEmpty, false);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setTextViewGray(activity, binding.tvEmpty);
    }

    /**
     * Rebuilds listData for the current startTime and endTime. It runs once from onCreateDialog
     * and again on every day change, reusing the same list and adapter.
     */
    private void initData() {
        // index 0 holds a placeholder item for the calendar header
        if (listData.isEmpty()) listData.add(new NoteInfo());
        // Clears the previous day's notes. The header entry survives because clearListData stops
        // at one element, and it is added only while the list is empty, so it is never duplicated.
        clearListData();

        // Each row's columns come as strings and are parsed below. Column 0 is the note id, which
        // keys every per-note query that follows.
        Cursor cursor = noteDB.getAll(startTime, endTime);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = 0;
            // The loop stops at the cursor's end or after getCount rows, whichever comes first;
            // the nested loops below use the same guard.
            while (!cursor.isAfterLast() && count < cursor.getCount()) {
                count++;
                int noteId = Integer.parseInt(cursor.getString(0));

                // Top-level checklist items and their sub-items share one flat list: each item is
                // followed directly by its sub-items, in the order the getAllOlderFirst queries
                // return them.
                ArrayList<NoteContentInfoChecklist> listNoteContentInfoChecklist = new ArrayList<>();
                Cursor cursorCheckList = noteContentDBChecklist.getAllOlderFirst(noteId);
                if (cursorCheckList.getCount() > 0) {
                    cursorCheckList.moveToFirst();
                    int countCl = 0;
                    while (!cursorCheckList.isAfterLast() && countCl < cursorCheckList.getCount()) {
                        countCl++;
                        int checkListId = Integer.parseInt(cursorCheckList.getString(0));
                        // A top-level entry has true as its second flag and 0 in the fifth
                        // argument. It counts as checked only when column 3 is exactly "1", and
                        // columns 4 and 5 are parsed as longs.
                        NoteContentInfoChecklist noteContentInfoChecklist = new NoteContentInfoChecklist(
                                false,
                                true,
                                checkListId,
                                noteId,
                                0,
                                cursorCheckList.getString(2),
                                cursorCheckList.getString(3).equals("1"),
                                Long.parseLong(cursorCheckList.getString(4)),
                                Long.parseLong(cursorCheckList.getString(5)));
                        listNoteContentInfoChecklist.add(noteContentInfoChecklist);

                        // Sub-items are queried by the checklist item's own id, not by the note
                        // id.
                        Cursor cursorCheckListSub = noteContentDBChecklistSub.getAllOlderFirst(checkListId);
                        if (cursorCheckListSub.getCount() > 0) {
                            cursorCheckListSub.moveToFirst();
                            int countClSub = 0;
                            while (!cursorCheckListSub.isAfterLast() && countClSub < cursorCheckListSub.getCount()) {
                                countClSub++;
                                // A sub-item has false as its second flag, and its column 1 is
                                // parsed into the argument where top-level entries pass 0.
                                NoteContentInfoChecklist noteContentInfoChecklistSub = new NoteContentInfoChecklist(
                                        false,
                                        false,
                                        Integer.parseInt(cursorCheckListSub.getString(0)),
                                        noteId,
                                        Integer.parseInt(cursorCheckListSub.getString(1)),
                                        cursorCheckListSub.getString(2),
                                        cursorCheckListSub.getString(3).equals("1"),
                                        Long.parseLong(cursorCheckListSub.getString(4)),
                                        Long.parseLong(cursorCheckListSub.getString(5)));
                                listNoteContentInfoChecklist.add(noteContentInfoChecklistSub);

                                cursorCheckListSub.moveToNext();
                            }
                        }
                        // Closed once per checklist item, including items whose sub-query returned
                        // no rows.
                        cursorCheckListSub.close();

                        cursorCheckList.moveToNext();
                    }
                }
                cursorCheckList.close();

                // Adds up the rows from the six non-checklist content tables for this note.
                // Checklist items are not counted here; they are carried in the list instead.
                int countContent = noteContentDBImage.getCount(noteId) +
                        noteContentDBDraw.getCount(noteId) +
                        noteContentDBVoice.getCount(noteId) +
                        noteContentDBTimeline.getCount(noteId) +
                        noteContentDBAccount.getCount(noteId) +
                        noteContentDBSmallFile.getCount(noteId);
                // Columns 11 and 12 are each used twice, once formatted through DateTimeUtils and
                // once as the raw long. Column 8 becomes true only for "1", and columns 9 and 10
                // are not read.
                NoteInfo noteInfo = new NoteInfo(listNoteContentInfoChecklist,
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
                        countContent,
                        false);

                listData.add(noteInfo);
                cursor.moveToNext();
            }

            // The empty layout is hidden when the query returned any rows and shown when it
            // returned none, before the adapter is notified.
            binding.layoutEmpty.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        }
        cursor.close();

        // The adapter is built once on the first run. Later runs only call notifyDataSetChanged,
        // because listData was changed in place.
        if (adapter == null) {
            adapter = new CalendarNoteAdapter(activity,
                    getChildFragmentManager(),
                    getResources().getDimensionPixelSize(R.dimen.margin_normal),
                    listData,
                    noteDB,
                    new OnCalendarNoteAdapterListener() {
                        @Override
                        public void onSelectedDayChange(long startTime, long endTime) {
                            DialogCalendar.this.startTime = startTime;
                            DialogCalendar.this.endTime = endTime;
                            initData();
                        }

                        @Override
                        public void onEmpty() {
                            // Lets the adapter show the empty state itself, independent of the
                            // checks in initData and onDeleteNote.
                            binding.layoutEmpty.setVisibility(View.VISIBLE);
                        }
                    });
            adapter.setOnItemClickListener(this);
            // A view mode of 1 gives a single-column list; any other value gives a two-column
            // vertical staggered grid.
            if (UIController.viewMode(activity) == 1) {
                binding.rv.setLayoutManager(new LinearLayoutManager(activity));
            } else {
                binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
            binding.rv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // removes every note but keeps the header placeholder at index 0
    private void clearListData() {
        // Removes index 1 and recurses until one element is left. For example, a size of 4 leads
        // to three removals and four calls in total.
        if (listData.size() > 1) {
            listData.remove(1);
            clearListData();
        }
    }

    private void insertNoteToAdapter(NoteInfo noteInfo) {
        // Notes that are locked or created outside startTime to endTime are left out of the list
        // without any notice.
        if (!noteInfo.lock() &&
                noteInfo.timeCreateLong() >= startTime &&
                noteInfo.timeCreateLong() <= endTime) {
            // Index 1 places the note directly after the header entry, so the most recently added
            // note shows first.
            listData.add(1, noteInfo);
            adapter.notifyItemInserted(1);
            binding.rv.smoothScrollToPosition(1);
            // Hides the empty state once a note is shown, because the list now has more than the
            // header entry.
            if (binding.layoutEmpty.getVisibility() == View.VISIBLE) {
                binding.layoutEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions index listData directly; position 0 is the header item and never opens a note.
        if (position > 0 && DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogCreateNote")) {
            // Edit mode: the note at this position is passed in, and the callbacks below use the
            // captured position to change the list.
            new DialogCreateNote(listData.get(position),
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
                        public void onDismiss() {
                        }

                        @Override
                        public void onCreateNote(NoteInfo noteInfo) {
                        }

                        @Override
                        public void onUpdateNote(NoteInfo noteInfo) {
                            // The updated note replaces the entry in place. A note that became
                            // locked is removed through onDeleteNote instead, because the list
                            // shows only unlocked notes.
                            if (!noteInfo.lock()) {
                                listData.set(position, noteInfo);
                                adapter.notifyItemChanged(position);
                            } else {
                                onDeleteNote();
                            }
                        }

                        @Override
                        public void onDuplicateNote(NoteInfo noteInfo) {
                            // The duplicate goes through insertNoteToAdapter, so it is placed at
                            // index 1 and not next to the note it was copied from.
                            NoteHelper.duplicateNote(activity,
                                    noteInfo,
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
                                        public void onSuccessful(NoteInfo noteInfo) {
                                            insertNoteToAdapter(noteInfo);
                                        }
                                    });
                        }

                        @Override
                        public void onDeleteNote() {
                            // After the removal, a list holding only the header entry, size 1 or
                            // less, brings back the empty state.
                            listData.remove(position);
                            adapter.notifyItemRemoved(position);
                            if (listData.size() <= 1) binding.layoutEmpty.setVisibility(View.VISIBLE);
                        }
                    }).show(getChildFragmentManager(), "DialogCreateNote");
        }
    }

    /**
     * Long presses on list items do nothing.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The outer listener is told before the fragment's own dismissal handling runs.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
