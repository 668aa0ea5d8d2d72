/*
 * A RecyclerView adapter that shows trashed notes as cards and lets the user restore them, select
 * them or delete them permanently. onBindViewHolder builds each card from its NoteInfo: spacing,
 * theme colours, font, background colour, HTML content parsed on a worker thread, up to five
 * checklist rows, an attachment count and a selection checkbox. Taps and long presses go to the
 * OnItemClickListener with the row position, and the host can call showItemOptions to open a
 * restore / select / delete menu. Selection state lives in two places: each note's selected flag,
 * and the adapter-wide select flag that shows checkboxes on every row. Any change to either is
 * reported through onSelect, and onEmpty fires once a removal leaves the list empty.
 */
package com.quadevio.opennote.adapter;

import static android.text.Html.FROM_HTML_MODE_COMPACT;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.OnAllNoteAdapterListener;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.ColorUtils;
import com.quadevio.opennote.util.FontUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class TrashNoteAdapter extends RecyclerView.Adapter<TrashNoteAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Pixel gap added as left and top padding on every card, and as bottom padding only on the
     * last card.
     */
    private final int itemSpace;
    /**
     * Kept by reference, so restore and delete remove notes from the caller's own list.
     */
    private final ArrayList<NoteInfo> listData;
    /**
     * May be null; taps and long presses are then ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * When true, every row shows its selection checkbox. It is set by select and unselect, and by
     * selectItem when the selected count reaches 0 or 1.
     */
    private boolean select = false;
    /**
     * noteDB clears the trash flag on restore. It and the content tables below are also passed to
     * the permanent delete.
     */
    private final NoteDB noteDB;
    private final NoteContentDBChecklist noteContentDBChecklist;
    private final NoteContentDBChecklistSub noteContentDBChecklistSub;
    private final NoteContentDBImage noteContentDBImage;
    private final NoteContentDBDraw noteContentDBDraw;
    private final NoteContentDBVoice noteContentDBVoice;
    private final NoteContentDBTimeline noteContentDBTimeline;
    private final NoteContentDBAccount noteContentDBAccount;
    private final NoteContentDBSmallFile noteContentDBSmallFile;
    /**
     * Receives the selected count after each selection change and onEmpty after the last note is
     * removed.
     */
    private final OnAllNoteAdapterListener onAllNoteAdapterListener;

    public TrashNoteAdapter(Activity activity,
                            int itemSpace,
                            ArrayList<NoteInfo> listData,
                            NoteDB noteDB,
                            NoteContentDBChecklist noteContentDBChecklist,
                            NoteContentDBChecklistSub noteContentDBChecklistSub,
                            NoteContentDBImage noteContentDBImage,
                            NoteContentDBDraw noteContentDBDraw,
                            NoteContentDBVoice noteContentDBVoice,
                            NoteContentDBTimeline noteContentDBTimeline,
                            NoteContentDBAccount noteContentDBAccount,
                            NoteContentDBSmallFile noteContentDBSmallFile,
                            OnAllNoteAdapterListener onAllNoteAdapterListener) {
        this.activity = activity;
        this.itemSpace = itemSpace;
        this.listData = listData;
        this.noteDB = noteDB;
        this.noteContentDBChecklist = noteContentDBChecklist;
        this.noteContentDBChecklistSub = noteContentDBChecklistSub;
        this.noteContentDBImage = noteContentDBImage;
        this.noteContentDBDraw = noteContentDBDraw;
        this.noteContentDBVoice = noteContentDBVoice;
        this.noteContentDBTimeline = noteContentDBTimeline;
        this.noteContentDBAccount = noteContentDBAccount;
        this.noteContentDBSmallFile = noteContentDBSmallFile;
        this.onAllNoteAdapterListener = onAllNoteAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public TrashNoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        return new TrashNoteAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TrashNoteAdapter.ViewHolder holder, int position) {
        // Example with itemSpace 16 and three notes: rows 0 and 1 get bottom padding 0 and row 2
        // gets 16. The space between cards therefore comes only from top padding, and the last
        // card also gets a bottom margin.
        holder.layoutPadding.setPadding(itemSpace,
                itemSpace,
                0,
                position == listData.size() - 1 ? itemSpace : 0);
        // The per-row options icon is hidden here; options are reached through showItemOptions
        // instead.
        holder.ivOption.setVisibility(View.GONE);

        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);
        ThemeHelper.setBackgroundLine(activity, holder.viewLine);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewBlack(activity, holder.tvContent);
        ThemeHelper.setTextViewGray(activity, holder.tvAttachment);
        ThemeHelper.setTextViewGray(activity, holder.tvTime);
        ThemeHelper.setImageViewBlack(activity, holder.ivSelect);
        ThemeHelper.setImageViewGray(activity, holder.ivAttachment);

        NoteInfo info = listData.get(position);
        // The same font resource is applied to the title, the content and each checklist row.
        int fontResource = FontUtils.getFontResourceId(info.font());
        FontHelper.applyTextFont(activity, holder.tvTitle, holder.tvContent, fontResource);

        GradientDrawable shape = new GradientDrawable();
        String hexColor = info.hexColor();
        // A missing hex color gives a fully transparent card.
        int color = StringUtils.isStringNull(hexColor) ? Color.TRANSPARENT : ColorUtils.parseColor(hexColor);
        // In dark mode the card stays transparent whatever its hex colour; only light mode uses
        // the parsed colour.
        shape.setColor(!AppController.isLightMode(activity) ? Color.TRANSPARENT : color);
        shape.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        holder.layoutParent.setBackground(shape);

        holder.tvTitle.setText(info.title());
        // The note this row is bound to now; a parse started by an earlier bind of this recycled
        // row must not write over it.
        holder.tvContent.setTag(info);
        // When no content is present, the view is hidden and its text cleared so a recycled row
        // does not keep the previous note's text.
        if (!StringUtils.isStringNull(info.content())) {
            holder.tvContent.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each "¶" becomes a <br> line break before parsing. The parse runs off the UI
                    // thread, and setText is posted back to it.
                    Spanned spanned = Html.fromHtml(info.content().replace("¶","<br>"), FROM_HTML_MODE_COMPACT);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Compares by reference, so a parse finishing after the row has been
                            // rebound to another note is dropped.
                            if (holder.tvContent.getTag() == info) {
                                holder.tvContent.setText(spanned);
                            }
                        }
                    });
                }
            }).start();
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.tvContent.setText("");
        }

        if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
            // Clears checklist rows left from a previous bind of this recycled holder before
            // adding new ones.
            holder.layoutChecklist.removeAllViews();
            holder.layoutChecklist.setVisibility(View.VISIBLE);
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.distance_note);
            // Top padding is zero when the content text is shown, so the checklist sits right
            // under it; otherwise all four sides get the full padding.
            holder.layoutChecklist.setPadding(padding, holder.tvContent.getVisibility() == View.VISIBLE ? 0 : padding, padding, padding);
            // Show at most 5 checklist rows; the fifth becomes "..." when there are more
            for (int i = 0; i < Math.min(info.listNoteContentInfoChecklist().size(), 5); i++) {
                NoteContentInfoChecklist checklist = info.listNoteContentInfoChecklist().get(i);
                @SuppressLint("InflateParams")
                View view = activity.getLayoutInflater().inflate(R.layout.item_note_content_checklist_home, null);
                RelativeLayout layoutParentChecklist = view.findViewById(R.id.layout_parent);
                ImageView ivChecklist = view.findViewById(R.id.iv_checklist);
                TextView tvChecklist = view.findViewById(R.id.tv_checklist);
                ThemeHelper.setImageViewBlack(activity, ivChecklist);
                ThemeHelper.setTextViewBlack(activity, tvChecklist);
                FontHelper.applyTextFont(activity, tvChecklist, fontResource);

                // Sub-items are indented 31dp, main items are not. Every row after the first gets
                // half the normal padding on top.
                layoutParentChecklist.setPadding(checklist.isMain() ? 0 : DPIUtils.dpToPx(activity, 31), i > 0 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal_half) : 0, 0, 0);
                // The icon always follows the item's completed flag, even on the "..." row.
                PhotoLoadHelper.loadPhoto(activity, checklist.completed() ? R.drawable.ic_15_checkbox_checked : R.drawable.ic_15_checkbox, ivChecklist, false);
                // Example with 7 items: rows 0–3 show their subjects and row 4 shows "...". With
                // exactly 5 items all five subjects appear.
                if (i == 4 && info.listNoteContentInfoChecklist().size() > 5) {
                    tvChecklist.setText("...");
                } else if (checklist.completed()) {
                    // The subject is HTML-escaped and wrapped in <s>, so it renders struck through
                    // while any < or & in it stays literal. There is no tag check here. If the row
                    // is rebound first, removeAllViews detaches this view, so the late text lands
                    // on a view that is no longer shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(checklist.subject()) + "</s>", FROM_HTML_MODE_COMPACT);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvChecklist.setText(spanned);
                                }
                            });
                        }
                    }).start();
                } else {
                    tvChecklist.setText(checklist.subject());
                }
                holder.layoutChecklist.addView(view);
            }
        } else {
            holder.layoutChecklist.setVisibility(View.GONE);
        }

        // The attachment line appears only when viewMode returns 1. Example: count 1 uses
        // s_attachment, count 3 uses s_attachments, and count 0 hides both views.
        if (UIController.viewMode(activity) == 1) {
            holder.ivAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
            holder.tvAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
            holder.tvAttachment.setText(String.format(activity.getString(info.countAttachment() > 1 ? R.string.s_attachments : R.string.s_attachment), info.countAttachment()));
        } else {
            holder.ivAttachment.setVisibility(View.GONE);
            holder.tvAttachment.setVisibility(View.GONE);
        }

        holder.tvTime.setText(info.timeCreate());
        // Checkboxes show only in select mode; the icon follows this note's selected flag.
        holder.ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        holder.ivSelect.setImageResource(info.selected() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutPadding;
        private final View layoutParent;
        private final View layoutChild;
        private final View viewLine;
        private final LinearLayout layoutChecklist;
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvAttachment;
        private final TextView tvTime;
        private final ImageView ivSelect;
        private final ImageView ivOption;
        private final ImageView ivAttachment;

        public ViewHolder(View view) {
            super(view);
            // Because ViewHolder is an inner class, the listener field is read at click time, so a
            // listener set after holders are created still receives clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press, so it is not also delivered as a
                    // plain click.
                    return true;
                }
            });

            layoutPadding = view.findViewById(R.id.layout_padding);
            layoutParent = view.findViewById(R.id.layout_parent);
            layoutChild = view.findViewById(R.id.layout_child);
            viewLine = view.findViewById(R.id.view_line);
            layoutChecklist = view.findViewById(R.id.layout_checklist);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvAttachment = view.findViewById(R.id.tv_attachment);
            tvTime = view.findViewById(R.id.tv_time);
            ivSelect = view.findViewById(R.id.iv_select);
            ivOption = view.findViewById(R.id.iv_options);
            ivAttachment = view.findViewById(R.id.iv_attachment);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Menu items are told apart by their titles. The second title is "select" or "unselect"
     * depending on the note's current flag, and any other choice falls through to permanent
     * delete.
     */
    public void showItemOptions(View view, int position) {
        NoteInfo noteInfo = listData.get(position);
        String selectTitle = activity.getString(noteInfo.selected() ? R.string.unselect : R.string.select);
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenu().add(activity.getString(R.string.restore));
        popupMenu.getMenu().add(selectTitle);
        popupMenu.getMenu().add(activity.getString(R.string.delete));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (Objects.equals(item.getTitle(), activity.getString(R.string.restore))) {
                    // Restore clears the selection first, so the onSelect count no longer includes
                    // this note. It then clears the trash flag in the database and removes the row
                    // at the position captured when the menu opened.
                    unselectItem(noteInfo, position);
                    noteDB.updateIsTrash(activity, noteInfo.id(), false);
                    listData.remove(noteInfo);
                    notifyItemRemoved(position);
                    if (listData.isEmpty()) {
                        onAllNoteAdapterListener.onEmpty();
                    }
                } else if (Objects.equals(item.getTitle(), selectTitle)) {
                    selectItem(noteInfo, position);
                } else {
                    delete(noteInfo, position);
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Counts selected notes with a full scan of listData on each call.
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

    @SuppressLint("NotifyDataSetChanged")
    public void select(boolean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void unselect() {
        select = false;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(NoteInfo info, int position) {
        // Toggles the note's flag. Example: going from 0 to 1 selected turns select mode on and
        // rebinds all rows so every checkbox shows; going from 1 to 0 turns it off. A change from
        // 2 to 3 refreshes only the changed row.
        info.selected(!info.selected());
        notifyItemChanged(position);
        int countSelected = getCountSelected();
        if (countSelected == 0 || countSelected == 1) {
            select = countSelected > 0;
            notifyDataSetChanged();
        }
        onAllNoteAdapterListener.onSelect(countSelected);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void unselectItem(NoteInfo info, int position) {
        // A note that is not selected is left alone, and onSelect is not called for it.
        if (info.selected()) {
            info.selected(false);
            notifyItemChanged(position);
            int countSelected = getCountSelected();
            // Leaving zero selected exits select mode through select(false), which rebinds all
            // rows.
            if (countSelected == 0) {
                select(false);
            }
            onAllNoteAdapterListener.onSelect(countSelected);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void delete(NoteInfo noteInfo, int position) {
        // The note leaves the list only in onSuccessful. After onFailure the list, the selection
        // and the rows stay as they were.
        NoteHelper.deleteNotePermanentlyWithConfirm(activity,
                noteInfo.id(),
                noteDB,
                noteContentDBChecklist,
                noteContentDBChecklistSub,
                noteContentDBImage,
                noteContentDBDraw,
                noteContentDBVoice,
                noteContentDBTimeline,
                noteContentDBAccount,
                noteContentDBSmallFile,
                new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        // Uses the position captured when the menu opened, as restore does, to
                        // remove the row and check whether the list is now empty.
                        unselectItem(noteInfo, position);
                        listData.remove(noteInfo);
                        notifyItemRemoved(position);
                        if (listData.isEmpty()) {
                            onAllNoteAdapterListener.onEmpty();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }
}
