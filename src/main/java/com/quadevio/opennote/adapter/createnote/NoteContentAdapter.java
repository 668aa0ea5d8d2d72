/*
 * Runs a RecyclerView for one note editor. Position 0 is a header with the creation date and time,
 * the category, the subject and a rich-text body. Every later position is a checklist row: a main
 * task, a sub task, or an add button for either. Title and body HTML go out through
 * OnNoteContentAdapterListener, while dates, categories and tasks are written straight to NoteDB
 * and the two checklist DB helpers. The body is styled by an InputFilter, a TextWatcher and
 * onStyleChanged, which share the flags isEditing, isPreventFilter, isDeleting and isOptimizing to
 * decide when text passes through unstyled. Task rows pass completion between a main task and its
 * sub tasks and keep the add rows in step with the tasks that remain.
 */
package com.quadevio.opennote.adapter.createnote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.text.SpannableStringKt;
import androidx.core.text.SpannedStringKt;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.OnNoteContentAdapterListener;
import com.quadevio.opennote.callback.OnSelectCategoryListener;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.dialog.createnote.DialogCategory;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.model.CategoryInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.FontUtils;
import com.quadevio.opennote.util.StringUtils;
import com.quadevio.opennote.view.SelectionEditText;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

import org.jsoup.Jsoup;
import org.jsoup.helper.Consumer;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * Every row is a NoteContentInfo. The header reads its id, font, creation time, category, title
 * and content from item 0, and checklist rows read noteContentInfoChecklist() from their own item.
 */
public class NoteContentAdapter extends RecyclerView.Adapter<NoteContentAdapter.ViewHolder> {

    /**
     * Receives click and long-click positions from every holder; it may stay null, and then clicks
     * are ignored.
     */
    private OnItemClickListener onItemClickListener;

    private final Activity activity;

    /**
     * Hosts the category dialog.
     */
    private final FragmentManager fragmentManager;
    /**
     * Used only for its height, which is added to the time and category row's height and passed to
     * the category dialog.
     */
    private final View header;
    /**
     * Target of the time, category and task writes; the checklist helpers are handed it on each
     * call.
     */
    private final NoteDB noteDB;

    private final CategoryDB categoryDB;
    /**
     * Used only to stop scrolling when the body gains focus.
     */
    private final RecyclerView rv;

    /**
     * View type of position 0. Every other position gets the default type from the superclass and
     * the checklist layout.
     */
    private static final int HEADER_VIEW = 1;

    /**
     * Number of attachments shown in the header. The badge is hidden at 0, and the plural label is
     * used above 1.
     */
    private int countAttachment = 0;

    /**
     * Whether attachments are expanded; it only picks the header's up or down arrow.
     */
    private boolean showAttachment = false;

    /**
     * Default style for newly typed body text, read by the input filter through TextModel and
     * replaced by updateTextStyle when called with isDefault. A textSize of 16 adds no size tag,
     * and each 2 points away from it adds one big or small tag.
     */
    private boolean bold = false, italic = false, underline = false, strikethrough = false;
    private int textSize = 16;

    /**
     * Body field of the most recently created header holder, assigned in the ViewHolder
     * constructor. The filter, the body watcher and the public methods act on this field, not on a
     * holder's own view, and it is null until a header holder exists.
     */
    public SelectionEditText etText;
    /**
     * Database helpers for main and sub tasks; each write passes noteDB and the note id.
     */
    private final NoteContentDBChecklist noteContentDBChecklist;
    private final NoteContentDBChecklistSub noteContentDBChecklistSub;
    /**
     * True while onStyleChanged swaps the body text, so the filter accepts that text unchanged and
     * the selection listener does not hide the style box.
     */
    public boolean isEditing = false;
    /**
     * One-shot pass for the filter, armed before a rebind or a programmatic setText and cleared by
     * the next filter call.
     */
    public boolean isPreventFilter = false;
    /**
     * Rows shown by the adapter, shared with the caller and changed in place by the add and delete
     * clicks; index 0 is always read as the header.
     */
    private final ArrayList<NoteContentInfo> listData;
    /**
     * Receives title and body changes and the header's clicks. It is called without a null check,
     * so the caller must supply one.
     */
    private final OnNoteContentAdapterListener onNoteContentAdapterListener;

    /**
     * True while the body watcher replaces the text with its merged form, so the nested watcher
     * call caused by that setText returns early.
     */
    private boolean isOptimizing = false;
    /**
     * Set by the filter when text is removed or a range is replaced, and cleared on a plain
     * insertion. While it is set, the body watcher does not merge.
     */
    private boolean isDeleting = false;

    /**
     * Counts handled body changes; merging runs when the count is a multiple of 8. Starting at 1,
     * it reaches 8 after seven changes, so the eighth qualifying change merges. If the change at 8
     * does not qualify, the count moves to 9 and the next try comes at 16.
     */
    private int optimizingCounter = 1;

