/*
 * A RecyclerView adapter for note search results: row 0 is a filter header and every later row is
 * a note card. The header shows chips for time, category and feature filters, a results count and
 * a sort toggle. Its keyword, filter and sort fields are final, so taps never change them here;
 * they only pass the requested value to OnSearchNoteAdapterListener. Note cards parse their HTML
 * content and mark keyword matches on worker threads, then apply the result on the UI thread only
 * if the row still shows the same note or text. Lock and delete remove the note from the shared
 * listData and rebind the header so its count stays current.
 */
package com.quadevio.opennote.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.OnSearchNoteAdapterListener;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.ColorUtils;
import com.quadevio.opennote.util.FontUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.FlowLayout;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One ViewHolder class serves both row kinds, and getItemViewType picks the layout: position 0
 * uses the header layout and every other position uses the note layout.
 */
public class SearchNoteAdapter extends RecyclerView.Adapter<SearchNoteAdapter.ViewHolder> {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    /**
     * Type value for row 0. It differs from the 0 that RecyclerView's default getItemViewType
     * returns, so note rows keep type 0.
     */
    private static final int HEADER_VIEW = 1;
    /**
     * Spacing in pixels that onBindViewHolder applies as left and top padding on each note card,
     * and as bottom padding on the last card only.
     */
    private final int itemSpace;

    /**
     * The caller's list itself, not a copy. Slot 0 is the header row and is never read as a note
     * here. Lock and delete remove entries from it, so the caller's list shrinks as well.
     */
    private final ArrayList<NoteInfo> listData;
    /**
     * Selected category ids. A category chip is drawn as selected when its id is in this list.
     */
    private final ArrayList<Integer> listCategory;
    /**
     * Selected feature ids. These use the same numbers the feature chips carry in their content
     * descriptions.
     */
    private final ArrayList<Integer> listFeature;

    private final NoteDB noteDB;
    private final CategoryDB categoryDB;

    private final String keyword;
    /**
     * Active time filter, with 0 meaning none. Tapping the chip that is already active reports 0,
     * and the header stays hidden only while this is 0.
     */
    private final int filterTime;
    /**
     * True shows the date sort icon and label; false shows the alphabet ones.
     */
    private final boolean sortDate;

    /**
     * When true, the header opens its filter panel if the keyword is empty and collapses it
     * otherwise.
     */
    private final boolean fromEditText;

    /**
     * Receives every header action (time, category, feature, sort) and the request to hide the
     * keyboard.
     */
    private final OnSearchNoteAdapterListener onSearchNoteAdapterListener;

    public SearchNoteAdapter(Activity activity, FragmentManager fragmentManager, int itemSpace,
                             ArrayList<NoteInfo> listData, ArrayList<Integer> listCategory, ArrayList<Integer> listFeature,
                             NoteDB noteDB, CategoryDB categoryDB, String keyword, int filterTime, boolean sortDate,
                             boolean fromEditText, OnSearchNoteAdapterListener onSearchNoteAdapterListener) {

        // Every argument is stored by reference. Nothing is validated here, so a null list or
        // listener fails only later, at bind or click time.
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.itemSpace = itemSpace;
        this.listData = listData;
        this.listCategory = listCategory;
        this.listFeature = listFeature;
        this.noteDB = noteDB;
        this.categoryDB = categoryDB;
        this.keyword = keyword;
        this.filterTime = filterTime;
        this.sortDate = sortDate;
        this.fromEditText = fromEditText;
        this.onSearchNoteAdapterListener = onSearchNoteAdapterListener;
    }


