/*
 * Shows a home-screen list in a staggered grid: position 0 is a header of four shortcut tiles, and
 * every later position is a note card with its title, formatted text, up to five checklist lines,
 * attachment count and time. The header tiles open note dialogs and call the listener to reload
 * when those dialogs close. Each card's options menu shares, locks or trashes its note. Lock and
 * trash write to NoteDB, then remove the note from the same list the caller passed in. HTML
 * parsing for the text runs on background threads, and the results are posted back to the UI
 * thread.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.OnRecentNoteAdapterListener;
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
import com.quadevio.opennote.dialog.DialogCalendar;
import com.quadevio.opennote.dialog.allnote.DialogAllNote;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfoChecklist;
import com.quadevio.opennote.util.ColorUtils;
import com.quadevio.opennote.util.FontUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

/**
 * Index 0 of listData is the header slot, so the caller must put a placeholder there. getItemCount
 * counts it, and no list entry is read when the header is bound.
 */
public class RecentNoteAdapter extends RecyclerView.Adapter<RecentNoteAdapter.ViewHolder> {

    /**
     * One holder type serves both layouts, so findViewById leaves the fields of the other layout
     * null. Each branch of onBindViewHolder touches only the fields its own layout inflates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View layoutAllNote;
        private final View layoutFavorite;
        private final View layoutCalendar;
        private final View layoutHidden;
        private final TextView tvAllNote;
        private final TextView tvFavorite;
        private final TextView tvCalendar;
        private final TextView tvHidden;
        private final TextView tvRecentNotes;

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
            // Forwards taps on the whole row with the holder's current adapter position. That
            // position can be RecyclerView.NO_POSITION while a removal is still pending.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });
            // Returning true consumes the long press even when no listener is set, so the press
            // never falls through as a plain click.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
                    }
                    return true;
                }
            });

            // The header-only views below exist in item_note_header_home and are null for note
            // rows.
            layoutAllNote = itemView.findViewById(R.id.layout_all_note);
            layoutFavorite = itemView.findViewById(R.id.layout_favorite);
            layoutCalendar = itemView.findViewById(R.id.layout_calendar);
            layoutHidden = itemView.findViewById(R.id.layout_hidden);

            tvAllNote = itemView.findViewById(R.id.tv_all_note);
            tvFavorite = itemView.findViewById(R.id.tv_favorite);
            tvCalendar = itemView.findViewById(R.id.tv_calendar);
            tvHidden = itemView.findViewById(R.id.tv_hidden);
            tvRecentNotes = itemView.findViewById(R.id.tv_recent_note);

            // The card views below exist in item_note and are null for the header row.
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

    /**
     * Any value other than 1 would work. The default view type that super.getItemViewType returns
     * for every other position is 0.
     */
    private static final int HEADER_VIEW = 1;

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final int itemSpace;
    /**
     * The caller's own list, held by reference rather than copied. Removals made here change the
     * caller's data directly.
     */
    private final ArrayList<NoteInfo> listData;
    /**
     * The database handles are only passed on to the dialogs opened from the header or used by
     * lock and trash. This adapter does not query them while binding.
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
    private final OnRecentNoteAdapterListener onRecentNoteAdapterListener;
    /**
     * Optional and set later through setOnItemClickListener. Both row listeners check it for null.
     */
    private OnItemClickListener onItemClickListener;

