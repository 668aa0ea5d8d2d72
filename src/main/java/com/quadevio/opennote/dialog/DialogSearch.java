/*
 * Shows a full-screen dialog that searches notes by typed or spoken text, creation-date range,
 * categories and content features, and opens a chosen result for editing. Every keystroke or
 * filter change calls initData, which queries NoteDB, turns each row into a NoteInfo through
 * addNoteItem, drops rows that lack a required content type, and then rebuilds the adapter from
 * the fresh list and the current filter state. The adapter reports filter taps back through
 * OnSearchNoteAdapterListener, whose callbacks change the shared filter fields and run initData
 * again. Changes made in the opened note dialog are checked against the active filters and patched
 * into listData in place.
 */
package com.quadevio.opennote.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.SearchNoteAdapter;
import com.quadevio.opennote.callback.OnDuplicateNoteListener;
import com.quadevio.opennote.callback.OnNoteScreenListener;
import com.quadevio.opennote.callback.OnSearchNoteAdapterListener;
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
import com.quadevio.opennote.databinding.DialogSearchBinding;
import com.quadevio.opennote.dialog.createnote.DialogCreateNote;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.ToastHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Hosts the search UI as a DialogFragment and is the click target both for its header icons and
 * for result rows of the adapter.
 */
public class DialogSearch extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    private DialogSearchBinding binding;
    private Activity activity;
    /**
     * Rebuilt on every query, and index 0 always holds an empty NoteInfo, so real results start at
     * index 1 and clicks on position 0 are ignored.
     */
    private ArrayList<NoteInfo> listData;
    /**
     * Selected category ids; each id is toggled in or out, so the list never holds duplicates.
     */
    private final ArrayList<Integer> listCategory = new ArrayList<>();
    /**
     * Selected feature ids, toggled the same way as categories; ids 2 to 8 each require one
     * content table to hold rows for the note.
     */
    private final ArrayList<Integer> listFeature = new ArrayList<>();
    private SearchNoteAdapter adapter;
    /**
     * Matches the voice recognizer result in onActivityResult with the request made from the mic
     * click.
     */
    private final int requestCodeVoice = 1;
    /**
     * A pair of 0 and 0 means no date bound. initData sets the pair, and onUpdateNote reads it to
     * decide whether an edited note still belongs in the results.
     */
    private long startTime = 0, endTime = 0;
    /**
     * 0 means no date filter; 1, 2, 3 and any other value choose progressively wider ranges in
     * initData.
     */
    private int filterTime = 0;
    /**
     * Passed to noteDB.search as the sort flag and flipped by onClickSort.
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
     * Only stores the database helpers and the listener; views exist only after onCreateDialog
     * inflates the binding.
     */
    public DialogSearch(NoteDB noteDB, CategoryDB categoryDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub, NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice, NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile, OnAnyScreenActionListener onAnyScreenActionListener) {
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
        // The dialog is shown before the binding is used, and the init calls that follow all read
        // views from binding.
        Dialog dialog = DialogUtils.getNewDialog(activity);
        if (dialog.getWindow() != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        binding = DialogSearchBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // Order matters: the first initData runs before the TextWatcher is attached, so the
        // initial load is the only call with textChange false that does not come from a filter
        // change.
        initTheme();
        initData(false);
        initListener();

        return dialog;
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setEditText(activity, binding.etSearch);
        ThemeHelper.setBackgroundFill(activity, binding.etSearch);
        int generalPadding = getResources().getDimensionPixelSize(R.dimen.padding_normal_half);
        // The right padding of 52dp is wider than the others, so typed text stops that far short
        // of the field's right edge.
        binding.etSearch.setPadding(
                generalPadding,
                generalPadding,
                DPIUtils.dpToPx(activity, 52),
                generalPadding
        );
        ThemeHelper.setImageViewColor(activity, binding.ivBack);
        ThemeHelper.setImageViewBlack(activity, binding.ivMic);
    }

    /**
     * textChange is true only when called from the TextWatcher and is passed on to the adapter
     * unchanged.
     */
    private void initData(boolean textChange) {
        listData = new ArrayList<>();
        listData.add(new NoteInfo());
        // With no date, category or feature filter and an empty query, no database search runs,
        // and the list keeps only the blank row at index 0.
        boolean defaultFilter = (filterTime == 0 && listCategory.isEmpty() && listFeature.isEmpty());
        if (!defaultFilter || !StringUtils.isStringNull(binding.etSearch.getText().toString())) {
            if (filterTime == 0) {
                startTime = 0;
                endTime = 0;
            } else {
                // Each range is now minus a fixed span, snapped to whole local days below:
                // 86400000 ms is 24 hours, 518400000 is 6 days, 1209600000 is 14 days and
                // 2505600000 is 29 days.
                long dateStart = 0, dateEnd = 0;
                // filterTime 1 uses the same moment for start and end, so the range is the whole
                // calendar day before today, from 00:00:00 to 23:59:59.
                if (filterTime == 1) {
                    dateStart = System.currentTimeMillis() - 86400000L;
                    dateEnd = dateStart;
                } else if (filterTime == 2) {
                    // For a current day D this gives midnight of D minus 6 through 23:59:59 of D,
                    // seven calendar days; filterTime 3 gives fifteen days and any other value
                    // gives thirty.
                    dateStart = System.currentTimeMillis() - 518400000L;
                    dateEnd = System.currentTimeMillis();
                } else if (filterTime == 3) {
                    dateStart = System.currentTimeMillis() - 1209600000L;
                    dateEnd = System.currentTimeMillis();
                } else {
                    dateStart = System.currentTimeMillis() - 2505600000L;
                    dateEnd = System.currentTimeMillis();
                }
                // The moments are formatted as day, month and year in the default time zone, then
                // reassembled as year/month/day with a fixed time, so the bounds fall on local
                // midnight and on the last second of the day.
                String[] dateFormatStart = new SimpleDateFormat("dd/MM/yyyy").format(new Date(dateStart)).split("/");
                String[] dateFormatEnd = new SimpleDateFormat("dd/MM/yyyy").format(new Date(dateEnd)).split("/");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    startTime = sdf.parse(Integer.parseInt(dateFormatStart[2]) + "/" + com.quadevio.opennote.util.StringUtils.pad(Integer.parseInt(dateFormatStart[1])) + "/" + com.quadevio.opennote.util.StringUtils.pad(Integer.parseInt(dateFormatStart[0])) + " 00:00:00").getTime();
                    endTime = sdf.parse(Integer.parseInt(dateFormatEnd[2]) + "/" + com.quadevio.opennote.util.StringUtils.pad(Integer.parseInt(dateFormatEnd[1])) + "/" + com.quadevio.opennote.util.StringUtils.pad(Integer.parseInt(dateFormatEnd[0])) + " 23:59:59").getTime();
                } catch (ParseException e) {
                    // A parse failure here is turned into an unchecked exception, so it is not
                    // handled by this dialog.
                    throw new RuntimeException(e);
                }
            }
            // The query passes along text, categories, features, sort flag and date bounds;
            // content-feature checks that need other tables are done row by row below.
            Cursor responseNote = noteDB.search(sortDate, listCategory, listFeature, binding.etSearch.getText().toString(), startTime, endTime);
            if (responseNote.getCount() > 0) {
                responseNote.moveToFirst();
                int i = 0;
                // The counter stops the loop after getCount rows even if isAfterLast were never
                // reached.
                while (!responseNote.isAfterLast() && i < responseNote.getCount()) {
                    i++;
                    int noteId = Integer.parseInt(responseNote.getString(0));
                    // No feature filter, or a filter made of id 0 alone, keeps every returned row
                    // without checking content tables.
                    if (listFeature.isEmpty() || (listFeature.size() == 1 && listFeature.contains(0))) {
                        addNoteItem(responseNote, noteId);
                    } else {
                        // Drop notes lacking any of the selected content features
                        NoteInfo addedNote = addNoteItem(responseNote, noteId);
                        // All seven tables are queried for every row, even for features that are
                        // not selected.
                        boolean contentChecklist = noteContentDBChecklist.contain(noteId);
                        boolean contentImage = noteContentDBImage.contain(noteId);
                        boolean contentDraw = noteContentDBDraw.contain(noteId);
                        boolean contentVoice = noteContentDBVoice.contain(noteId);
                        boolean contentTimeline = noteContentDBTimeline.contain(noteId);
                        boolean contentAccount = noteContentDBAccount.contain(noteId);
                        boolean contentSmallFile = noteContentDBSmallFile.contain(noteId);
                        if ((listFeature.contains(2) && !contentChecklist) ||
                                (listFeature.contains(3) && !contentImage) ||
                                (listFeature.contains(4) && !contentDraw) ||
                                (listFeature.contains(5) && !contentVoice) ||
                                (listFeature.contains(6) && !contentTimeline) ||
                                (listFeature.contains(7) && !contentAccount) ||
                                (listFeature.contains(8) && !contentSmallFile))
                            listData.remove(addedNote);
                    }
                    responseNote.moveToNext();
                }
            }
            // Closed on both paths, including when the cursor is empty.
            responseNote.close();
        }
        // The adapter is rebuilt instead of notified, so it always receives the current filter
        // values together with the new list.
        initAdapter(textChange);
    }

    /**
     * Reads the note row at the cursor's current position, builds its checklist and content count,
     * and appends the result to listData. The NoteInfo is returned so initData can remove it
     * again.
     */
    private NoteInfo addNoteItem(Cursor responseNote, int noteId) {
        ArrayList<NoteContentInfoChecklist> contentChecklist = new ArrayList<>();
        // Checklist items come oldest first. Each top-level item is added with the second flag
        // true and parent id 0 and is followed at once by its sub-items, so the flat list keeps
        // each group together.
        Cursor responseNoteContent = noteContentDBChecklist.getAllOlderFirst(noteId);
        if (responseNoteContent.getCount() > 0) {
            responseNoteContent.moveToFirst();
            int i = 0;
            while (!responseNoteContent.isAfterLast() && i < responseNoteContent.getCount()) {
                i++;
                int noteContentId = Integer.parseInt(responseNoteContent.getString(0));
                contentChecklist.add(new NoteContentInfoChecklist(
                        false,
                        true,
                        noteContentId,
                        noteId,
                        0,
                        responseNoteContent.getString(2),
                        responseNoteContent.getString(3).equals("1"),
                        Long.parseLong(responseNoteContent.getString(4)),
                        Long.parseLong(responseNoteContent.getString(5))
                ));

                // The sub-items are looked up by the parent checklist id; column 1 of each sub row
                // is passed as the parent reference.
                Cursor responseNoteContentSub = noteContentDBChecklistSub.getAllOlderFirst(noteContentId);
                if (responseNoteContentSub.getCount() > 0) {
                    responseNoteContentSub.moveToFirst();
                    int j = 0;
                    while (!responseNoteContentSub.isAfterLast() && j < responseNoteContentSub.getCount()) {
                        j++;
                        contentChecklist.add(new NoteContentInfoChecklist(
                                false,
                                false,
                                Integer.parseInt(responseNoteContentSub.getString(0)),
                                noteId,
                                Integer.parseInt(responseNoteContentSub.getString(1)),
                                responseNoteContentSub.getString(2),
                                responseNoteContentSub.getString(3).equals("1"),
                                Long.parseLong(responseNoteContentSub.getString(4)),
                                Long.parseLong(responseNoteContentSub.getString(5))
                        ));
                        responseNoteContentSub.moveToNext();
                    }
                }
                // Closed whether or not it had rows, before the outer cursor moves on.
                responseNoteContentSub.close();
                responseNoteContent.moveToNext();
            }
        }
        responseNoteContent.close();
        // Counts rows from the six non-checklist content tables; checklist items are carried in
        // the list and are not in this total.
        int totalNoteContent = noteContentDBImage.getCount(noteId) + noteContentDBDraw.getCount(noteId) + noteContentDBVoice.getCount(noteId) + noteContentDBTimeline.getCount(noteId) + noteContentDBAccount.getCount(noteId) + noteContentDBSmallFile.getCount(noteId);
        NoteInfo noteInfo = new NoteInfo(
                contentChecklist,
                noteId,
                Integer.parseInt(responseNote.getString(1)),
                responseNote.getString(2),
                responseNote.getString(3),
                responseNote.getString(4),
                responseNote.getString(5),
                Long.parseLong(responseNote.getString(6)),
                Integer.parseInt(responseNote.getString(7)),
                responseNote.getString(8).equals("1"),
                DateTimeUtils.getDateTime(activity, Long.parseLong(responseNote.getString(11))),
                DateTimeUtils.getDateTime(activity, Long.parseLong(responseNote.getString(12))),
                Long.parseLong(responseNote.getString(11)),
                Long.parseLong(responseNote.getString(12)),
                totalNoteContent,
                false
        );
        listData.add(noteInfo);

        return noteInfo;
    }

    private void initListener() {
        binding.ivBack.setOnClickListener(this);
        binding.ivMic.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke repeats the whole query and the adapter rebuild; a voice result
                // set by onActivityResult also comes through here.
                initData(true);
            }
        });
        binding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Starting a drag hides the keyboard so it does not cover the results while
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardHelper.hide(activity, binding.etSearch);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Creates a new adapter every time, and the adapter's callbacks close over this dialog's
     * filter fields.
     */
    private void initAdapter(boolean textChange) {
        adapter = new SearchNoteAdapter(
                activity,
                getChildFragmentManager(),
                getResources().getDimensionPixelSize(R.dimen.margin_normal),
                listData,
                listCategory,
                listFeature,
                noteDB,
                categoryDB,
                binding.etSearch.getText().toString(),
                filterTime,
                sortDate,
                textChange,
                new OnSearchNoteAdapterListener() {
                    @Override
                    public void onHideKeyboard() {
                        KeyboardHelper.hide(activity, binding.etSearch);
                    }

                    @Override
                    public void onFilterTime(int time) {
                        // Every filter callback hides the keyboard first and then calls
                        // initData(false) after changing the state.
                        KeyboardHelper.hide(activity, binding.etSearch);
                        filterTime = time;
                        initData(false);
                    }

                    @Override
                    public void onSelectCategory(int categoryId) {
                        KeyboardHelper.hide(activity, binding.etSearch);
                        if (listCategory.contains(categoryId)) {
                            // Removes by index inside the loop, because calling remove with an int
                            // id would remove by position instead of by value.
                            for (int i = 0; i < listCategory.size(); i++) {
                                if (listCategory.get(i) == categoryId) {
                                    listCategory.remove(i);
                                    break;
                                }
                            }
                        } else {
                            listCategory.add(categoryId);
                        }
                        initData(false);
                    }

                    @Override
                    public void onSelectFeature(int id) {
                        KeyboardHelper.hide(activity, binding.etSearch);
                        if (listFeature.contains(id)) {
                            for (int i = 0; i < listFeature.size(); i++) {
                                if (listFeature.get(i) == id) {
                                    listFeature.remove(i);
                                    break;
                                }
                            }
                        } else {
                            listFeature.add(id);
                        }
                        initData(false);
                    }

                    @Override
                    public void onClickSort() {
                        KeyboardHelper.hide(activity, binding.etSearch);
                        sortDate = !sortDate;
                        initData(false);
                    }
                }
        );
        adapter.setOnItemClickListener(this);
        // View mode 1 shows a single-column list; any other mode shows a two-column staggered
        // grid.
        if (UIController.viewMode(activity) == 1) {
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The first recognized phrase replaces the search text, which starts a search through the
        // TextWatcher; an OK result with no phrases shows a general error toast.
        if (requestCode == requestCodeVoice && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && !result.isEmpty()) {
                binding.etSearch.setText(result.get(0));
            } else {
                ToastHelper.toastErrorGeneral(activity);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        } else if (v.getId() == R.id.iv_mic) {
            AnimationHelper.setAnimationClick(v);
            // Free-form speech recognition, with the app name as prompt; the answer arrives in
            // onActivityResult under requestCodeVoice.
            Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            voice.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
            startActivityForResult(voice, requestCodeVoice);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the blank row; the helper check keeps a second note dialog from opening
        // while one with the same tag is present.
        if (position > 0 && DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogCreateNote.class.getSimpleName())) {
            DialogCreateNote dialogCreateNote = new DialogCreateNote(
                    listData.get(position),
                    false,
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
                        public void onUpdateNote(NoteInfo noteInfo) {
                            // The edited note stays in the results only if it passes the date
                            // bounds on its creation time, is not locked and is in a selected
                            // category (or none is selected); otherwise it is removed as if
                            // deleted.
                            if ((startTime == 0 && endTime == 0) || (noteInfo.timeCreateLong() >= startTime && noteInfo.timeCreateLong() <= endTime)) {
                                if (!noteInfo.lock()) {
                                    if (listCategory.isEmpty() || (!listCategory.isEmpty() && listCategory.contains(noteInfo.categoryId()))) {
                                        listData.set(position, noteInfo);
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        onDeleteNote();
                                    }
                                } else {
                                    onDeleteNote();
                                }
                            } else {
                                onDeleteNote();
                            }
                        }

                        @Override
                        public void onDuplicateNote(NoteInfo noteInfo) {
                            // A duplicate is placed just below the blank row only if it is
                            // unlocked and matches the category filter. Row 0 is then refreshed
                            // and the list scrolls to the new row.
                            NoteHelper.duplicateNote(
                                    activity,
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
                                        public void onSuccessful(NoteInfo duplicateNote) {
                                            if (!duplicateNote.lock()) {
                                                if (listCategory.isEmpty() || (!listCategory.isEmpty() && listCategory.contains(duplicateNote.categoryId()))) {
                                                    listData.add(1, duplicateNote);
                                                    adapter.notifyItemInserted(1);
                                                    binding.rv.smoothScrollToPosition(1);
                                                    adapter.notifyItemChanged(0);
                                                }
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onDeleteNote() {
                            // Removes at the position captured when the item was clicked and
                            // refreshes row 0 with it.
                            listData.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemChanged(0);
                        }

                        @Override
                        public void onCreateNote(NoteInfo noteInfo) {
                        }
                    }
            );
            dialogCreateNote.show(getChildFragmentManager(), DialogCreateNote.class.getSimpleName());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told first, then the base class finishes dismissing the dialog.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
