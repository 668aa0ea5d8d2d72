/*
 * Binds a list of notes into card rows of a RecyclerView, each showing title, HTML-rendered
 * content, up to five checklist lines, an attachment count, the creation time and, in selection
 * mode, a checkbox. Every bind reads from the shared listData; HTML parsing runs on short-lived
 * background threads that post results back through runOnUiThread. Each row's options popup leads
 * to share, lock toggle, select toggle or delete, and lock and delete both go through lockDelete,
 * which updates the database, removes the note from listData and calls onEmpty once the list
 * drains. Selection lives in two places, each NoteInfo's selected flag and the adapter-wide select
 * flag, and selectItem and unselectItem keep them in step while reporting the count to
 * onAllNoteAdapterListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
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
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

public class AllNoteAdapter extends RecyclerView.Adapter<AllNoteAdapter.ViewHolder> {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    /**
     * When true, the lock toggle is applied at once; when false, NoteHelper.unlock must succeed
     * first.
     */
    private final boolean lockScreen;
    /**
     * Padding in pixels placed above and before every card, and below the last one only.
     */
    private final int itemSpace;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private final ArrayList<NoteInfo> listData;
    private final NoteDB noteDB;
    private final NoteContentDBChecklist noteContentDBChecklist;
    private final NoteContentDBChecklistSub noteContentDBChecklistSub;
    private final NoteContentDBImage noteContentDBImage;
    private final NoteContentDBDraw noteContentDBDraw;
    private final NoteContentDBVoice noteContentDBVoice;
    private final NoteContentDBTimeline noteContentDBTimeline;
    private final NoteContentDBAccount noteContentDBAccount;
    private final NoteContentDBSmallFile noteContentDBSmallFile;
    private final OnAllNoteAdapterListener onAllNoteAdapterListener;
    /**
     * May stay null; row clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Adapter-wide selection mode; when true every row shows its checkbox, whatever the note's own
     * selected flag says.
     */
    private boolean select = false;

    /**
     * Only stores the references; nothing is loaded or bound until RecyclerView asks for rows.
     */
    public AllNoteAdapter(Activity activity, FragmentManager fragmentManager, boolean lockScreen, int itemSpace, ArrayList<NoteInfo> listData,
                          NoteDB noteDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub,
                          NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice,
                          NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile,
                          OnAllNoteAdapterListener onAllNoteAdapterListener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.lockScreen = lockScreen;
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Bottom padding goes only to the last row so that cards are not spaced twice: with 5
        // notes, only position 4 gets itemSpace at its bottom.
        holder.layoutPadding.setPadding(itemSpace, itemSpace, 0, position == (listData.size() - 1) ? itemSpace : 0);

        // Theme colours are reapplied on every bind, so a recycled row takes on the current theme.
        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);
        ThemeHelper.setBackgroundLine(activity, holder.viewLine);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewBlack(activity, holder.tvContent);
        ThemeHelper.setTextViewGray(activity, holder.tvAttachment);
        ThemeHelper.setTextViewGray(activity, holder.tvTime);
        ThemeHelper.setImageViewBlack(activity, holder.ivSelect);
        ThemeHelper.setImageViewBlack(activity, holder.ivOption);
        ThemeHelper.setImageViewGray(activity, holder.ivAttachment);

        NoteInfo info = listData.get(position);

        // The note's stored font is mapped to a resource id and then applied to the title, the
        // content and, further down, each checklist line.
        int fontId = FontUtils.getFontResourceId(info.font());
        FontHelper.applyTextFont(activity, holder.tvTitle, holder.tvContent, fontId);

        GradientDrawable drawable = new GradientDrawable();
        String hexColorString = info.hexColor();
        @ColorInt int color = StringUtils.isStringNull(hexColorString) ? Color.TRANSPARENT : ColorUtils.parseColor(hexColorString);
        // In dark mode the card fill is always transparent and the note colour is ignored. A note
        // with no stored colour is transparent too.
        drawable.setColor(!AppController.isLightMode(activity) ? Color.TRANSPARENT : color);
        // A new drawable is built per bind, so rows never share one mutable background.
        drawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        holder.layoutParent.setBackground(drawable);

        holder.tvTitle.setText(info.title());
        // The note this row is bound to now; a parse started by an earlier bind of this recycled
        // row must not write over it.
        holder.tvContent.setTag(info);

        // A null or empty content hides the view and clears its text, so a recycled row keeps no
        // stale content.
        if (!StringUtils.isStringNull(info.content())) {
            holder.tvContent.setVisibility(View.VISIBLE);

            // Html.fromHtml runs off the UI thread; only setText is posted back, behind the tag
            // check.
            new Thread(new Runnable() {
                public void run() {
                    String content = info.content();
                    // Stored line breaks are paragraph marks
                    content = content.replace("¶", "<br>");
                    Spanned spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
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
        // A null or empty checklist hides the container; its old children stay but cannot be seen.
        if (info.listNoteContentInfoChecklist() == null || info.listNoteContentInfoChecklist().isEmpty()) {
            holder.layoutChecklist.setVisibility(View.GONE);
        } else {
            // Recycled rows still hold the checklist lines of their earlier note, and without this
            // call the new ones would pile up after them.
            holder.layoutChecklist.removeAllViews();
            holder.layoutChecklist.setVisibility(View.VISIBLE);

            int padding = activity.getResources().getDimensionPixelSize(R.dimen.distance_note);
            // With content shown above, the checklist drops its top padding so the gap is not
            // doubled.
            holder.layoutChecklist.setPadding(padding, holder.tvContent.getVisibility() == View.VISIBLE ? 0 : padding, padding, padding);

            // At most five lines are built. With 8 items, indices 0 to 3 show subjects and index 4
            // shows "..."; with exactly 5 items, all five subjects are shown.
            for (int i = 0; i < Math.min(info.listNoteContentInfoChecklist().size(), 5); i++) {
                NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);

                View viewChecklist = activity.getLayoutInflater().inflate(R.layout.item_note_content_checklist_home, null);

                RelativeLayout layoutItem = viewChecklist.findViewById(R.id.layout_parent);
                ImageView ivChecklist = viewChecklist.findViewById(R.id.iv_checklist);
                TextView tvChecklist = viewChecklist.findViewById(R.id.tv_checklist);

                ThemeHelper.setImageViewBlack(activity, ivChecklist);
                ThemeHelper.setTextViewBlack(activity, tvChecklist);
                FontHelper.applyTextFont(activity, tvChecklist, fontId);

                // Items whose isMain() is false are indented by 31dp under their parent item.
                int paddingStart = noteContentInfoChecklist.isMain() ? 0 : DPIUtils.dpToPx(activity, 31);
                // Space goes only between lines, never above the first one.
                int paddingTop = i > 0 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal_half) : 0;
                layoutItem.setPadding(paddingStart, paddingTop, 0, 0);

                PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_15_checkbox_checked : R.drawable.ic_15_checkbox, ivChecklist, false);

                // The fifth slot becomes an ellipsis only when items are hidden past it.
                if (i == 4 && info.listNoteContentInfoChecklist().size() > 5) {
                    tvChecklist.setText("...");
                } else {
                    if (noteContentInfoChecklist.completed()) {
                        // Completed items are struck through with an <s> span. htmlEncode keeps a
                        // subject such as "a<b" as literal text, not markup.
                        new Thread(new Runnable() {
                            public void run() {
                                Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Writes to the line view inflated for this bind, not to a
                                        // view the holder keeps.
                                        tvChecklist.setText(spanned);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        tvChecklist.setText(noteContentInfoChecklist.subject());
                    }
                }

                holder.layoutChecklist.addView(viewChecklist);
            }
        }

        // Only view mode 1 shows attachments. Count 1 picks s_attachment and 2 or more picks
        // s_attachments; at 0 both views are hidden, though the text is still set.
        if (UIController.viewMode(activity) == 1) {
            holder.ivAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
            holder.tvAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
            holder.tvAttachment.setText(String.format(activity.getString(info.countAttachment() > 1 ? R.string.s_attachments : R.string.s_attachment), info.countAttachment()));
        } else {
            holder.ivAttachment.setVisibility(View.GONE);
            holder.tvAttachment.setVisibility(View.GONE);
        }

        holder.tvTime.setText(info.timeCreate());

        // Whether the checkbox shows depends on the adapter mode, and whether it is ticked depends
        // on the note.
        holder.ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        holder.ivSelect.setImageResource(info.selected() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox);

        // The listener is replaced on each bind, so it always closes over the note now bound to
        // this row.
        holder.ivOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);

                // Titles are worked out when the popup opens, so they match the note's lock and
                // selected state at that moment.
                String lockTitle = activity.getString(info.lock() ? R.string.unlock : R.string.lock);
                String selectTitle = activity.getString(info.selected() ? R.string.unselect : R.string.select);

                // Items are added without ids, so the click handler tells them apart by title
                // string; order is share, lock or unlock, select or unselect, delete.
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.getMenu().add(activity.getString(R.string.share));
                popupMenu.getMenu().add(lockTitle);
                popupMenu.getMenu().add(selectTitle);
                popupMenu.getMenu().add(activity.getString(R.string.delete));
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getTitle().equals(activity.getString(R.string.share))) {
                            // The position is read at click time, since earlier removals can have
                            // shifted it since the bind.
                            IntentHelper.shareText(activity, info.title(), getAllText(holder.getBindingAdapterPosition()));
                        } else if (menuItem.getTitle().equals(lockTitle)) {
                            lockDelete(true, info, holder.getBindingAdapterPosition());
                        } else if (menuItem.getTitle().equals(selectTitle)) {
                            selectItem(info, holder.getBindingAdapterPosition());
                        } else {
                            lockDelete(false, info, holder.getBindingAdapterPosition());
                        }
                        // Returning false leaves the click unconsumed; the popup still closes by
                        // default.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Click listeners in ViewHolder read this field at click time, so it can be set or changed
     * after rows already exist.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the row's views, found once per inflate; click handlers are attached here rather than
     * in onBindViewHolder so each row gets them only once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutPadding, layoutParent, layoutChild, viewLine;
        private final LinearLayout layoutChecklist;
        private final TextView tvTitle, tvContent, tvAttachment, tvTime;
        private final ImageView ivSelect, ivOption, ivAttachment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                }
            });

            // Returning true consumes the long press, so no plain click follows it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
                    return true;
                }
            });

            layoutPadding = itemView.findViewById(R.id.layout_padding);
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            viewLine = itemView.findViewById(R.id.view_line);
            layoutChecklist = itemView.findViewById(R.id.layout_checklist);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAttachment = itemView.findViewById(R.id.tv_attachment);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivSelect = itemView.findViewById(R.id.iv_select);
            ivOption = itemView.findViewById(R.id.iv_options);
            ivAttachment = itemView.findViewById(R.id.iv_attachment);
        }
    }

    /**
     * Builds share text with each part preceded by a newline, so a non-empty result starts with
     * "\n". Content is appended as stored, without the ¶ replacement or HTML parsing done for
     * display. All checklist items are included, not just five. Example: content "Hi" plus a done
     * "a" and an open "b" gives "\nHi\n✓a\nb".
     */
    private String getAllText(int position) {
        StringBuilder stringBuilder = new StringBuilder();

        NoteInfo info = listData.get(position);

        if (!StringUtils.isStringNull(info.content())) {
            stringBuilder.append("\n").append(info.content());
        }

        if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
            for (int i = 0; i < info.listNoteContentInfoChecklist().size(); i++) {
                NoteContentInfoChecklist checklist = info.listNoteContentInfoChecklist().get(i);

                // Items with a null or empty subject are skipped even if they are completed.
                if (!StringUtils.isStringNull(checklist.subject())) {
                    if (checklist.completed()) {
                        stringBuilder.append("\n✓").append(checklist.subject());
                    } else {
                        stringBuilder.append("\n").append(checklist.subject());
                    }
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Counts selected notes with a full scan of listData, run again after every toggle.
     */
    private int getCountSelected() {
        int count = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).selected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Changing the mode changes every row's checkbox, hence a full rebind.
     */
    public void select(boolean select) {
        this.select = select;

        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode but keeps each note's selected flag as it is.
     */
    public void unselect() {
        select = false;

        notifyDataSetChanged();
    }

    /**
     * Toggles one note, then rebinds everything when the count reaches 0 or 1. From 0 to 1 this
     * turns selection mode on so all checkboxes appear; at 2 or more only the touched row is
     * redrawn. The listener gets the new count on every call.
     */
    public void selectItem(NoteInfo noteInfo, int position) {
        noteInfo.selected(!noteInfo.selected());

        notifyItemChanged(position);

        int countSelected = getCountSelected();

        if (countSelected == 0 || countSelected == 1) {
            select = countSelected > 0;
            notifyDataSetChanged();
        }

        onAllNoteAdapterListener.onSelect(countSelected);
    }

    /**
     * Does nothing for an unselected note, so the listener hears nothing. Otherwise it clears the
     * flag and leaves selection mode once the count drops to 0.
     */
    private void unselectItem(NoteInfo noteInfo, int position) {
        if (noteInfo.selected()) {
            noteInfo.selected(false);

            notifyItemChanged(position);

            int countSelected = getCountSelected();

            if (countSelected == 0) {
                select(false);
            }

            onAllNoteAdapterListener.onSelect(countSelected);
        }
    }

    /**
     * isLock true toggles the lock in noteDB and takes the note out of this list. isLock false
     * sends a locked note to permanent deletion and an unlocked one to the trash, each after a
     * confirmation. Every path unselects first, so the reported count leaves out the note and
     * notifyItemChanged still points at a valid position, then removes the note and notifies the
     * removal. The position is the one read when the menu item was clicked, and callbacks that run
     * later reuse it.
     */
    private void lockDelete(boolean isLock, NoteInfo noteInfo, int position) {
        if (isLock) {
            if (lockScreen) {
                unselectItem(noteInfo, position);

                noteDB.updateLock(activity, noteInfo.id(), !noteInfo.lock());

                // Removed by object, not by index, so the note leaves the list even if its index
                // has moved.
                listData.remove(noteInfo);

                notifyItemRemoved(position);

                if (listData.isEmpty()) {
                    onAllNoteAdapterListener.onEmpty();
                }
            } else {
                // The lock only changes after the unlock step succeeds; on failure the note and
                // list stay as they were.
                NoteHelper.unlock(activity, fragmentManager, new OnAnyActionListener() {
                    public void onSuccessful() {
                        unselectItem(noteInfo, position);

                        noteDB.updateLock(activity, noteInfo.id(), !noteInfo.lock());

                        listData.remove(noteInfo);

                        notifyItemRemoved(position);

                        if (listData.isEmpty()) {
                            onAllNoteAdapterListener.onEmpty();
                        }
                    }

                    public void onFailure() {

                    }
                });
            }
        } else {
            if (noteInfo.lock()) {
                // Database work here belongs to the helper, which gets every content table; on
                // success only the adapter's own list is updated.
                NoteHelper.deleteNotePermanentlyWithConfirm(activity, noteInfo.id(), noteDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage,
                        noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, new OnAnyActionListener() {
                            public void onSuccessful() {
                                unselectItem(noteInfo, position);

                                listData.remove(noteInfo);

                                notifyItemRemoved(position);

                                if (listData.isEmpty()) {
                                    onAllNoteAdapterListener.onEmpty();
                                }
                            }

                            public void onFailure() {

                            }
                        });
            } else {
                // Unlocked notes go to the trash instead: after OK the trash flag is set and the
                // row is removed, and Cancel leaves everything unchanged.
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(activity.getString(R.string.on_confirm_delete_note), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        popupView.dismiss();

                        unselectItem(noteInfo, position);

                        noteDB.updateIsTrash(activity, noteInfo.id(), true);

                        listData.remove(noteInfo);

                        notifyItemRemoved(position);

                        if (listData.isEmpty()) {
                            onAllNoteAdapterListener.onEmpty();
                        }
                    }
                });
            }
        }
    }

}
