/*
 * Binds one cell per FontInfo. Each cell's width is forced to itemWidth when it is created, and
 * every bind picks its outline and text colour from the item's selected flag. Taps go from each
 * holder to the single OnItemClickListener along with the holder's current position. The adapter
 * never changes the selection itself, so whoever owns the list must update the flags and notify
 * the adapter.
 */
package com.quadevio.opennote.adapter.createnote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.databinding.ItemFontBinding;
import com.quadevio.opennote.helper.FontHelper;
import com.quadevio.opennote.model.FontInfo;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThemeHelper;

import java.util.ArrayList;

/**
 * The font grid of DialogTheme: each font's name written in that font, the selected one
 * outlined in the main colour. Cells are itemWidth pixels wide.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<FontInfo> listData;
    private final int itemWidth;
    private OnItemClickListener onItemClickListener;

    public FontAdapter(Activity activity, ArrayList<FontInfo> listData, int itemWidth) {
        this.activity = activity;
        this.listData = listData;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFontBinding binding = ItemFontBinding.inflate(activity.getLayoutInflater(), parent, false);
        // The inflated root already has layout params from the parent even though it is not
        // attached, so its width can be set here.
        binding.getRoot().getLayoutParams().width = itemWidth;
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FontInfo item = listData.get(position);
        holder.binding.tv.setText(item.name());
        FontHelper.applyTextFont(activity, holder.binding.tv, item.fontRes());
        // Both branches set the stroke and the text colour, so a recycled cell never keeps the
        // previous item's selected look.
        if (item.selected()) {
            ThemeHelper.setBackgroundStrokeColor(activity, holder.binding.tv);
            ThemeHelper.setTextViewColor(activity, holder.binding.tv);
        } else {
            ThemeHelper.setBackgroundStroke(activity, holder.binding.tv);
            ThemeHelper.setTextViewBlack(activity, holder.binding.tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemFontBinding binding;

        public ViewHolder(@NonNull ItemFontBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The handler is attached once per holder and reads the listener at tap time, so
            // setOnItemClickListener also works after cells already exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position may be NO_POSITION (-1) during removal or rebinding.
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });
        }
    }
}
