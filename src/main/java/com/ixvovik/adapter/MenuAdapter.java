/*
 * Binds a list of MenuInfo entries into a RecyclerView with two row layouts, chosen per position
 * by getItemViewType from isHeader. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the entry at the same index, styling every view through
 * ThemeHelper and the saved main colour. The adapter keeps the caller's list by reference, so
 * edits to that list show only after the usual RecyclerView notify calls. Click handlers are
 * attached once per item holder and read the listener field at tap time, so setOnItemClickListener
 * may be called after rows are bound.
 */
package com.ixvovik.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.model.MenuInfo;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

/**
 * Rows of MenuInfo: section headers, and rows of icon, title, value, arrow and switch. Taps on
 * the non-header rows go to the OnItemClickListener; a switch shows the row's checked state and
 * the listener changes it.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder tests only for TYPE_HEADER,
     * so any other value gets the item layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    private final ArrayList<MenuInfo> listData;
    /**
     * Null until setOnItemClickListener is called; the holders check it on each tap, so taps
     * before then do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Activity activity, ArrayList<MenuInfo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return listData.get(position).isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(activity.getLayoutInflater().inflate(R.layout.ixv_item_menu_header, parent, false));
        }
        return new ItemViewHolder(activity.getLayoutInflater().inflate(R.layout.ixv_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows show only the title in the main colour and return early; all other entries
        // fall through to the item branch.
        MenuInfo info = listData.get(position);
        if (holder instanceof HeaderViewHolder) {
            TextView tv = ((HeaderViewHolder) holder).tvTitle;
            tv.setText(info.getTitle());
            ThemeHelper.setTextViewColor(activity, tv);
            return;
        }
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // An icon resource of 0 means no icon, and GONE frees its space. Visibility is set in both
        // branches because a recycled holder keeps whatever the previous row left.
        if (info.getIcon() != 0) {
            viewHolder.ivIcon.setImageResource(info.getIcon());
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            ThemeHelper.setImageViewBlack(activity, viewHolder.ivIcon);
        } else {
            viewHolder.ivIcon.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(info.getTitle());
        ThemeHelper.setTextViewBlack(activity, viewHolder.tvTitle);
        // The text is set even when hidden, so a recycled row never keeps a stale value behind a
        // later visibility change.
        viewHolder.tvValue.setVisibility(StringUtils.isStringNull(info.getValue()) ? View.GONE : View.VISIBLE);
        viewHolder.tvValue.setText(info.getValue());
        ThemeHelper.setTextViewGray(activity, viewHolder.tvValue);
        // Arrow and switch visibility are set on every bind, again because holders are reused
        // across entries.
        viewHolder.ivArrow.setVisibility(info.isShowArrow() ? View.VISIBLE : View.GONE);
        ThemeHelper.setImageViewGray(activity, viewHolder.ivArrow);
        viewHolder.switchView.setVisibility(info.isSwitch() ? View.VISIBLE : View.GONE);
        // setChecked only mirrors the entry; no change listener is attached here, so the shown
        // state follows isChecked each time the row is bound.
        viewHolder.switchView.setChecked(info.isChecked());
        // State lists match the first fitting set: a checked switch gets the app main colour, and
        // the empty set catches every other state as light gray. It is rebuilt per bind so a main
        // colour changed in settings shows on the next bind.
        ColorStateList tint = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{AppController.getAppMainColor(activity), Color.LTGRAY});
        viewHolder.switchView.setThumbTintList(tint);
        viewHolder.switchView.setTrackTintList(tint);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvValue;
        private final ImageView ivArrow;
        private final Switch switchView;

        ItemViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvValue = view.findViewById(R.id.tv_value);
            ivArrow = view.findViewById(R.id.iv_arrow);
            switchView = view.findViewById(R.id.switch_view);
            // The position is read at tap time rather than captured at bind, so it stays correct
            // after inserts or removals; NO_POSITION, for a row being removed or not yet laid out,
            // is dropped.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                }
            });
            view.setOnLongClickListener(v -> {
                if (onItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                }
                // Returns true even with no listener, so a long press is always consumed and never
                // also triggers the click.
                return true;
            });
        }
    }
}
