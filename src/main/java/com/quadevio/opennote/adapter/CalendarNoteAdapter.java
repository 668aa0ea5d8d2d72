/*
 * Feeds a RecyclerView laid out as a staggered grid: position 0 is a header holding a CalendarView
 * and a date label, and every later position is a note card drawn from the matching element of
 * listData. The first element of listData only fills the header slot and is never drawn as a note,
 * so a list index equals an adapter position. Picking a day turns it into the first and last
 * second of that day in millis, stores the start in startTime and hands both to the listener. Each
 * card's options menu can share, lock or trash its note; lock and trash write to noteDB, remove
 * the note from the caller's own list, notify the adapter and call onEmpty once only the header
 * slot is left.
 */
package com.quadevio.opennote.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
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
import com.quadevio.opennote.callback.OnCalendarNoteAdapterListener;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.ColorUtils;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.FontUtils;
import com.quadevio.opennote.util.StringUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.view.popup.PopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CalendarNoteAdapter extends RecyclerView.Adapter<CalendarNoteAdapter.ViewHolder> {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    /**
     * Spacing in pixels, applied to each card's left and top, and to the bottom of the last card
     * only.
     */
    private final int itemSpace;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private final ArrayList<NoteInfo> listData;
    private final NoteDB noteDB;
    /**
     * May stay null, in which case taps and long presses on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private final OnCalendarNoteAdapterListener onCalendarNoteAdapterListener;
    private static final int HEADER_VIEW = 1;
    /**
     * Start of the chosen day, read each time the header binds, so a rebound header keeps the
     * picked date; until a day is picked it is the construction time, not a midnight.
     */
    private long startTime = System.currentTimeMillis();

    public CalendarNoteAdapter(Activity activity, FragmentManager fragmentManager, int itemSpace, ArrayList<NoteInfo> listData, NoteDB noteDB, OnCalendarNoteAdapterListener onCalendarNoteAdapterListener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.itemSpace = itemSpace;
        this.listData = listData;
        this.noteDB = noteDB;
        this.onCalendarNoteAdapterListener = onCalendarNoteAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tied to position 0 whatever listData holds there.
        if (position == 0) {
            return HEADER_VIEW;
        }
        // The base adapter returns 0 here, which is never HEADER_VIEW, so every other row is a
        // note.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CalendarNoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // Only the header layout follows the light or dark theme; note rows always use item_note.
        if (AppController.isLightMode(activity)) {
            layout = R.layout.item_note_header_calendar;
        } else {
            layout = R.layout.item_note_header_calendar_dark;
        }
        // Passing the parent gives the row proper layout params, while attach is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType != HEADER_VIEW ? R.layout.item_note : layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarNoteAdapter.ViewHolder viewHolder, int position) {
        // fullSpan
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(viewHolder.itemView.getLayoutParams());
        // The header spans every column of the staggered grid so the calendar gets full width;
        // note cards take one column each.
        layoutParams.setFullSpan(position == 0);
        viewHolder.itemView.setLayoutParams(layoutParams);

        if (getItemViewType(position) == HEADER_VIEW) {
            ThemeHelper.setBackgroundStroke(activity, viewHolder.calendarView);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvDate);

            viewHolder.tvDate.setText(DateTimeUtils.getDateWithE(activity, startTime));
            // The listener is replaced on every bind, so only one is active on the calendar.
            viewHolder.calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
                    try {
                        // Parsing uses the default time zone, and month + 1 is needed because
                        // CalendarView months count from 0.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        startTime = inputFormat.parse(year + "/" + StringUtils.pad(month + 1) + "/" + StringUtils.pad(day) + " 00:00:00").getTime();
                        // The range ends at 23:59:59 with zero milliseconds, so the last 999 ms of
                        // the day lie outside it.
                        long endTime = inputFormat.parse(year + "/" + StringUtils.pad(month + 1) + "/" + StringUtils.pad(day) + " 23:59:59").getTime();
                        viewHolder.tvDate.setText(DateTimeUtils.getDateWithE(activity, startTime));
                        // startTime is set and the label updated before the listener runs, so the
                        // label matches the range reported.
                        onCalendarNoteAdapterListener.onSelectedDayChange(startTime, endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Only the last card gets bottom spacing, so the list ends with one gap rather than a
            // gap under each card.
            viewHolder.layoutPadding.setPadding(itemSpace, itemSpace, 0, position == listData.size() - 1 ? itemSpace : 0);

            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutChild);
            ThemeHelper.setBackgroundLine(activity, viewHolder.viewLine);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvTitle);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvContent);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvAttachment);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvTime);
            ThemeHelper.setImageViewBlack(activity, viewHolder.ivOption);
            ThemeHelper.setImageViewGray(activity, viewHolder.ivAttachment);

            NoteInfo info = listData.get(position);

            int fontId = FontUtils.getFontResourceId(info.font());
            FontHelper.applyTextFont(activity, viewHolder.tvTitle, viewHolder.tvContent, fontId);

            GradientDrawable gradientDrawable = new GradientDrawable();
            String hexColor = info.hexColor();
            // A missing colour gives a transparent card, and in dark mode the card is transparent
            // whatever colour is stored.
            int color = com.ixvovik.util.StringUtils.isStringNull(hexColor) ? Color.TRANSPARENT : ColorUtils.parseColor(hexColor);
            color = AppController.isLightMode(activity) ? color : Color.TRANSPARENT;
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));

            viewHolder.layoutParent.setBackground(gradientDrawable);

            viewHolder.tvTitle.setText(info.title());
            // The note this row is bound to now; a parse started by an earlier bind of this
            // recycled row must not write over it.
            viewHolder.tvContent.setTag(info);

            // The HTML parse runs on a new thread, with each pilcrow turned into a line break
            // first, and the Spanned is posted back to the UI thread; the tag compares by
            // identity, so a result for a note this row no longer shows is dropped.
            if (!com.ixvovik.util.StringUtils.isStringNull(info.content())) {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    public void run() {
                        Spanned result = Html.fromHtml(info.content().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.tvContent.getTag() == info) {
                                    viewHolder.tvContent.setText(result);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Clearing the text stops a recycled row from showing the previous note's content.
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.tvContent.setText("");
            }

            if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
                // Checklist rows are rebuilt on every bind, so the old ones must go or they would
                // pile up on recycled cards.
                viewHolder.layoutChecklist.removeAllViews();
                viewHolder.layoutChecklist.setVisibility(View.VISIBLE);

                int padding = activity.getResources().getDimensionPixelSize(R.dimen.distance_note);
                // With content visible the checklist drops its top padding so it sits right under
                // the content.
                viewHolder.layoutChecklist.setPadding(padding, viewHolder.tvContent.getVisibility() == View.VISIBLE ? 0 : padding, padding, padding);

                // At most five checklist rows are previewed
                for (int j = 0; j < Math.min(info.listNoteContentInfoChecklist().size(), 5); j++) {
                    NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(j);
                    View child = activity.getLayoutInflater().inflate(R.layout.item_note_content_checklist_home, null);
                    RelativeLayout layoutParentChecklist = child.findViewById(R.id.layout_parent);
                    ImageView ivChecklist = child.findViewById(R.id.iv_checklist);
                    TextView tvChecklist = child.findViewById(R.id.tv_checklist);

                    ThemeHelper.setImageViewBlack(activity, ivChecklist);
                    ThemeHelper.setTextViewBlack(activity, tvChecklist);

                    FontHelper.applyTextFont(activity, tvChecklist, fontId);

                    // Sub-items, where isMain is false, are indented 31dp, and every row after the
                    // first gets half the normal top spacing.
                    layoutParentChecklist.setPadding(
                            noteContentInfoChecklist.isMain() ? 0 : DPIUtils.dpToPx(activity, 31.0F),
                            j > 0 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal_half) : 0,
                            0,
                            0);

                    PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_15_checkbox_checked : R.drawable.ic_15_checkbox, ivChecklist, false);

                    // With more than five items the fifth row shows an ellipsis instead: for seven
                    // items rows 0 to 3 show subjects and row 4 shows "...".
                    if (j == 4 && info.listNoteContentInfoChecklist().size() > 5) {
                        tvChecklist.setText("...");
                    } else {
                        if (noteContentInfoChecklist.completed()) {
                            new Thread(new Runnable() {
                                public void run() {
                                    // The subject is HTML-encoded before being wrapped in a strike
                                    // tag, so markup typed in a subject shows as text and is
                                    // struck through.
                                    Spanned result = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvChecklist.setText(result);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            tvChecklist.setText(noteContentInfoChecklist.subject());
                        }
                    }
                    viewHolder.layoutChecklist.addView(child);
                }
            } else {
                viewHolder.layoutChecklist.setVisibility(View.GONE);
            }

            // Attachment count shows only in view mode 1; a count of 1 picks the singular string
            // and 3 the plural one.
            if (UIController.viewMode(activity) == 1) {
                viewHolder.ivAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachment.setText(String.format(activity.getString(info.countAttachment() > 1 ? R.string.s_attachments : R.string.s_attachment), info.countAttachment()));
            } else {
                viewHolder.ivAttachment.setVisibility(View.GONE);
                viewHolder.tvAttachment.setVisibility(View.GONE);
            }
            viewHolder.tvTime.setText(info.timeCreate());

            // The menu is built fresh on each tap, and items are told apart by their titles, so
            // the share, lock and delete strings must differ.
            viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationHelper.setAnimationClick(v);

                    PopupMenu popupMenu = new PopupMenu(activity, v);
                    popupMenu.getMenu().add(activity.getString(R.string.share));
                    popupMenu.getMenu().add(activity.getString(R.string.lock));
                    popupMenu.getMenu().add(activity.getString(R.string.delete));

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals(activity.getString(R.string.share))) {
                                // The position is read when the item is chosen, not when the row
                                // was bound, so it stays right after earlier removals.
                                IntentHelper.shareText(activity, info.title(), getAllText(viewHolder.getBindingAdapterPosition()));
                            } else if (item.getTitle().equals(activity.getString(R.string.lock))) {
                                // The lock is written only after NoteHelper.unlock reports
                                // success; on failure nothing changes.
                                NoteHelper.unlock(activity, fragmentManager, new OnAnyActionListener() {
                                    @Override
                                    public void onSuccessful() {
                                        noteDB.updateLock(activity, info.id(), true);
                                        // The index must be taken before removal to tell
                                        // RecyclerView which row went away.
                                        int index = listData.indexOf(info);
                                        listData.remove(info);
                                        notifyItemRemoved(index);

                                        // A size of 1 means only the header slot remains, so the
                                        // listener is told the list is empty.
                                        if (listData.size() == 1) {
                                            onCalendarNoteAdapterListener.onEmpty();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            } else {
                                PopupView popupView = new PopupView(activity);
                                popupView.show();
                                popupView.setDone(
                                        activity.getString(R.string.on_confirm_delete_note),
                                        activity.getString(R.string.cancel),
                                        activity.getString(R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupView.dismiss();
                                                // Deleting marks the note as trashed in noteDB
                                                // rather than removing it from the database.
                                                noteDB.updateIsTrash(activity, info.id(), true);
                                                int index = listData.indexOf(info);
                                                listData.remove(info);
                                                notifyItemRemoved(index);

                                                if (listData.size() == 1) {
                                                    onCalendarNoteAdapterListener.onEmpty();
                                                }
                                            }
                                        });
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Row clicks read this field at click time, so it can be set after rows already exist.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds share text: the content as stored, without the HTML parsing done for display, then
     * each checklist item whose subject is set, completed ones prefixed with a check mark, each
     * part preceded by a newline; content "a" with items "b" done and "c" open gives "\na\n✓b\nc".
     */
    private String getAllText(int position) {
        StringBuilder content = new StringBuilder();
        NoteInfo info = listData.get(position);
        if (!com.ixvovik.util.StringUtils.isStringNull(info.content())) {
            content.append("\n").append(info.content());
        }
        if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
            for (int i = 0; i < info.listNoteContentInfoChecklist().size(); i++) {
                NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);
                if (!com.ixvovik.util.StringUtils.isStringNull(noteContentInfoChecklist.subject())) {
                    if (noteContentInfoChecklist.completed()) {
                        content.append("\n✓").append(noteContentInfoChecklist.subject());
                    } else {
                        content.append("\n").append(noteContentInfoChecklist.subject());
                    }
                }
            }
        }
        return content.toString();
    }

    /**
     * One holder type serves both layouts; views a layout lacks come back null from findViewById,
     * and each bind branch reads only the views of its own row type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CalendarView calendarView;
        private final TextView tvDate;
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Click handlers are attached to header rows too, so the header reports position 0 to
            // the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });

            calendarView = itemView.findViewById(R.id.calendar_view);
            tvDate = itemView.findViewById(R.id.tv_date);
            layoutPadding = itemView.findViewById(R.id.layout_padding);
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            viewLine = itemView.findViewById(R.id.view_line);
            layoutChecklist = itemView.findViewById(R.id.layout_checklist);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAttachment = itemView.findViewById(R.id.tv_attachment);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivOption = itemView.findViewById(R.id.iv_options);
            ivAttachment = itemView.findViewById(R.id.iv_attachment);
        }
    }
}