    /**
     * Only stores its arguments; nothing is bound until the RecyclerView asks.
     */
    public NoteContentAdapter(Activity activity,
                              FragmentManager fragmentManager,
                              View header,
                              NoteDB noteDB,
                              CategoryDB categoryDB,
                              RecyclerView rv,
                              NoteContentDBChecklist noteContentDBChecklist,
                              NoteContentDBChecklistSub noteContentDBChecklistSub,
                              ArrayList<NoteContentInfo> listData,
                              final OnNoteContentAdapterListener onNoteContentAdapterListener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.header = header;
        this.noteDB = noteDB;
        this.categoryDB = categoryDB;
        this.rv = rv;
        this.noteContentDBChecklist = noteContentDBChecklist;
        this.noteContentDBChecklistSub = noteContentDBChecklistSub;
        this.listData = listData;
        this.onNoteContentAdapterListener = onNoteContentAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so listData must hold the header item first even when
        // there are no tasks.
        if (position == 0) {
            return HEADER_VIEW;
        }

        // Returns 0 for every position after the header.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the header inflates the checklist layout, whose holder then has null
        // header fields, and the reverse holds for the header.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == HEADER_VIEW ? R.layout.item_note_content_header : R.layout.item_note_content_checklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Every bind, whether of the header or of a task row, arms the filter's one-shot pass.
        // Text arriving next in a non-empty body is then not restyled.
        isPreventFilter = true;

        final NoteContentInfo noteContentInfo = listData.get(position);
        // Row 0 is the header and holds the note's id and font for every row. An id of 0 means the
        // note has no stored row yet, and then the DB updates below are skipped. The header's date,
        // time and category pickers read the id when they fire: a new note gets it on its first
        // write, after this bind.
        final int noteId = listData.get(0).id();
        // The font of the whole note is taken from the header item and applied to the text fields
        // of both layouts.
        final int fontId = FontUtils.getFontResourceId(listData.get(0).font());

        switch (getItemViewType(position)) {

            case HEADER_VIEW:
                ThemeHelper.setBackgroundHeader(activity, viewHolder.layoutTimeCategory);
                ThemeHelper.setBackgroundFill(activity, viewHolder.layoutAttachmentCount);
                ThemeHelper.setImageViewBlack(activity, viewHolder.ivCategory);
                ThemeHelper.setImageViewGray(activity, viewHolder.ivAttachmentCount);
                ThemeHelper.setTextViewGray(activity, viewHolder.tvTimeDate);
                ThemeHelper.setTextViewGray(activity, viewHolder.tvTimeDot);
                ThemeHelper.setTextViewGray(activity, viewHolder.tvTimeTime);
                ThemeHelper.setTextViewBlack(activity, viewHolder.tvCategory);
                ThemeHelper.setTextViewBlack(activity, viewHolder.tvAttachmentCount);
                ThemeHelper.setEditText(activity, viewHolder.etSubject);
                ThemeHelper.setEditText(activity, viewHolder.etText);

                FontHelper.applyTextFont(activity, viewHolder.etSubject, fontId);
                FontHelper.applyTextFont(activity, viewHolder.etText, fontId);

                // Both labels show timeCreate from the header item, not the current time.
                viewHolder.tvTimeDate.setText(DateTimeUtils.getDateNoteInfo(activity, noteContentInfo.timeCreate()));
                viewHolder.tvTimeTime.setText(DateTimeUtils.getTime(noteContentInfo.timeCreate()));

                viewHolder.tvTimeDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click re-reads timeCreate, so the picker opens on the value as last
                        // changed.
                        AnimationHelper.setAnimationClick(view);
                        // Splits the creation time in the default time zone into day, month, year,
                        // hour and minute at indices 0 to 4. The picker opens on that date with
                        // the month made zero-based, as DatePickerDialog expects.
                        final String[] separated = new SimpleDateFormat("dd/MM/yyyy/HH/mm").format(new Date(noteContentInfo.timeCreate())).split("/");
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                try {
                                    // Rebuilds the timestamp from the picked date and the old hour
                                    // and minute, with seconds reset to 0. The picker's zero-based
                                    // month gets 1 added before padding, so month index 5 becomes
                                    // 6.
                                    noteContentInfo.timeCreate(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(year + "/" + StringUtils.pad(month + 1) + "/" + StringUtils.pad(day) + " " + StringUtils.pad(Integer.parseInt(separated[3])) + ":" + StringUtils.pad(Integer.parseInt(separated[4])) + ":00").getTime());
                                    viewHolder.tvTimeDate.setText(DateTimeUtils.getDateNoteInfo(activity, noteContentInfo.timeCreate()));
                                    // The note row is written only once the note has an id;
                                    // otherwise the new value stays in the header item alone.
                                    if (noteContentInfo.id() != 0) {
                                        noteDB.updateTimeCreate(noteContentInfo.id(), noteContentInfo.timeCreate());
                                    }
                                } catch (ParseException e) {
                                    // A parse failure throws before timeCreate is set, so the time
                                    // and the label stay as they were.
                                    e.printStackTrace();
                                }
                            }
                        }, Integer.parseInt(separated[2]), Integer.parseInt(separated[1]) - 1, Integer.parseInt(separated[0]));
                        datePickerDialog.show();
                    }
                });

                // Focusing the body halts any fling or nested scroll of the list.
                viewHolder.etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            rv.stopScroll();
                            rv.stopNestedScroll();
                        }
                    }
                });

                viewHolder.tvTimeTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        // The split is taken when the dialog opens, so the picked time is joined
                        // to the date shown at that moment.
                        final String[] separated = new SimpleDateFormat("dd/MM/yyyy/HH/mm").format(new Date(noteContentInfo.timeCreate())).split("/");
                        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                try {
                                    // Keeps year, month and day from the split and takes the
                                    // picked hour and minute, with seconds at 0. The dialog runs
                                    // in 24-hour mode.
                                    noteContentInfo.timeCreate(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(separated[2] + "/" + StringUtils.pad(Integer.parseInt(separated[1])) + "/" + StringUtils.pad(Integer.parseInt(separated[0])) + " " + StringUtils.pad(hourOfDay) + ":" + StringUtils.pad(minute) + ":00").getTime());
                                    viewHolder.tvTimeTime.setText(DateTimeUtils.getTime(noteContentInfo.timeCreate()));
                                    if (noteContentInfo.id() != 0) {
                                        noteDB.updateTimeCreate(noteContentInfo.id(), noteContentInfo.timeCreate());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Integer.parseInt(separated[3]), Integer.parseInt(separated[4]), true);
                        timePickerDialog.show();
                    }
                });

                // The label comes from the category table, looked up by the header's categoryId.
                viewHolder.tvCategory.setText(categoryDB.getOneItemName(activity, noteContentInfo.categoryId()));
                viewHolder.layoutCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        onNoteContentAdapterListener.onClickCategory();
                        // The dialog opens only when DialogUtils allows a fragment with this tag.
                        // Its offset is the header's height plus the time and category row's
                        // height.
                        if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogCategory")) {
                            DialogCategory dialogCategory = new DialogCategory(fragmentManager, header.getHeight() + viewHolder.layoutTimeCategory.getHeight(), noteContentInfo.categoryId(), categoryDB, new OnSelectCategoryListener() {
                                @Override
                                public void onSelectCategory(CategoryInfo categoryInfo) {
                                    // Picking the category that is already set clears it to 0 and
                                    // restores the default label; any other pick sets it. Either
                                    // way the note row is written only when the note has an id.
                                    if (categoryInfo.id() == noteContentInfo.categoryId()) {
                                        noteContentInfo.categoryId(0);
                                        viewHolder.tvCategory.setText(activity.getString(R.string.category));
                                    } else {
                                        noteContentInfo.categoryId(categoryInfo.id());
                                        viewHolder.tvCategory.setText(categoryInfo.name());
                                    }
                                    if (noteContentInfo.id() != 0) {
                                        noteDB.updateCategory(noteContentInfo.id(), noteContentInfo.categoryId());
                                    }
                                }

                                @Override
                                public void onUpdateCategory(CategoryInfo categoryInfo) {
                                    // A rename only refreshes the label; categoryId is left as it
                                    // is.
                                    viewHolder.tvCategory.setText(categoryInfo.name());
                                }

                                @Override
                                public void onDeleteCategory() {
                                    // Clears the note's category on any deletion the dialog
                                    // reports, as this callback carries no id to compare.
                                    noteContentInfo.categoryId(0);
                                    viewHolder.tvCategory.setText(activity.getString(R.string.category));
                                    if (noteContentInfo.id() != 0) {
                                        noteDB.updateCategory(noteContentInfo.id(), noteContentInfo.categoryId());
                                    }
                                }
                            });
                            dialogCategory.show(fragmentManager, "DialogCategory");
                        }
                    }
                });

                // A rebound header drops the watchers of its earlier bind, so each change is
                // handled once.
                viewHolder.etSubject.removeTextChangedListener((TextWatcher) viewHolder.etSubject.getTag());
                viewHolder.etText.removeTextChangedListener((TextWatcher) viewHolder.etText.getTag());
                // The title is set before the new watcher is attached, so loading it does not
                // report a title change.
                viewHolder.etSubject.setText(noteContentInfo.title());
                TextWatcher subjectWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every change sends the whole title to the listener; nothing is written
                        // to NoteDB here.
                        onNoteContentAdapterListener.onUpdateNoteTitle(s.toString());
                    }
                };
                viewHolder.etSubject.setTag(subjectWatcher);
                viewHolder.etSubject.addTextChangedListener(subjectWatcher);

                viewHolder.etText.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.etText.setPadding(0, 0, 0, 0);
                // Stored body HTML is parsed off the UI thread and set back on it with the caret
                // at the end, after the stored "¶" markers are turned into <br>. Otherwise the
                // field is cleared at once.
                if (!com.ixvovik.util.StringUtils.isStringNull(noteContentInfo.content())) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Spanned spanned = Html.fromHtml(noteContentInfo.content().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.etText.setText(spanned);
                                    viewHolder.etText.setSelection(spanned.length());
                                }
                            });
                        }
                    }).start();
                } else {
                    viewHolder.etText.setText("");
                }

                viewHolder.etText.setSingleLine(false);

                // Styles typed body text. Returning null keeps the input as given, while returning
                // the spannable replaces it with the same characters carrying the default style's
                // spans. Removals and range replacements are never restyled.
                viewHolder.etText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {

                    if (isEditing) {
                        return null;
                    }

                    // With the pass armed and text already in the body, the input is accepted as
                    // it is and the pass is used up.
                    if (isPreventFilter && etText.getText().length() != 0) {
                        isPreventFilter = false;
                        return null;
                    }

                    // On an empty body the pass is used up without effect, so the first text put
                    // into it gets the default style.
                    if (isPreventFilter && etText.getText().length() == 0) {
                        isPreventFilter = false;
                    }

                    // An end of 0 means nothing is inserted, and dstart < dend means existing text
                    // is being replaced. Both are accepted unstyled and set isDeleting, so the
                    // watcher skips merging.
                    if (end == 0 || dstart < dend) {
                        isDeleting = true;
                        return null;
                    }

                    isDeleting = false;

                    // Size spans arriving with the source are dropped, so only the default size is
                    // applied below.
                    Arrays.stream(SpannableStringKt.toSpannable(source).getSpans(0, source.length(), RelativeSizeSpan.class)).forEach(span -> {
                        SpannableStringKt.toSpannable(source).removeSpan(span);
                    });

                    Spannable spannable = SpannableStringKt.toSpannable(source);

                    if (dest != null) {

                        AtomicBoolean isElementBeforeCorrect = new AtomicBoolean(true);
                        AtomicBoolean isElementAfterCorrect = new AtomicBoolean(true);

                        // Takes the character before the insertion point and the one at it. Typing
                        // at index 5 of a 10-character body reads dest from 4 to 6, two
                        // characters. At index 0, 9 or 10 the range holds fewer than two, and the
                        // check below is skipped.
                        CharSequence insert = dest.subSequence(Math.max(dstart - 1, 0), Math.max(Math.min(dend + 1, dest.length() - 1), 0));

                        if (insert.length() > 1) {

                            Spanned spannedValue = SpannedStringKt.toSpanned(insert.subSequence(0, 1));
                            Spanned spannedValueNext = SpannedStringKt.toSpanned(insert.subSequence(1, 2));

                            AtomicReference<RelativeSizeSpan> spanAtomicReference = new AtomicReference<>();

                            Arrays.stream(spannedValue.getSpans(0, 1, RelativeSizeSpan.class)).forEach(span -> {
                                isElementBeforeCorrect.set(false);
                                spanAtomicReference.set(span);
                            });

                            AtomicReference<Boolean> isSame = new AtomicReference<>(false);
                            Arrays.stream(spannedValueNext.getSpans(0, 1, RelativeSizeSpan.class)).forEach(span -> {
                                isElementAfterCorrect.set(false);
                                if (spanAtomicReference.get() != null) {
                                    if (spanAtomicReference.get() == span) {
                                        isSame.set(true);
                                    }
                                }
                            });

                            // When the same RelativeSizeSpan object covers both neighbours, the
                            // insertion falls inside a sized run. It is then accepted as it is, so
                            // the run's span grows over it instead of the default size being
                            // applied.
                            if (!isElementAfterCorrect.get() && !isElementBeforeCorrect.get() && isSame.get()) {
                                return null;
                            }
                        }
                    }

                    // Renders the input through TextModel with the current flags and size. Spaces
                    // become &nbsp; so Html.fromHtml does not collapse them, and the stored "¶"
                    // line marker is turned back into <br>. Empty input yields an empty Spanned
                    // with no spans.
                    Spanned spannedText = !TextUtils.isEmpty(source) ? Html.fromHtml(new TextModel(source.toString().replace(" ", "&nbsp;"), textSize, bold, underline, italic, strikethrough).formatHtml().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT) : SpannedStringKt.toSpanned("");

                    // Only spans on the first character of the styled copy are taken, and each is
                    // stretched over the whole input, since TextModel wraps the input evenly. For
                    // example, bold at size 20 gives <big><big><b>…</b></big></big>, which sets
                    // one StyleSpan and two 1.25 RelativeSizeSpans on the typed text.
                    Arrays.stream(spannedText.getSpans(0, 1, Object.class)).forEach(span -> {
                        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    });

                    // The spannable is built from the source, so the characters are exactly what
                    // was typed; only spans are added.
                    return spannable;
                }});

                // A collapsed selection hides the style box, except while onStyleChanged is
                // replacing the text.
                viewHolder.etText.setOnSelectionChanged((selStart, selEnd) -> {
                    if (selEnd - selStart <= 0) {
                        if (!isEditing) {
                            onNoteContentAdapterListener.onHideTextStyleBox();
                        }
                    }
                });
                // Opening the selection action mode shows the style box.
                viewHolder.etText.setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        onNoteContentAdapterListener.onShowTextStyleBox();
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Select all, share and, from API 26, text assist are removed from the
                        // menu; the platform's other items stay.
                        menu.removeItem(android.R.id.selectAll);
                        menu.removeItem(android.R.id.shareText);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            menu.removeItem(android.R.id.textAssist);
                        }
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {

                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        // Returning false leaves every remaining menu item to the platform's
                        // default handling.
                        return false;
                    }
                });

                // After every change, turns the body into the HTML form sent to the listener. On
                // qualifying changes, it also rebuilds the text from noteContentInfo.content()
                // with adjacent same-styled elements merged.
                TextWatcher bodyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Works on a copy, so the visible text keeps its newlines. Each newline
                        // becomes the "¶" marker, so Html.toHtml sees no line break and writes the
                        // body as one paragraph, which is unwrapped below.
                        Editable editable = Editable.Factory.getInstance().newEditable(s);
                        int index;
                        do {
                            index = editable.toString().indexOf("\n");
                            if (index != -1) {
                                editable.replace(index, index + 1, "¶");
                            }
                        } while (index != -1);
                        Document document = Jsoup.parse(Html.toHtml(editable, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
                        document.body().forEach((Consumer<Element>) element -> {
                            if (element.tagName().equals("span")) {
                                // Html.toHtml writes a size span as an inline font-size style,
                                // with either a dot or a comma as the decimal separator. A 1.25em
                                // span becomes <big> and a 0.8em span becomes <small>, tags that
                                // fromHtml reads back as sizes.
                                if (element.attr("style").contains("1,25") || element.attr("style").contains("1.25")) {
                                    element.tagName("big");
                                    element.clearAttributes();
                                }
                                if (element.attr("style").contains("0,8") || element.attr("style").contains("0.8")) {
                                    element.tagName("small");
                                    element.clearAttributes();
                                }
                            }
                        });
                        // Only the first paragraph is unwrapped; with the newlines turned into
                        // markers, that paragraph holds the whole body.
                        Element pElement = document.selectFirst("p");
                        if (pElement != null) {
                            pElement.unwrap();
                        }
                        // Update NoteContent after editing
                        Element body = document.body();
                        // The result is the inner HTML of body, without the body tag itself.
                        String html = body.selectFirst("body").html();

                        onNoteContentAdapterListener.onUpdateNoteContent(html);

                        String lastString;
                        try {
                            // StringsKt.last throws NoSuchElementException on empty text, which is
                            // treated as an empty last character.
                            lastString = String.valueOf(StringsKt.last(s));
                        } catch (NoSuchElementException e) {
                            lastString = "";
                        }
                        // Merging runs only after a non-blank last character, when the count is a
                        // multiple of 8, outside a merge and after an insertion rather than a
                        // deletion. For example, at count 8 typing "a" merges, while typing a
                        // space skips ahead to the next try at 16.
                        if (!StringsKt.isBlank(lastString) && optimizingCounter % 8 == 0 && !isOptimizing && !isDeleting) {
                            isOptimizing = true;
                            // Strips the html, head and body wrappers so that only the inner
                            // markup is rendered, and turns the markers back into <br>.
                            Document documentForOptimize = Jsoup.parse(noteContentInfo.content());
                            // Pretty printing is off, so html() adds no line breaks or indentation
                            // that would change the text's spacing.
                            documentForOptimize.outputSettings().prettyPrint(false);
                            mergeSiblings(documentForOptimize.body());
                            documentForOptimize.selectFirst("body").unwrap();
                            documentForOptimize.selectFirst("head").unwrap();
                            documentForOptimize.selectFirst("html").unwrap();
                            Spanned spanned = Html.fromHtml(documentForOptimize.html().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);
                            // The caret index is kept and restored. If the merged text is shorter
                            // and the index lies past its end, setSelection throws and the caret
                            // goes to the end instead.
                            int selectionIndex = etText.getSelectionStart();
                            // The pass lets this setText through the filter unchanged. The setText
                            // also re-enters this watcher, which returns at the else-if because
                            // isOptimizing is still true.
                            isPreventFilter = true;
                            etText.setText(spanned);
                            try {
                                etText.setSelection(selectionIndex);
                            } catch (IndexOutOfBoundsException e) {
                                etText.setSelection(etText.length());
                            }
                            isOptimizing = false;
                        } else if (isOptimizing) {
                            return;
                        }
                        optimizingCounter++;
                    }
                };
                viewHolder.etText.setTag(bodyWatcher);
                viewHolder.etText.addTextChangedListener(bodyWatcher);

                // The badge shows only with at least one attachment, and the singular label is
                // used for exactly 1.
                viewHolder.layoutAttachmentCount.setVisibility(countAttachment > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachmentCount.setText(String.format(activity.getString(countAttachment > 1 ? R.string.s_attachments : R.string.s_attachment), countAttachment));
                // The arrow points up while attachments are shown.
                viewHolder.ivAttachmentCount.setImageResource(showAttachment ? R.drawable.ic_15_arrow_up : R.drawable.ic_15_arrow_down);
                viewHolder.layoutAttachmentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is hidden through the adapter's body field after the click
                        // is reported.
                        onNoteContentAdapterListener.onClickAttachment();
                        KeyboardHelper.hide(activity, etText);
                    }
                });
                break;

            default:
                ThemeHelper.setImageViewBlack(activity, viewHolder.ivMain);
                ThemeHelper.setImageViewBlack(activity, viewHolder.ivSub);
                ThemeHelper.setImageViewGray(activity, viewHolder.ivMainAdd);
                ThemeHelper.setImageViewGray(activity, viewHolder.ivSubAdd);
                ThemeHelper.setImageViewGray(activity, viewHolder.ivMainDelete);
                ThemeHelper.setImageViewGray(activity, viewHolder.ivSubDelete);
                ThemeHelper.setEditText(activity, viewHolder.etMain);
                ThemeHelper.setEditText(activity, viewHolder.etSub);

                FontHelper.applyTextFont(activity, viewHolder.etMain, fontId);
                FontHelper.applyTextFont(activity, viewHolder.etSub, fontId);
                FontHelper.applyTextFont(activity, viewHolder.tvMainAdd, fontId);
                FontHelper.applyTextFont(activity, viewHolder.tvSubAdd, fontId);

                viewHolder.etMain.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.etMain.setPadding(0, 0, 0, 0);

                viewHolder.etSub.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.etSub.setPadding(0, 0, 0, 0);

                ThemeHelper.setTextViewGray(activity, viewHolder.tvMainAdd);
                ThemeHelper.setTextViewGray(activity, viewHolder.tvSubAdd);
                PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_circle_plus, viewHolder.ivSubAdd, false);
                PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_circle_plus, viewHolder.ivMainAdd, false);
                PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_close, viewHolder.ivSubDelete, false);
                PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_close, viewHolder.ivMainDelete, false);
                // A checklist row is a main or a sub task, or the add button for one, chosen by
                // isMain and isAdd.
                final NoteContentInfoChecklist noteContentInfoChecklist = noteContentInfo.noteContentInfoChecklist();
                // Main rows show layoutMain, or layoutMainAdd for an add row, and both sub layouts
                // are hidden. The task listeners below are set only for a real task, not for an
                // add row.
                if (noteContentInfoChecklist.isMain()) {
                    viewHolder.layoutMain.setVisibility(noteContentInfoChecklist.isAdd() ? View.GONE : View.VISIBLE);
                    viewHolder.layoutMainAdd.setVisibility(noteContentInfoChecklist.isAdd() ? View.VISIBLE : View.GONE);
                    viewHolder.layoutSub.setVisibility(View.GONE);
                    viewHolder.layoutSubAdd.setVisibility(View.GONE);
                    if (!noteContentInfoChecklist.isAdd()) {
                        PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox, viewHolder.ivMain, false);
                        // A completed task shows its subject struck through. The subject is
                        // HTML-escaped so its characters stay text, parsed off the UI thread, and
                        // set only if the holder still shows this completed task when the result
                        // arrives.
                        if (noteContentInfoChecklist.completed()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (showsCompletedTask(viewHolder, noteContentInfo)) {
                                                viewHolder.etMain.setText(spanned);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // An open task shows its plain subject at once. A struck-through
                            // result still pending from an earlier bind is dropped by its
                            // completed check.
                            viewHolder.etMain.setText(noteContentInfoChecklist.subject());
                        }
                        viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The inverted state is written to the database first and then to
                                // the model; the icon and the text follow the new state.
                                noteContentDBChecklist.update(noteDB, noteId, noteContentInfoChecklist.id(), noteContentInfoChecklist.subject(), !noteContentInfoChecklist.completed());
                                noteContentInfoChecklist.completed(!noteContentInfoChecklist.completed());
                                PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox, viewHolder.ivMain, false);
                                if (noteContentInfoChecklist.completed()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (showsCompletedTask(viewHolder, noteContentInfo)) {
                                                        viewHolder.etMain.setText(spanned);
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    viewHolder.etMain.setText(noteContentInfoChecklist.subject());
                                }
                                // Every sub task of this main task takes the main task's new
                                // state, in the database and in the list, and its row is rebound.
                                // The scan starts at index 2 and matches non-add sub rows by
                                // parentId.
                                for (int i = 2; i < listData.size(); i++) {
                                    NoteContentInfo noteContentInfoSub = listData.get(i);
                                    if (noteContentInfoSub.noteContentInfoChecklist() != null && !noteContentInfoSub.noteContentInfoChecklist().isAdd() && !noteContentInfoSub.noteContentInfoChecklist().isMain()) {
                                        if (noteContentInfoSub.noteContentInfoChecklist().parentId() == noteContentInfoChecklist.id()) {
                                            noteContentDBChecklistSub.update(noteDB, noteId, noteContentInfoSub.noteContentInfoChecklist().id(), noteContentInfoSub.noteContentInfoChecklist().subject(), noteContentInfoChecklist.completed());
                                            noteContentInfoSub.noteContentInfoChecklist().completed(noteContentInfoChecklist.completed());
                                            notifyItemChanged(i);
                                        }
                                    }
                                }
                            }
                        });
                        // Saving depends on focus: on gaining focus a watcher is added and kept in
                        // the tag, so each keystroke writes the subject to the model and the
                        // database. Text set while binding is not written back.
                        viewHolder.etMain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    TextWatcher textWatcher = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            noteContentInfoChecklist.subject(s.toString());
                                            noteContentDBChecklist.update(noteDB, noteId, noteContentInfoChecklist.id(), s.toString(), noteContentInfoChecklist.completed());
                                        }
                                    };
                                    viewHolder.etMain.setTag(textWatcher);
                                    viewHolder.etMain.addTextChangedListener(textWatcher);
                                } else {
                                    // The field stops saving when it loses focus; its holder may
                                    // next be bound to another task.
                                    viewHolder.etMain.removeTextChangedListener((TextWatcher) viewHolder.etMain.getTag());
                                }
                                // The delete icon shows only while the field has focus.
                                viewHolder.ivMainDelete.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                                // The row at position size − 3 gets a Done key while focused; in a
                                // list of 10 that is position 7. Any row that loses focus goes
                                // back to Next.
                                if (viewHolder.getBindingAdapterPosition() == listData.size() - 3 && hasFocus) {
                                    viewHolder.etMain.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                } else if (!hasFocus) {
                                    viewHolder.etMain.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                }
                            }
                        });

                        viewHolder.ivMainDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deletes the main task and its sub tasks from the database, then
                                // removes its rows from the list, including its sub add row.
                                int parentId = noteContentInfoChecklist.id();
                                noteContentDBChecklist.delete(noteDB, noteId, parentId);
                                noteContentDBChecklistSub.deleteByParentId(parentId);
                                removeChecklist(parentId);
                            }
                        });
                    }
                } else {
                    // Sub rows mirror the main branch, using layoutSub and layoutSubAdd.
                    viewHolder.layoutSub.setVisibility(noteContentInfoChecklist.isAdd() ? View.GONE : View.VISIBLE);
                    viewHolder.layoutSubAdd.setVisibility(noteContentInfoChecklist.isAdd() ? View.VISIBLE : View.GONE);
                    viewHolder.layoutMain.setVisibility(View.GONE);
                    viewHolder.layoutMainAdd.setVisibility(View.GONE);
                    if (!noteContentInfoChecklist.isAdd()) {
                        PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox, viewHolder.ivSub, false);
                        if (noteContentInfoChecklist.completed()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (showsCompletedTask(viewHolder, noteContentInfo)) {
                                                viewHolder.etSub.setText(spanned);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            viewHolder.etSub.setText(noteContentInfoChecklist.subject());
                        }
                        viewHolder.ivSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The sub task's inverted state is written to the database, then
                                // to the model.
                                noteContentDBChecklistSub.update(noteDB, noteId, noteContentInfoChecklist.id(), noteContentInfoChecklist.subject(), !noteContentInfoChecklist.completed());
                                noteContentInfoChecklist.completed(!noteContentInfoChecklist.completed());
                                PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox, viewHolder.ivSub, false);
                                if (noteContentInfoChecklist.completed()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (showsCompletedTask(viewHolder, noteContentInfo)) {
                                                        viewHolder.etSub.setText(spanned);
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    viewHolder.etSub.setText(noteContentInfoChecklist.subject());
                                }
                                // Unchecking a sub task reopens its main task, found by id among
                                // non-add main rows from index 1. Checking one marks the main task
                                // completed if all of its sub tasks now are.
                                if (!noteContentInfoChecklist.completed()) {
                                    for (int i = 1; i < listData.size(); i++) {
                                        NoteContentInfo noteContentInfoSub = listData.get(i);
                                        if (noteContentInfoSub.noteContentInfoChecklist() != null && !noteContentInfoSub.noteContentInfoChecklist().isAdd() && noteContentInfoSub.noteContentInfoChecklist().isMain()) {
                                            if (noteContentInfoSub.noteContentInfoChecklist().id() == noteContentInfoChecklist.parentId()) {
                                                noteContentDBChecklist.update(noteDB, noteId, noteContentInfoSub.noteContentInfoChecklist().id(), noteContentInfoSub.noteContentInfoChecklist().subject(), noteContentInfoChecklist.completed());
                                                noteContentInfoSub.noteContentInfoChecklist().completed(noteContentInfoChecklist.completed());
                                                notifyItemChanged(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    checkMarkMainTaskAsCompleted(noteId, noteContentInfoChecklist.parentId());
                                }
                            }
                        });
                        viewHolder.etSub.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    TextWatcher textWatcher = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            noteContentInfoChecklist.subject(s.toString());
                                            noteContentDBChecklistSub.update(noteDB, noteId, noteContentInfoChecklist.id(), s.toString(), noteContentInfoChecklist.completed());
                                        }
                                    };
                                    viewHolder.etSub.setTag(textWatcher);
                                    viewHolder.etSub.addTextChangedListener(textWatcher);
                                } else {
                                    // The field stops saving when it loses focus; its holder may
                                    // next be bound to another task.
                                    viewHolder.etSub.removeTextChangedListener((TextWatcher) viewHolder.etSub.getTag());
                                }
                                viewHolder.ivSubDelete.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

                                if (viewHolder.getBindingAdapterPosition() == listData.size() - 3 && hasFocus) {
                                    viewHolder.etSub.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                } else if (!hasFocus) {
                                    viewHolder.etSub.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                }
                            }
                        });
                        viewHolder.ivSubDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // parentId is read before the removal and used afterwards to
                                // recheck the main task. If no sub task of it is left, the check
                                // finds none open and marks the main task completed.
                                int parentId = noteContentInfoChecklist.parentId();
                                noteContentDBChecklistSub.delete(noteDB, noteId, noteContentInfoChecklist.id());
                                listData.remove(noteContentInfo);
                                // The position is read before any notify, so it is still the
                                // removed row's.
                                notifyItemRemoved(viewHolder.getBindingAdapterPosition());
                                checkMarkMainTaskAsCompleted(noteId, parentId);
                            }
                        });
                    }
                }

                // Adding a main task: the database insert returns the new task's id, and a main
                // row with that id goes to the add button's position. After that insert the
                // holder's position has moved down one, so the second insert places a sub add row
                // for the new task between the new row and the button.
                viewHolder.layoutMainAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int parentId = noteContentDBChecklist.insert(noteDB, noteId, "");

                        listData.add(viewHolder.getBindingAdapterPosition(), new NoteContentInfo(new NoteContentInfoChecklist(false, true, parentId, noteId, 0, "", false, 0, 0)));
                        notifyItemInserted(viewHolder.getBindingAdapterPosition());

                        listData.add(viewHolder.getBindingAdapterPosition(), new NoteContentInfo(new NoteContentInfoChecklist(true, false, 0, noteId, parentId, "", false, 0, 0)));
                        notifyItemInserted(viewHolder.getBindingAdapterPosition());
                    }
                });

                // Adding a sub task: the parent id comes from this add row. The new sub row goes
                // to the add row's position, landing just above it, and the parent is marked open,
                // since it now has an open sub task.
                viewHolder.layoutSubAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int parentId = listData.get(viewHolder.getBindingAdapterPosition()).noteContentInfoChecklist().parentId();

                        listData.add(viewHolder.getBindingAdapterPosition(), new NoteContentInfo(new NoteContentInfoChecklist(false, false, noteContentDBChecklistSub.insert(noteDB, noteId, parentId, ""), noteId, parentId, "", false, 0, 0)));
                        notifyItemInserted(viewHolder.getBindingAdapterPosition());

                        for (int i = 1; i < listData.size(); i++) {
                            NoteContentInfo noteContentInfoSub = listData.get(i);
                            if (noteContentInfoSub.noteContentInfoChecklist() != null && !noteContentInfoSub.noteContentInfoChecklist().isAdd() && noteContentInfoSub.noteContentInfoChecklist().isMain()) {
                                if (noteContentInfoSub.noteContentInfoChecklist().id() == parentId) {
                                    noteContentDBChecklist.update(noteDB, noteId, noteContentInfoSub.noteContentInfoChecklist().id(), noteContentInfoSub.noteContentInfoChecklist().subject(), false);
                                    noteContentInfoSub.noteContentInfoChecklist().completed(false);
                                    notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                });

                break;
        }
    }

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Removes one row of the task (a main row matching on its id, a sub row on its parentId), then
     * starts over from the beginning. This keeps indices valid after each removal until no match is left.
     */
    private void removeChecklist(int id) {
        for (int i = 0; i < listData.size(); i++) {
            NoteContentInfoChecklist checklist = listData.get(i).noteContentInfoChecklist();
            // For example, deleting a main task that has two sub tasks removes the main row, both
            // sub rows and its sub add row, one per pass.
            if (checklist != null && (checklist.isMain() ? checklist.id() == id : checklist.parentId() == id)) {
                listData.remove(i);
                notifyItemRemoved(i);
                removeChecklist(id);
                break;
            }
        }
        // Once no real task is left, the first add row found is removed as well.
        if (!hasChecklist()) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).noteContentInfoChecklist() != null && listData.get(i).noteContentInfoChecklist().isAdd()) {
                    listData.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * True when any row is a real main or sub task; the header's null checklist and the add rows
     * do not count.
     */
    private boolean hasChecklist() {
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).noteContentInfoChecklist() != null && !listData.get(i).noteContentInfoChecklist().isAdd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps text in HTML tags for one style, with <b> innermost, then <i>, <u> and <strike>, and
     * the size tags outermost. Bold and underline at size 18 give <big><u><b>x</b></u></big>.
     */
    public static class TextModel {
        String content;
        int textSize;
        boolean bold, underline, italic, strikeThrough;

        public TextModel(String content, int textSize, boolean bold, boolean underline, boolean italic, boolean strikeThrough) {
            this.content = content;
            this.textSize = textSize;
            this.bold = bold;
            this.underline = underline;
            this.italic = italic;
            this.strikeThrough = strikeThrough;
        }

        public String formatHtml() {
            String out = this.content;
            if (bold) {
                out = "<b>" + out + "</b>";
            }
            if (italic) {
                out = "<i>" + out + "</i>";
            }
            if (underline) {
                out = "<u>" + out + "</u>";
            }
            if (strikeThrough) {
                out = "<strike>" + out + "</strike>";
            }
            out = getSizeTagForSize(textSize, out);
            return out;
        }


        /**
         * Adds one tag for every 2 points away from 16, rounding down: 20 gives two <big>, 12
         * gives two <small>, and 17 gives none.
         */
        public static String getSizeTagForSize(int textSize, String text) {
            for (int i = 0; i < Math.abs(textSize - 16) / 2; i++) {
                if (textSize < 16) {
                    text = "<small>" + text + "</small>";
                } else {
                    text = "<big>" + text + "</big>";
                }
            }
            return text;
        }

    }

    /**
     * With isDefault, the flags become the style of text typed next. Otherwise they are applied to
     * the current selection at once, and the defaults stay unchanged.
     */
    public void updateTextStyle(boolean isDefault, boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikethrough, int textSize) {
        if (isDefault) {
            this.bold = isBold;
            this.italic = isItalic;
            this.underline = isUnderline;
            this.strikethrough = isStrikethrough;
            this.textSize = textSize;
        } else {
            CharSequence text = etText.getText().subSequence(etText.getSelectionStart(), etText.getSelectionEnd());
            onStyleChanged(text, isBold, isItalic, isUnderline, isStrikethrough, textSize);
        }
    }


    /**
     * Restyles the selected text with exactly the given flags and size. The selection goes to
     * HTML, its old styles are stripped, the new ones are wrapped around each paragraph, and the
     * result's spans are copied onto the unchanged characters before the selection is put back in
     * place.
     */
    void onStyleChanged(CharSequence charSequence, boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikethrough, int size) {
        int selectionStart = etText.getSelectionStart();
        int selectionEnd = etText.getSelectionEnd();
        Spannable spannable = SpannableStringKt.toSpannable(charSequence);
        Arrays.stream(spannable.getSpans(0, spannable.length(), RelativeSizeSpan.class)).forEach(spannable::removeSpan);
        // Sets |size − 16| / 2 size spans over the whole selection, 0.8 below 16 and 1.25 above;
        // size 20 gives two 1.25 spans, and 17 gives none.
        for (int i = 0; i < Math.abs(size - 16) / 2; i++) {
            spannable.setSpan(size < 16 ? new RelativeSizeSpan(0.8f) : new RelativeSizeSpan(1.25f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spans go to HTML so that styles can be edited as tags; Html.toHtml writes each line
        // as its own paragraph.
        Document document = Jsoup.parse(Html.toHtml(spannable, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
        Element content = document.selectFirst("body");
        // Spaces become no-break spaces, so the HTML round trip below neither trims nor collapses
        // them and every selected character keeps its place.
        content.forEachNode((Consumer<Node>) node -> {
            if (node instanceof TextNode) {
                ((TextNode) node).text(((TextNode) node).getWholeText().replace(' ', '\u00A0'));
            }
        });
        // Each child of body is a paragraph. Size and line-through spans are first renamed to
        // <big>, <small> and <strike>. Then each style tag is unwrapped and, when its flag is set,
        // one new tag is wrapped around the paragraph's content, found by selectFirst on the
        // paragraph itself. The result nests <strike> innermost and <u> outermost.
        for (Element p : content.children()) {
            p.forEach((Consumer<Element>) element -> {
                if (element.tagName().equals("span")) {
                    if (element.attr("style").contains("1,25") || element.attr("style").contains("1.25")) {
                        element.tagName("big");
                        element.clearAttributes();
                    }
                    if (element.attr("style").contains("0,8") || element.attr("style").contains("0.8")) {
                        element.tagName("small");
                        element.clearAttributes();
                    }
                    // Html.toHtml writes strikethrough as a line-through style on a span.
                    if (element.attr("style").contains("line-through")) {
                        element.tagName("strike");
                        element.clearAttributes();
                    }
                }
            });
            p.select("strike").forEach(Element::unwrap);
            if (isStrikethrough) {
                Element pElement = p.selectFirst("p");
                pElement.html("<strike>" + pElement.html() + "</strike>");
            }
            p.select("b").forEach(Element::unwrap);
            if (isBold) {
                Element pElement = p.selectFirst("p");
                pElement.html("<b>" + pElement.html() + "</b>");
            }
            p.select("i").forEach(Element::unwrap);
            if (isItalic) {
                Element pElement = p.selectFirst("p");
                pElement.html("<i>" + pElement.html() + "</i>");
            }
            p.select("u").forEach(Element::unwrap);
            if (isUnderline) {
                Element pElement = p.selectFirst("p");
                pElement.html("<u>" + pElement.html() + "</u>");
            }
        }
        isEditing = true;
        // The restyled spans are laid on the selected text itself, cut to the selection's length,
        // so any line breaks the paragraph conversion adds are dropped and the text stays the same.
        Spanned restyled = Html.fromHtml(content.html().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);
        Spannable restyledText = new SpannableString(charSequence.toString());
        TextUtils.copySpansFrom(restyled, 0, Math.min(restyled.length(), restyledText.length()), null, restyledText, 0);
        // Only the selected range is swapped; the text before and after it keeps its own spans.
        etText.setText(TextUtils.concat(etText.getText().subSequence(0, selectionStart), restyledText, etText.getText().subSequence(selectionEnd, etText.getText().length())));
        // The selection keeps its bounds, as the restyled text has the same length as before.
        etText.setSelection(selectionStart, selectionEnd);
        isEditing = false;
    }

    /**
     * Shows the keyboard and puts the caret at the end of the body; false only drops focus.
     */
    public void focusEditText(boolean isFocus) {
        if (isFocus) {
            if (etText != null) {
                KeyboardHelper.show(activity, etText);
                etText.setSelection(etText.getText().length());
            }
        } else {
            etText.clearFocus();
        }
    }

    /**
     * Inserts at the caret, and the inserted text passes through the body filter like typed text.
     * The callback runs only when a body field exists.
     */
    public void setNoteContent(String text, OnAnyActionListener onAnyActionListener) {
        if (etText != null) {
            int start = etText.getSelectionStart();
            etText.getText().insert(start, text);
            onAnyActionListener.onSuccessful();
        }
    }

    /**
     * Outside the note screen, any attachment count also expands the list. The pass is armed
     * before notifyDataSetChanged rebinds every row.
     */
    public void updateCountAttachment(int count, boolean isAdapterInNote) {
        countAttachment = count;
        if (!isAdapterInNote) {
            showAttachment = count > 0;
        }
        isPreventFilter = true;
        notifyDataSetChanged();
    }

    /**
     * Only the arrow depends on this flag, and the full rebind redraws it.
     */
    public void updateShowAttachment(boolean toggle) {
        showAttachment = toggle;
        isPreventFilter = true;
        notifyDataSetChanged();
    }

    /**
     * Marks the main task with id parentId completed when none of its sub tasks is open. Sub rows
     * are scanned from index 2, and a main task with no sub rows at all counts as completed.
     */
    private void checkMarkMainTaskAsCompleted(int noteId, int parentId) {
        boolean isMainTaskCompleted = true;
        for (int i = 2; i < listData.size(); i++) {
            NoteContentInfo noteContentInfoSub = listData.get(i);
            if (noteContentInfoSub.noteContentInfoChecklist() != null && !noteContentInfoSub.noteContentInfoChecklist().isAdd() && !noteContentInfoSub.noteContentInfoChecklist().isMain()) {
                if (noteContentInfoSub.noteContentInfoChecklist().parentId() == parentId) {
                    if (!noteContentInfoSub.noteContentInfoChecklist().completed()) {
                        isMainTaskCompleted = false;
                        break;
                    }
                }
            }
        }
        // The main row is found by id among non-add main rows from index 1, and only the first
        // match is updated.
        if (isMainTaskCompleted) {
            for (int i = 1; i < listData.size(); i++) {
                NoteContentInfo noteContentInfoSub = listData.get(i);
                if (noteContentInfoSub.noteContentInfoChecklist() != null && !noteContentInfoSub.noteContentInfoChecklist().isAdd() && noteContentInfoSub.noteContentInfoChecklist().isMain()) {
                    if (noteContentInfoSub.noteContentInfoChecklist().id() == parentId) {
                        noteContentDBChecklist.update(noteDB, noteId, noteContentInfoSub.noteContentInfoChecklist().id(), noteContentInfoSub.noteContentInfoChecklist().subject(), true);
                        noteContentInfoSub.noteContentInfoChecklist().completed(true);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    // Joins the text of adjacent sibling elements that carry the same chain of tags
    private static void mergeSiblings(Element element) {
        AtomicReference<Element> previous = new AtomicReference<>(null);
        String tagOfTags = "";
        // Walks the direct children in order, and a text node or other non-element breaks the run.
        // An element whose tag set matches the last kept element has its text appended to that
        // element's last text node and is then removed. For example, <b>a</b><b>c</b> becomes
        // <b>ac</b>, while <b>a</b> x <b>c</b> stays as it is.
        for (Node node : element.childNodes()) {
            if (!(node instanceof Element)) {
                previous.set(null);
                tagOfTags = "";
                continue;
            }

            boolean wasMerged = false;

            StringBuilder tags = new StringBuilder();
            Element current = (Element) node;
            // The first element of a run never merges: it is compared against an empty string, so
            // its own tag is missing.
            if (areTagsEqual(tagOfTags, current, tags) && previous.get() != null) {
                AtomicReference<Node> textNode = new AtomicReference<>();
                // forEachNode walks depth-first, so the text node kept is the last one inside
                // previous.
                previous.get().forEachNode(new Consumer<Node>() {
                    @Override
                    public void accept(Node node) {
                        if (node instanceof TextNode) {
                            textNode.set(node);
                        }
                    }
                });
                // The previous text is taken in encoded form with the new text appended, and the
                // whole is decoded into one text node.
                textNode.get().replaceWith(TextNode.createFromEncoded(textNode.get().toString() + current.wholeText()));
                node.remove();
                wasMerged = true;
            }
            // Only an unmerged element becomes the new reference, so a run of equal elements folds
            // into the first of them.
            if (!wasMerged) {
                previous.set(current);
                tagOfTags = tags.toString();
            }
        }
    }

    /**
     * Builds the opening and closing tags, with attributes, for current and every element inside
     * it, and looks for each opening tag in tagOfTags, removing the first match and its closing
     * tag. The tag sets are equal when no tag was missing and nothing of tagOfTags is left. For
     * <b><i>x</i></b> the built string is <i><b></b></i>; against it <i><b>y</b></i> matches,
     * while <b>y</b> does not, since <i></i> remains.
     */
    private static boolean areTagsEqual(String tagOfTags, Element current, StringBuilder tags) {
        AtomicReference<String> tagsAtomicReference = new AtomicReference<>(tagOfTags);
        AtomicBoolean tagMissing = new AtomicBoolean(false);
        current.forEach((Consumer<Element>) element -> {
            String tag = "<" + element.tagName() + element.attributes().toString() + ">";
            String closeTag = "</" + element.tagName() + ">";
            if (!tagsAtomicReference.get().contains(tag)) {
                tagMissing.set(true);
            } else {
                tagsAtomicReference.set(tagsAtomicReference.get().replaceFirst(tag, ""));
                tagsAtomicReference.set(tagsAtomicReference.get().replaceFirst(closeTag, ""));
            }
            // tags gets each opening tag put in front and each closing tag added at the end,
            // giving current's string for the next comparison either way.
            tags.insert(0, tag);
            tags.append(closeTag);
        });
        return StringsKt.isBlank(tagsAtomicReference.get()) && !tagMissing.get();
    }

    /**
     * Whether the holder still shows this task and the task is still completed, so a struck-through
     * text parsed for it may be set on the row.
     */
    private boolean showsCompletedTask(ViewHolder viewHolder, NoteContentInfo noteContentInfo) {
        int position = viewHolder.getBindingAdapterPosition();
        // NO_POSITION, as for a removed row, rejects the result, and so does a holder now showing
        // another item.
        return position != RecyclerView.NO_POSITION && listData.get(position) == noteContentInfo && noteContentInfo.noteContentInfoChecklist().completed();
    }

    /**
     * One holder type serves both layouts, and fields absent from the inflated layout stay null.
     * The header branch touches only header fields, and the checklist branch only task fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View layoutTimeCategory;
        private final View layoutTime;
        private final View layoutCategory;
        private final View layoutSubjectAttachmentCount;
        private final View layoutAttachmentCount;
        private final TextView tvTimeDate;
        private final TextView tvTimeDot;
        private final TextView tvTimeTime;
        private final TextView tvCategory;
        private final TextView tvAttachmentCount;
        private final ImageView ivCategory;
        private final ImageView ivAttachmentCount;
        private final EditText etSubject;
        private final SelectionEditText etText;

        private final View layoutMain;
        private final View layoutMainAdd;
        private final View layoutSub;
        private final View layoutSubAdd;
        private final ImageView ivMain;
        private final ImageView ivMainAdd;
        private final ImageView ivMainDelete;
        private final ImageView ivSub;
        private final ImageView ivSubAdd;
        private final ImageView ivSubDelete;
        private final EditText etMain;
        private final EditText etSub;
        private final TextView tvMainAdd;
        private final TextView tvSubAdd;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Clicks on the row itself are forwarded with its current position when a listener is
            // set. A long click is always consumed, even without one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
                    }
                    return true;
                }
            });

            layoutTimeCategory = itemView.findViewById(R.id.layout_time_category);
            layoutTime = itemView.findViewById(R.id.layout_time);
            layoutCategory = itemView.findViewById(R.id.layout_category);
            layoutSubjectAttachmentCount = itemView.findViewById(R.id.layout_subject_attachment_count);
            layoutAttachmentCount = itemView.findViewById(R.id.layout_attachment_count);
            tvTimeDate = itemView.findViewById(R.id.tv_time_date);
            tvTimeDot = itemView.findViewById(R.id.tv_time_dot);
            tvTimeTime = itemView.findViewById(R.id.tv_time_time);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvAttachmentCount = itemView.findViewById(R.id.tv_attachment_count);
            ivCategory = itemView.findViewById(R.id.iv_category);
            ivAttachmentCount = itemView.findViewById(R.id.iv_attachment_count);
            etSubject = itemView.findViewById(R.id.et_subject);
            etText = itemView.findViewById(R.id.et_text);
            // Each new header holder takes over the adapter's etText, so the adapter follows the
            // most recently created header view.
            if (etText != null) {
                NoteContentAdapter.this.etText = etText;
            }

            layoutMain = itemView.findViewById(R.id.layout_main);
            layoutMainAdd = itemView.findViewById(R.id.layout_main_add);
            layoutSub = itemView.findViewById(R.id.layout_sub);
            layoutSubAdd = itemView.findViewById(R.id.layout_sub_add);
            ivMain = itemView.findViewById(R.id.iv_main);
            ivMainAdd = itemView.findViewById(R.id.iv_main_add);
            ivMainDelete = itemView.findViewById(R.id.iv_main_delete);
            ivSub = itemView.findViewById(R.id.iv_sub);
            ivSubAdd = itemView.findViewById(R.id.iv_sub_add);
            ivSubDelete = itemView.findViewById(R.id.iv_sub_delete);
            etMain = itemView.findViewById(R.id.et_main);
            etSub = itemView.findViewById(R.id.et_sub);
            tvMainAdd = itemView.findViewById(R.id.tv_main_add);
            tvSubAdd = itemView.findViewById(R.id.tv_sub_add);
        }
    }
}