    @Override
    public int getItemCount() {
        // The count includes the header slot, so a list with only the header gives one row.
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position falls through to the default type.
        if (position == 0) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated with attachToRoot false, so RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == HEADER_VIEW
                ? R.layout.item_note_header_search : R.layout.item_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // when using grid staggered
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                .LayoutParams(viewHolder.itemView.getLayoutParams());
        // A fresh StaggeredGridLayoutManager.LayoutParams is built on every bind. The header spans
        // every column, and cards take one column each.
        layoutParams.setFullSpan(position == 0);
        viewHolder.itemView.setLayoutParams(layoutParams);

        // The header branch redraws every chip on each bind, because a rebind (for example through
        // notifyItemChanged(0) after a delete) must reflect the current filters.
        if (getItemViewType(position) == HEADER_VIEW) {
            // layout filter
            ThemeHelper.setBackgroundHeader(activity, viewHolder.layoutFilter);

            // tv filter time
            setBackgroundTime(1, viewHolder.tvFilterTimeYesterday);
            // Time chips use the values 1 to 4. These match the content descriptions set below and
            // the value reported when a chip is tapped.
            setBackgroundTime(2, viewHolder.tvFilterTimeLast7Days);
            setBackgroundTime(3, viewHolder.tvFilterTimeLast15Days);
            setBackgroundTime(4, viewHolder.tvFilterTimeLast30Days);

            // tv feature
            setBackgroundFeature(0, viewHolder.tvFilterFeatureText);
            // Feature ids here are 0 and 2 to 8, with no 1. Each must equal the number set as that
            // chip's content description further down.
            setBackgroundFeature(2, viewHolder.tvFilterFeatureChecklist);
            setBackgroundFeature(3, viewHolder.tvFilterFeatureImage);
            setBackgroundFeature(4, viewHolder.tvFilterFeatureDraw);
            setBackgroundFeature(5, viewHolder.tvFilterFeatureVoice);
            setBackgroundFeature(6, viewHolder.tvFilterFeatureTimeline);
            setBackgroundFeature(7, viewHolder.tvFilterFeatureAccount);
            setBackgroundFeature(8, viewHolder.tvFilterFeatureSmallFile);

            // color
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilter);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterTimeYesterday);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterTimeLast7Days);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterTimeLast15Days);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterTimeLast30Days);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureText);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureChecklist);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureImage);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureDraw);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureVoice);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureTimeline);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureAccount);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFilterFeatureSmallFile);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvResults);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvSort);

            ThemeHelper.setTextViewGray(activity, viewHolder.tvFilterTime);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvFilterCategory);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvFilterFeature);

            ThemeHelper.setImageViewBlack(activity, viewHolder.ivFilterDropdown);
            ThemeHelper.setImageViewBlack(activity, viewHolder.ivSort);

            // dropdown filter
            if (fromEditText) {
                // Only searches opened from the text field set this: an empty keyword opens the
                // panel with the up arrow, and a non-empty one collapses it with the down arrow.
                viewHolder.layoutFilterContent.setVisibility(StringUtils.isStringNull(keyword) ? View.VISIBLE : View.GONE);
                viewHolder.ivFilterDropdown.setImageResource(StringUtils.isStringNull(keyword) ? R.drawable.ic_15_arrow_up : R.drawable.ic_15_arrow_down);
            }

            // tag
            viewHolder.tvFilterTimeYesterday.setContentDescription(String.valueOf(1));
            // Each time chip's content description holds its filter value as text. The click loop
            // further down parses it back with Integer.parseInt, so these values must be set
            // before that loop runs.
            viewHolder.tvFilterTimeLast7Days.setContentDescription(String.valueOf(2));
            viewHolder.tvFilterTimeLast15Days.setContentDescription(String.valueOf(3));
            viewHolder.tvFilterTimeLast30Days.setContentDescription(String.valueOf(4));

            // category
            if (viewHolder.layoutFilterCategory.getChildCount() == 0) {
                // category not delete (not editable)
                Cursor cursor = categoryDB.getAllNotDelete();
                // This whole category block runs only while layoutFilterCategory has no children,
                // so binding the same header holder again adds no duplicate chips.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int i = 0;
                    while (!cursor.isAfterLast() && i < cursor.getCount()) {
                        i++;
                        // Column 0 is read as a string and parsed to the integer category id, and
                        // column 1 is the display name. A non-numeric id would throw here.
                        int id = Integer.parseInt(cursor.getString(0));
                        String category = cursor.getString(1);

                        View viewCategory = activity.getLayoutInflater().inflate(R.layout.item_note_header_search_category, null);
                        TextView tvCategory = viewCategory.findViewById(R.id.tv);
                        // The selected look comes from listCategory at the moment the chip is
                        // built.
                        setBackgroundCategory(id, tvCategory);
                        ThemeHelper.setTextViewBlack(activity, tvCategory);
                        tvCategory.setText(category);
                        tvCategory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The id captured for this row is passed on, so each chip reports
                                // its own category.
                                onSearchNoteAdapterListener.onSelectCategory(id);
                            }
                        });
                        viewHolder.layoutFilterCategory.addView(viewCategory);

                        cursor.moveToNext();
                    }
                }
                // The first cursor is closed before the variable is reused for the second query.
                cursor.close();

                // category can delete(editable)
                cursor = categoryDB.getAllCanDelete();
                // Editable categories are added after the non-editable ones, so the chips appear
                // in that order in the flow.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int i = 0;
                    while (!cursor.isAfterLast() && i < cursor.getCount()) {
                        i++;
                        int id = Integer.parseInt(cursor.getString(0));
                        String category = cursor.getString(1);

                        View viewCategory = activity.getLayoutInflater().inflate(R.layout.item_note_header_search_category, null);
                        TextView tvCategory = viewCategory.findViewById(R.id.tv);
                        setBackgroundCategory(id, tvCategory);
                        ThemeHelper.setTextViewBlack(activity, tvCategory);
                        tvCategory.setText(category);
                        tvCategory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onSearchNoteAdapterListener.onSelectCategory(id);
                            }
                        });
                        viewHolder.layoutFilterCategory.addView(viewCategory);

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            // tag feature
            viewHolder.tvFilterFeatureText.setContentDescription(String.valueOf(0));
            // Feature tags use the same numbers as the setBackgroundFeature calls above. The
            // feature click loop parses them back.
            viewHolder.tvFilterFeatureChecklist.setContentDescription(String.valueOf(2));
            viewHolder.tvFilterFeatureImage.setContentDescription(String.valueOf(3));
            viewHolder.tvFilterFeatureDraw.setContentDescription(String.valueOf(4));
            viewHolder.tvFilterFeatureVoice.setContentDescription(String.valueOf(5));
            viewHolder.tvFilterFeatureTimeline.setContentDescription(String.valueOf(6));
            viewHolder.tvFilterFeatureAccount.setContentDescription(String.valueOf(7));
            viewHolder.tvFilterFeatureSmallFile.setContentDescription(String.valueOf(8));

            // results, sort
            if (StringUtils.isStringNull(keyword) && listData.size() <= 1
                    && filterTime == 0 && listCategory.isEmpty() && listFeature.isEmpty()) {
                // With no keyword, no time, category or feature filter, and at most the header in
                // the list, the results-and-sort row is hidden.
                viewHolder.layoutResultsSort.setVisibility(View.GONE);
            } else {
                viewHolder.layoutResultsSort.setVisibility(View.VISIBLE);

                // The header slot is not counted as a result. For example, a list size of 4 gives
                // 3.
                int results = listData.size() - 1;
                // The plural string is used only above 1. For example, 3 uses s_results, while 1
                // and 0 use s_result.
                viewHolder.tvResults.setText(String.format(activity.getString(results > 1 ? R.string.s_results : R.string.s_result), results));
            }

            // Both the icon and the label follow sortDate. Tapping sort only notifies the
            // listener.
            viewHolder.ivSort.setImageResource(sortDate ? R.drawable.ic_sort_longer : R.drawable.ic_sort_az);
            viewHolder.tvSort.setText(activity.getString(sortDate ? R.string.date : R.string.alphabet));

            // SET ONCLICK
            viewHolder.layoutFilterTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the panel, then reads the new visibility to choose the arrow. That
                    // is why the arrow line must come second.
                    viewHolder.layoutFilterContent.setVisibility(viewHolder.layoutFilterContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    viewHolder.ivFilterDropdown.setImageResource(viewHolder.layoutFilterContent.getVisibility() == View.VISIBLE ? R.drawable.ic_15_arrow_up : R.drawable.ic_15_arrow_down);

                    // Any tap on the filter title also asks the listener to hide the keyboard.
                    onSearchNoteAdapterListener.onHideKeyboard();
                }
            });

            // Each child of layoutFilterTime must be a RelativeLayout whose first child carries a
            // numeric content description. A missing description would throw on toString or
            // parseInt.
            for (int i = 0; i < viewHolder.layoutFilterTime.getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) viewHolder.layoutFilterTime.getChildAt(i);
                View tvTime = relativeLayout.getChildAt(0);
                int filterTimeNew = Integer.parseInt(tvTime.getContentDescription().toString());

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the active chip clears the filter. For example, with filterTime
                        // 2, tapping 2 reports 0, while tapping 3 reports 3.
                        onSearchNoteAdapterListener.onFilterTime(filterTime == filterTimeNew ? 0 : filterTimeNew);
                    }
                });
            }

            for (int i = 0; i < viewHolder.layoutFilterFeature.getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) viewHolder.layoutFilterFeature.getChildAt(i);
                View tvFeature = relativeLayout.getChildAt(0);
                // Same contract as the time loop: the first child of each RelativeLayout holds the
                // feature id set above.
                int featureId = Integer.parseInt(tvFeature.getContentDescription().toString());

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the time filter, no toggle value is worked out here. The raw id
                        // is reported, and the listener decides whether to add or remove it.
                        onSearchNoteAdapterListener.onSelectFeature(featureId);
                    }
                });
            }

            viewHolder.layoutSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sort state shown comes from sortDate, which this adapter never changes.
                    onSearchNoteAdapterListener.onClickSort();
                }
            });

        } else {
            // padding layout
            viewHolder.layoutPadding.setPadding(itemSpace, itemSpace, 0,
                    position == listData.size() - 1 ? itemSpace : 0);

            // background
            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutChild);
            // The padding set just above puts itemSpace on the left and top. Only the last
            // position also gets it at the bottom: with itemSpace 8, the last card gets (8, 8, 0,
            // 8) and the others (8, 8, 0, 0).
            ThemeHelper.setBackgroundLine(activity, viewHolder.viewLine);

            // color text
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvTitle);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvContent);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvAttachment);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvTime);

            // color buttons
            ThemeHelper.setImageViewBlack(activity, viewHolder.ivOption);
            ThemeHelper.setImageViewGray(activity, viewHolder.ivAttachment);

            // variable
            final NoteInfo info = listData.get(position);
            // The font id is resolved once and reused for the title, the content and every
            // checklist row of this note.
            int resourceId = FontUtils.getFontResourceId(info.font());

            // apply font
            FontHelper.applyTextFont(activity, viewHolder.tvTitle, viewHolder.tvContent, resourceId);

            // shape
            GradientDrawable drawable = new GradientDrawable();
            String hexColor = info.hexColor();
            // With no stored colour the card is fully transparent. In dark mode the note colour is
            // dropped and transparent is used instead.
            int color = StringUtils.isStringNull(hexColor) ? Color.TRANSPARENT : ColorUtils.parseColor(hexColor);
            drawable.setColor(AppController.isLightMode(activity) ? color : Color.TRANSPARENT);
            // The corner radius is read from resources on each bind, and a new drawable is built
            // per bind, so no drawable is shared between rows.
            drawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            viewHolder.layoutParent.setBackground(drawable);

            // text
            viewHolder.tvTitle.setText(info.title());
            // The note this row is bound to now; a parse started by an earlier bind of this
            // recycled row must not write over it.
            viewHolder.tvContent.setTag(info);

            // content
            if (!StringUtils.isStringNull(info.content())) {
                // Content is shown right away with its previous text until the worker thread's
                // parsed text arrives.
                viewHolder.tvContent.setVisibility(View.VISIBLE);

                // <br> replace ¶ in string
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // html
                        Spanned spanned = Html.fromHtml(info.content().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);

                        // Html.fromHtml runs on the worker thread; the TextView is touched only
                        // inside runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.tvContent.getTag() != info) {
                                    return;
                                }
                                // set text
                                viewHolder.tvContent.setText(spanned);

                                // search
                                if (!StringUtils.isStringNull(keyword)) {
                                    // highlight keyword
                                    if (!StringUtils.isStringNull(info.title())) {
                                        // Highlighting runs after setText because
                                        // setHighLightedText reads the TextView's current text.
                                        // Running it earlier would mark the old text, and its
                                        // identity check would then drop the result.
                                        setHighLightedText(viewHolder.tvTitle, keyword);
                                    }
                                    if (!StringUtils.isStringNull(info.content())) {
                                        setHighLightedText(viewHolder.tvContent, keyword);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                viewHolder.tvContent.setVisibility(View.GONE);
                // The text is cleared so a recycled row does not keep the previous note's content.
                viewHolder.tvContent.setText("");

                // With no content, no parse runs to mark the keyword in the title, so it is
                // marked here.
                if (!StringUtils.isStringNull(keyword) && !StringUtils.isStringNull(info.title())) {
                    setHighLightedText(viewHolder.tvTitle, keyword);
                }
            }

            // checklist
            if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
                // A recycled row may still hold the rows of another note, so they are cleared
                // before new ones are added.
                viewHolder.layoutChecklist.removeAllViews();
                viewHolder.layoutChecklist.setVisibility(View.VISIBLE);

                // The top padding is dropped when content is visible above, so the checklist sits
                // directly under it. Otherwise all four sides get distance_note.
                int padding = activity.getResources().getDimensionPixelSize(R.dimen.distance_note);
                viewHolder.layoutChecklist.setPadding(padding, viewHolder.tvContent.getVisibility() == View.VISIBLE
                        ? 0 : padding, padding, padding);

                // At most 5 rows are inflated, however long the list is.
                for (int i = 0; i < Math.min(info.listNoteContentInfoChecklist().size(), 5); i++) {
                    final NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);
                    View view = activity.getLayoutInflater().inflate(R.layout.item_note_content_checklist_home, null);
                    RelativeLayout layoutChecklistParent = view.findViewById(R.id.layout_parent);
                    ImageView ivChecklist = view.findViewById(R.id.iv_checklist);
                    TextView tvChecklist = view.findViewById(R.id.tv_checklist);

                    // color
                    ThemeHelper.setImageViewBlack(activity, ivChecklist);
                    ThemeHelper.setTextViewBlack(activity, tvChecklist);

                    // apply font
                    FontHelper.applyTextFont(activity, tvChecklist, resourceId);

                    // padding (main => hierarchy, non main)
                    int paddingLayoutLeft = noteContentInfoChecklist.isMain() ? 0
                            : DPIUtils.dpToPx(activity, 31);
                    // Only rows after the first get a half-padding gap on top. Non-main rows are
                    // also indented 31 dp on the left.
                    int paddingLayoutTop = (i > 0 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal_half) : 0);
                    layoutChecklistParent.setPadding(paddingLayoutLeft, paddingLayoutTop, 0, 0);

                    // iv
                    PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_15_checkbox_checked : R.drawable.ic_15_checkbox, ivChecklist, false);

                    // tv
                    // tv: more than 5 items -> the fifth row shows "..."
                    if (i == 4 && info.listNoteContentInfoChecklist().size() > 5) {
                        tvChecklist.setText("...");
                    } else {
                        // Example: with 7 items, rows 0 to 3 show their subjects and row 4 shows
                        // "...". A completed subject is HTML-encoded before being wrapped in <s>,
                        // so characters such as < in the subject stay literal text.
                        if (noteContentInfoChecklist.completed()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // html strike through
                                    Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvChecklist.setText(spanned);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // Open items are set directly, with no thread.
                            tvChecklist.setText(noteContentInfoChecklist.subject());
                        }
                    }

                    // Each row is added in list order, so the hierarchy indent follows the stored
                    // order.
                    viewHolder.layoutChecklist.addView(view);
                }
            } else {
                viewHolder.layoutChecklist.setVisibility(View.GONE);
            }

            // attachment
            if (UIController.viewMode(activity) == 1) {
                // The attachment icon and count appear only when viewMode returns 1 and the note
                // has at least one attachment.
                viewHolder.ivAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                // The plural is used above 1. For example, 1 uses s_attachment and 3 uses
                // s_attachments.
                viewHolder.tvAttachment.setText(String.format(activity.getString(info.countAttachment() > 1
                        ? R.string.s_attachments : R.string.s_attachment), info.countAttachment()));
            } else {
                // In any other view mode, both attachment views are hidden whatever the count.
                viewHolder.ivAttachment.setVisibility(View.GONE);
                viewHolder.tvAttachment.setVisibility(View.GONE);
            }

            // time
            viewHolder.tvTime.setText(info.timeCreate());

            // SET ONCLICK
            viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Showing the menu first hides the keyboard through the listener.
                    AnimationHelper.setAnimationClick(view);

                    // hide keyboard
                    onSearchNoteAdapterListener.onHideKeyboard();

                    // popup menu
                    PopupMenu popupMenu = new PopupMenu(activity, view);
                    // The items are added by title only, with no ids, so the click handler below
                    // tells them apart by comparing title strings.
                    popupMenu.getMenu().add(activity.getString(R.string.share));
                    popupMenu.getMenu().add(activity.getString(R.string.lock));
                    popupMenu.getMenu().add(activity.getString(R.string.delete));
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The share text is built from the note at the holder's current
                            // binding position, not from the captured info.
                            if (menuItem.getTitle().equals(activity.getString(R.string.share))) {
                                IntentHelper.shareText(activity, info.title(),
                                        getAllText(viewHolder.getBindingAdapterPosition()));
                            } else if (menuItem.getTitle().equals(activity.getString(R.string.lock))) {
                                // The lock is applied only after NoteHelper.unlock reports
                                // success. Failure does nothing.
                                NoteHelper.unlock(activity, fragmentManager, new OnAnyActionListener() {
                                    @Override
                                    public void onSuccessful() {
                                        noteDB.updateLock(activity, info.id(), true);
                                        // The index is taken before the removal because indexOf
                                        // returns -1 once the note is gone. notifyItemRemoved
                                        // needs the old position.
                                        int index = listData.indexOf(info);
                                        listData.remove(info);
                                        notifyItemRemoved(index);
                                        // The header is rebound so its results count drops by one.
                                        notifyItemChanged(0);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            } else {
                                // The confirmation popup is shown first and then given its message
                                // and buttons. Only the OK action is wired here.
                                PopupView popupView = new PopupView(activity);
                                popupView.show();
                                popupView.setDone(activity.getString(R.string.on_confirm_delete_note),
                                        activity.getString(R.string.cancel),
                                        activity.getString(R.string.ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupView.dismiss();
                                                // The note is marked as trash in the database and
                                                // removed from this list in the same way as lock.
                                                noteDB.updateIsTrash(activity, info.id(), true);
                                                int index = listData.indexOf(info);
                                                listData.remove(info);
                                                notifyItemRemoved(index);
                                                notifyItemChanged(0);
                                            }
                                        });
                            }
                            // Returns false for every item.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Fields for the layout that was not inflated stay null, since findViewById finds no such id.
     * Each bind branch touches only the fields of its own layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutFilter;
        private final View layoutFilterContent;
        private final View layoutFilterTitle;
        private final View layoutResultsSort;
        private final View layoutSort;

        private final FlowLayout layoutFilterTime;
        private final FlowLayout layoutFilterCategory;
        private final FlowLayout layoutFilterFeature;

        private final TextView tvFilter;
        private final TextView tvFilterTime;
        private final TextView tvFilterTimeYesterday;
        private final TextView tvFilterTimeLast7Days;
        private final TextView tvFilterTimeLast15Days;
        private final TextView tvFilterTimeLast30Days;
        private final TextView tvFilterCategory;
        private final TextView tvFilterFeature;
        private final TextView tvFilterFeatureText;
        private final TextView tvFilterFeatureChecklist;
        private final TextView tvFilterFeatureImage;
        private final TextView tvFilterFeatureDraw;
        private final TextView tvFilterFeatureVoice;
        private final TextView tvFilterFeatureTimeline;
        private final TextView tvFilterFeatureAccount;
        private final TextView tvFilterFeatureSmallFile;
        private final TextView tvResults;
        private final TextView tvSort;

        private final ImageView ivFilterDropdown;
        private final ImageView ivSort;

        private final View layoutPadding;
        private final View layoutParent;
        private final View layoutChild;
        private final View viewLine;
        private final LinearLayout layoutChecklist;
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvAttachment;
        private final TextView tvTime;
        private final ImageView ivOption;
        private final ImageView ivAttachment;

        public ViewHolder(View view) {
            super(view);

            // The listener is looked up at click time, so it may be set after holders exist.
            // Clicks are ignored while it is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // row is being removed. The listener receives that value unchanged.
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
                    }
                    // Returns true even with no listener, so the long press is always consumed.
                    return true;
                }
            });

            // header
            layoutFilter = view.findViewById(R.id.layout_filter);
            // Header views. All of these are null in a note row.
            layoutFilterContent = view.findViewById(R.id.layout_filter_content);
            layoutFilterTitle = view.findViewById(R.id.layout_filter_title);
            layoutResultsSort = view.findViewById(R.id.layout_results_sort);
            layoutSort = view.findViewById(R.id.layout_sort);
            layoutFilterTime = view.findViewById(R.id.layout_filter_time);
            layoutFilterCategory = view.findViewById(R.id.layout_filter_category);
            layoutFilterFeature = view.findViewById(R.id.layout_filter_feature);
            tvFilter = view.findViewById(R.id.tv_filter);
            tvFilterTime = view.findViewById(R.id.tv_filter_time);
            tvFilterTimeYesterday = view.findViewById(R.id.tv_filter_time_yesterday);
            tvFilterTimeLast7Days = view.findViewById(R.id.tv_filter_time_last_7_days);
            tvFilterTimeLast15Days = view.findViewById(R.id.tv_filter_time_last_15_days);
            tvFilterTimeLast30Days = view.findViewById(R.id.tv_filter_time_last_30_days);
            tvFilterCategory = view.findViewById(R.id.tv_filter_category);
            tvFilterFeature = view.findViewById(R.id.tv_filter_feature);
            tvFilterFeatureText = view.findViewById(R.id.tv_filter_feature_text);
            tvFilterFeatureChecklist = view.findViewById(R.id.tv_filter_feature_checklist);
            tvFilterFeatureImage = view.findViewById(R.id.tv_filter_feature_image);
            tvFilterFeatureDraw = view.findViewById(R.id.tv_filter_feature_draw);
            tvFilterFeatureVoice = view.findViewById(R.id.tv_filter_feature_voice);
            tvFilterFeatureTimeline = view.findViewById(R.id.tv_filter_feature_timeline);
            tvFilterFeatureAccount = view.findViewById(R.id.tv_filter_feature_account);
            tvFilterFeatureSmallFile = view.findViewById(R.id.tv_filter_feature_small_file);
            tvResults = view.findViewById(R.id.tv_results);
            tvSort = view.findViewById(R.id.tv_sort);
            ivFilterDropdown = view.findViewById(R.id.iv_filter_dropdown);
            ivSort = view.findViewById(R.id.iv_sort);

            // note
            layoutPadding = view.findViewById(R.id.layout_padding);
            // Note views. All of these are null in the header row.
            layoutParent = view.findViewById(R.id.layout_parent);
            layoutChild = view.findViewById(R.id.layout_child);
            viewLine = view.findViewById(R.id.view_line);
            layoutChecklist = view.findViewById(R.id.layout_checklist);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvAttachment = view.findViewById(R.id.tv_attachment);
            tvTime = view.findViewById(R.id.tv_time);
            ivOption = view.findViewById(R.id.iv_options);
            ivAttachment = view.findViewById(R.id.iv_attachment);
        }
    }

    /**
     * Only the chip whose value equals filterTime gets the stroke-colour background; every other
     * chip gets the plain stroke.
     */
    private void setBackgroundTime(int time, View view) {
        if (filterTime == time) {
            ThemeHelper.setBackgroundStrokeColor(activity, view);
        } else {
            ThemeHelper.setBackgroundStroke(activity, view);
        }
    }

    /**
     * Selected when the id is in listCategory. Unboxed ints are matched by value through
     * Integer.equals.
     */
    private void setBackgroundCategory(int categoryId, View view) {
        if (listCategory.contains(categoryId)) {
            ThemeHelper.setBackgroundStrokeColor(activity, view);
        } else {
            ThemeHelper.setBackgroundStroke(activity, view);
        }
    }

    /**
     * Same rule as categories, using listFeature.
     */
    private void setBackgroundFeature(int featureId, View view) {
        if (listFeature.contains(featureId)) {
            ThemeHelper.setBackgroundStrokeColor(activity, view);
        } else {
            ThemeHelper.setBackgroundStroke(activity, view);
        }
    }

    /**
     * Optional row click and long-press listener. Rows stay inert until it is set.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the share text from the note's stored content and checklist. The content is appended
     * raw, without the HTML parsing done for display.
     */
    private String getAllText(int position) {
        StringBuilder allText = new StringBuilder();
        final NoteInfo info = listData.get(position);

        // text
        if (!StringUtils.isStringNull(info.content())) {
            // Each part is preceded by a newline, so the result starts with a newline whenever
            // there is any text.
            allText.append("\n").append(info.content());
        }

        // checklist
        if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
            for (int i = 0; i < info.listNoteContentInfoChecklist().size(); i++) {
                final NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);

                if (!StringUtils.isStringNull(noteContentInfoChecklist.subject())) {
                    if (noteContentInfoChecklist.completed()) {
                        // Completed items get a U+2713 check mark before the subject, and items
                        // whose subject isStringNull rejects are skipped. For example, content
                        // "Hi" with a done "Milk" and an open "Eggs" gives "\nHi\n✓Milk\nEggs".
                        allText.append("\n").append("\u2713").append(noteContentInfoChecklist.subject());
                    } else {
                        allText.append("\n").append(noteContentInfoChecklist.subject());
                    }
                }
            }
        }

        return allText.toString();
    }

    /**
     * Callers check the keyword with isStringNull before calling. Each call starts its own thread,
     * so the title and the content are highlighted separately.
     */
    private void setHighLightedText(TextView tv, final String keyword) {
        // The text is read here on the UI thread, not on the worker thread.
        CharSequence text = tv.getText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both sides are lowercased with Locale.ROOT so matching ignores case without
                // depending on the device locale. Span offsets are taken from textLower and
                // applied to the original text.
                String keywordLower = keyword.toLowerCase(Locale.ROOT);
                String textLower = text.toString().toLowerCase(Locale.ROOT);
                int startPos = textLower.indexOf(keywordLower, 0);
                // The span copy is taken from the TextView's text read above, so any spans
                // already there, such as the strike or HTML styling, are kept under the highlight.
                Spannable wordToSpan = new SpannableString(text);

                // The next search starts one character after the last match, so overlapping
                // matches are all marked. For example, "note" in "note notes" is found at 0 and
                // then at 5, and the search from 6 returns -1 and the loop ends.
                for (int start = 0; start < textLower.length() && startPos != -1; start = startPos + 1) {
                    // find the position of the searched word
                    startPos = textLower.indexOf(keywordLower, start);
                    if (startPos == -1) {
                        break;
                    } else {
                        // The span covers exactly the keyword's length from the match start.
                        int endPos = startPos + keywordLower.length();
                        // Every match gets the same orange background span, added over any spans
                        // the text already has.
                        wordToSpan.setSpan(new BackgroundColorSpan(com.ixvovik.util.ColorUtils.getColor(activity, R.color.orange)),
                                startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only setText is posted to the UI thread. Finding the matches and
                        // building the spans happen on the worker thread. It is skipped when the
                        // view has been given other text since, as when a recycled row is bound
                        // to another note.
                        if (tv.getText() == text) {
                            tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                        }
                    }
                });
            }
        }).start();
    }
}