    public RecentNoteAdapter(Activity activity, FragmentManager fragmentManager, int itemSpace, ArrayList<NoteInfo> listData, NoteDB noteDB, CategoryDB categoryDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub, NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice, NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile, OnRecentNoteAdapterListener onRecentNoteAdapterListener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.itemSpace = itemSpace;
        this.listData = listData;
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
        this.onRecentNoteAdapterListener = onRecentNoteAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position, the last one included, binds as a
        // note card.
        return position == 0 ? HEADER_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the layout from the view type, so the header layout is inflated only for position
        // 0.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == HEADER_VIEW ? R.layout.item_note_header_home : R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int pos) {
        // The existing layout params are wrapped in StaggeredGridLayoutManager params so that full
        // span can be set. The header spans every column, and cards fill a single column.
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(viewHolder.itemView.getLayoutParams());
        lp.setFullSpan(pos == 0);
        viewHolder.itemView.setLayoutParams(lp);

        int viewType = getItemViewType(pos);
        if (viewType == HEADER_VIEW) {
            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutAllNote);
            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutFavorite);
            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutCalendar);
            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutHidden);

            ThemeHelper.setTextViewBlack(activity, viewHolder.tvAllNote);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvFavorite);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvCalendar);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvHidden);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvRecentNotes);

            // The All Notes tile opens DialogAllNote on its default page (false, 0). When the
            // dialog closes, onReload runs so the home list reflects any edits made in it.
            viewHolder.layoutAllNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);

                    // The dialog is built and shown only when this check passes, and the same tag
                    // goes to show(). The ad callback below sits outside the check, so it runs
                    // even when no dialog opens.
                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogAllNote")) {
                        DialogAllNote dialogAllNote = new DialogAllNote(false, 0, noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                onRecentNoteAdapterListener.onReload();
                            }

                            @Override
                            public void anyAction() {

                            }
                        });

                        dialogAllNote.show(fragmentManager, "DialogAllNote");
                    }

                    onRecentNoteAdapterListener.onShowFullAds();
                }
            });
            // The same dialog as All Notes, opened with page value 1 instead of 0.
            viewHolder.layoutFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);

                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogAllNote")) {
                        DialogAllNote dialogAllNote = new DialogAllNote(false, 1, noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                onRecentNoteAdapterListener.onReload();
                            }

                            @Override
                            public void anyAction() {

                            }
                        });

                        dialogAllNote.show(fragmentManager, "DialogAllNote");
                    }

                    onRecentNoteAdapterListener.onShowFullAds();
                }
            });
            // Opens DialogCalendar with the same database handles, and reloads the home list when
            // it closes.
            viewHolder.layoutCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);

                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogCalendar")) {
                        DialogCalendar dialogCalendar = new DialogCalendar(noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                onRecentNoteAdapterListener.onReload();
                            }

                            @Override
                            public void anyAction() {

                            }
                        });

                        dialogCalendar.show(fragmentManager, "DialogCalendar");
                    }

                    onRecentNoteAdapterListener.onShowFullAds();
                }
            });
            // The dialog opens only inside onSuccessful, so it depends on NoteHelper.unlock
            // succeeding. The true argument is what separates this from the All Notes tile.
            // Failure does nothing.
            viewHolder.layoutHidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);

                    NoteHelper.unlock(activity, fragmentManager, new OnAnyActionListener() {
                        @Override
                        public void onSuccessful() {
                            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogAllNote")) {
                                DialogAllNote dialogAllNote = new DialogAllNote(true, 0, noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, new OnAnyScreenActionListener() {
                                    @Override
                                    public void onDismiss() {
                                        onRecentNoteAdapterListener.onReload();
                                    }

                                    @Override
                                    public void anyAction() {

                                    }
                                });

                                dialogAllNote.show(fragmentManager, "DialogAllNote");
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                    // Sits outside the unlock callback, so it does not wait for the unlock result.
                    onRecentNoteAdapterListener.onShowFullAds();
                }
            });
            // A size of 1 means only the header slot is left, so the heading hides. Lock and trash
            // call notifyItemChanged(0) to re-run this when the list drops to that size.
            viewHolder.tvRecentNotes.setVisibility(listData.size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            // Every card gets start and top spacing, and only the last position gets bottom
            // spacing. For example, with 4 entries (header plus 3 notes), position 3 gets
            // itemSpace at the bottom and positions 1 and 2 get 0.
            viewHolder.layoutPadding.setPadding(itemSpace, itemSpace, 0, pos == listData.size() - 1 ? itemSpace : 0);

            ThemeHelper.setBackgroundStroke(activity, viewHolder.layoutChild);
            ThemeHelper.setBackgroundLine(activity, viewHolder.viewLine);

            ThemeHelper.setTextViewBlack(activity, viewHolder.tvTitle);
            ThemeHelper.setTextViewBlack(activity, viewHolder.tvContent);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvAttachment);
            ThemeHelper.setTextViewGray(activity, viewHolder.tvTime);

            ThemeHelper.setImageViewBlack(activity, viewHolder.ivOption);
            ThemeHelper.setImageViewGray(activity, viewHolder.ivAttachment);

            NoteInfo info = listData.get(pos);
            // The same font resource is applied to the title, the content and each checklist line
            // below.
            int textFont = FontUtils.getFontResourceId(info.font());

            FontHelper.applyTextFont(activity, viewHolder.tvTitle, viewHolder.tvContent, textFont);

            GradientDrawable background = new GradientDrawable();
            String hexColor = info.hexColor();
            // A missing hex colour becomes transparent. In dark mode the card is transparent
            // whatever its colour, and only the rounded shape remains.
            int color = StringUtils.isStringNull(hexColor) ? Color.TRANSPARENT : ColorUtils.parseColor(hexColor);

            background.setColor(AppController.isLightMode(activity) ? color : Color.TRANSPARENT);
            background.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));

            viewHolder.layoutParent.setBackground(background);

            viewHolder.tvTitle.setText(info.title());
            // The note this row is bound to now; a parse started by an earlier bind of this
            // recycled row must not write over it.
            viewHolder.tvContent.setTag(info);
            // Non-empty content is parsed off the UI thread. The stored text uses ¶ as its line
            // break, and it is turned into <br> before HTML parsing.
            if (!StringUtils.isStringNull(info.content())) {
                viewHolder.tvContent.setVisibility(View.VISIBLE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Spanned spanned = Html.fromHtml(info.content().replace("¶", "<br>"), Html.FROM_HTML_MODE_COMPACT);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Identity check against the tag set above: if the row has since
                                // been rebound to another note, the late result is dropped.
                                if (viewHolder.tvContent.getTag() == info) {
                                    viewHolder.tvContent.setText(spanned);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Clearing the text matters because the view is recycled. This also leaves it
                // GONE, which the checklist padding below depends on.
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.tvContent.setText("");
            }

            // Recycled rows keep the views added on their last bind, so the container is emptied
            // before any lines are added.
            if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
                viewHolder.layoutChecklist.removeAllViews();
                viewHolder.layoutChecklist.setVisibility(View.VISIBLE);

                int additionalPadding = activity.getResources().getDimensionPixelSize(R.dimen.distance_note);
                // With the content visible, the checklist starts flush under it. Without it, the
                // checklist gets the same top padding as its other sides.
                viewHolder.layoutChecklist.setPadding(additionalPadding, viewHolder.tvContent.getVisibility() == View.VISIBLE ? 0 : additionalPadding, additionalPadding, additionalPadding);

                for (int i = 0; i < Math.min(info.listNoteContentInfoChecklist().size(), 5); i++) {
                    NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);

                    View view = activity.getLayoutInflater().inflate(R.layout.item_note_content_checklist_home, null);

                    RelativeLayout layoutCheckParent = view.findViewById(R.id.layout_parent);
                    ImageView checkIcon = view.findViewById(R.id.iv_checklist);
                    TextView tvChecklist = view.findViewById(R.id.tv_checklist);

                    ThemeHelper.setImageViewBlack(activity, checkIcon);
                    ThemeHelper.setTextViewBlack(activity, tvChecklist);

                    FontHelper.applyTextFont(activity, tvChecklist, textFont);

                    // Lines that are not main items are indented by 31dp so they sit under their
                    // parent item. Only lines after the first get top spacing.
                    int paddingStart = noteContentInfoChecklist.isMain() ? 0 : DPIUtils.dpToPx(activity, 31.0F);
                    layoutCheckParent.setPadding(paddingStart, i > 0 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal_half) : 0, 0, 0);

                    PhotoLoadHelper.loadPhoto(activity, noteContentInfoChecklist.completed() ? R.drawable.ic_15_checkbox_checked : R.drawable.ic_15_checkbox, checkIcon, false);
                    if (i == 4 && info.listNoteContentInfoChecklist().size() > 5) {
                        tvChecklist.setText("...");
                    } else {
                        if (noteContentInfoChecklist.completed()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The subject is HTML-encoded before being wrapped in <s>, so
                                    // characters such as < in the text stay literal and only the
                                    // strike-through is applied.
                                    Spanned spanned = Html.fromHtml("<s>" + TextUtils.htmlEncode(noteContentInfoChecklist.subject()) + "</s>", Html.FROM_HTML_MODE_COMPACT);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // There is no tag check here. tvChecklist was inflated
                                            // for this bind alone, so a late result lands on that
                                            // line's view, which the next bind discards with
                                            // removeAllViews.
                                            tvChecklist.setText(spanned);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            tvChecklist.setText(noteContentInfoChecklist.subject());
                        }
                    }
                    viewHolder.layoutChecklist.addView(view);
                }
            } else {
                viewHolder.layoutChecklist.setVisibility(View.GONE);
            }

            // Attachments show only in view mode 1. The singular string is used for a count of 1,
            // for example "1 attachment", and the plural for 2 or more.
            if (UIController.viewMode(activity) == 1) {
                viewHolder.ivAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachment.setVisibility(info.countAttachment() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.tvAttachment.setText(String.format(activity.getString(info.countAttachment() > 1 ? R.string.s_attachments : R.string.s_attachment), info.countAttachment()));
            } else {
                viewHolder.ivAttachment.setVisibility(View.GONE);
                viewHolder.tvAttachment.setVisibility(View.GONE);
            }
            viewHolder.tvTime.setText(info.timeCreate());

            viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);

                    // Menu entries carry no ids. The click handler below tells them apart by
                    // comparing titles with the same string resources.
                    PopupMenu popup = new PopupMenu(activity, view);
                    popup.getMenu().add(activity.getString(R.string.share));
                    popup.getMenu().add(activity.getString(R.string.lock));
                    popup.getMenu().add(activity.getString(R.string.delete));
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals(activity.getString(R.string.share))) {
                                // The position is read when the item is clicked, not captured at
                                // bind time, so shifts caused by earlier removals are taken into
                                // account. The title goes as its own argument, and getAllText
                                // builds the body.
                                IntentHelper.shareText(activity, info.title(), getAllText(viewHolder.getBindingAdapterPosition()));
                            } else {
                                if (item.getTitle().equals(activity.getString(R.string.lock))) {
                                    NoteHelper.unlock(activity, fragmentManager, new OnAnyActionListener() {
                                        @Override
                                        public void onSuccessful() {
                                            // The note is locked in the database only after
                                            // NoteHelper.unlock succeeds, and then it leaves this
                                            // list.
                                            noteDB.updateLock(activity, info.id(), true);

                                            // The index is read before the removal so the removal
                                            // notification points at the row the note occupied.
                                            int index = listData.indexOf(info);
                                            listData.remove(info);
                                            notifyItemRemoved(index);

                                            // A size of 1 means only the header slot remains. The
                                            // header is rebound to hide its heading, and the
                                            // listener is told the list is now empty.
                                            if (listData.size() == 1) {
                                                notifyItemChanged(0);

                                                onRecentNoteAdapterListener.onEmpty();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                } else {
                                    // Trashing asks for confirmation first. Only the confirm
                                    // button marks the note as trash and removes it, with the same
                                    // empty-list handling as locking.
                                    PopupView popupView = new PopupView(activity);
                                    popupView.show();
                                    popupView.setDone(activity.getString(R.string.on_confirm_delete_note), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupView.dismiss();

                                            noteDB.updateIsTrash(activity, info.id(), true);

                                            int index = listData.indexOf(info);
                                            listData.remove(info);
                                            notifyItemRemoved(index);

                                            if (listData.size() == 1) {
                                                notifyItemChanged(0);

                                                onRecentNoteAdapterListener.onEmpty();
                                            }
                                        }
                                    });
                                }
                            }
                            // Returning false reports the menu click as not consumed. Every action
                            // above has already run by this point.
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off row click and long-click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the shared body text: the raw stored content, not the parsed HTML, followed by one
     * line per non-empty checklist subject, with completed ones prefixed by ✓. Content "abc" with
     * items done "x" and open "y" gives "\nabc\n✓x\ny". Every part starts with a newline, so the
     * text begins with one.
     */
    private String getAllText(int position) {
        StringBuilder stringBuilder = new StringBuilder();

        NoteInfo info = listData.get(position);
        if (!StringUtils.isStringNull(info.content())) {
            stringBuilder.append("\n").append(info.content());
        }
        if (info.listNoteContentInfoChecklist() != null && !info.listNoteContentInfoChecklist().isEmpty()) {
            // Unlike the card, which stops at five lines, sharing includes every checklist item.
            for (int i = 0; i < info.listNoteContentInfoChecklist().size(); i++) {
                NoteContentInfoChecklist noteContentInfoChecklist = info.listNoteContentInfoChecklist().get(i);
                if (!StringUtils.isStringNull(noteContentInfoChecklist.subject())) {
                    if (noteContentInfoChecklist.completed()) {
                        stringBuilder.append("\n✓").append(noteContentInfoChecklist.subject());
                    } else {
                        stringBuilder.append("\n").append(noteContentInfoChecklist.subject());
                    }
                }
            }
        }

        return stringBuilder.toString();
    }
}
