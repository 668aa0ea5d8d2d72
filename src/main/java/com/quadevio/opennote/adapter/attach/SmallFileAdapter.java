/*
 * Shows small-file attachments as fixed-width cards that reuse the general item layout. Each card
 * shows the subject, or the no_subject string when there is none, above a line made from the
 * file's extension and size. Those two values are read from the item's file path through FileUtils
 * and FileSizeUtils on every bind, so the line reflects the file as it is at display time. Binding
 * also sets edge padding, the card width and theme colours. Clicks and long presses go to one
 * optional listener with the holder's current position.
 */
package com.quadevio.opennote.adapter.attach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.model.notecontent.NoteContentInfoSmallFile;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.FileSizeUtils;
import com.ixvovik.util.FileUtils;
import com.ixvovik.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class SmallFileAdapter extends RecyclerView.Adapter<SmallFileAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<NoteContentInfoSmallFile> listData;
    /**
     * Pixel width written into each card's existing layout params.
     */
    private final int itemWidth;
    /**
     * Can be set or replaced at any time; each click reads the field's current value.
     */
    private OnItemClickListener onItemClickListener;

    public SmallFileAdapter(Activity activity, ArrayList<NoteContentInfoSmallFile> listData, int itemWidth) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_content_general, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        // Right padding is only added when position is the last index. For a single-item list,
        // that one item gets padding on both sides.
        holder.layoutParent.setPadding(padding, 0, position == listData.size() - 1 ? padding : 0, 0);

        // The width is written into the params the card already has, and requestLayout then makes
        // that change take effect.
        holder.layoutChild.getLayoutParams().width = itemWidth;
        holder.layoutChild.requestLayout();
        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);

        // Colours are applied on each bind, not once in the holder, so the current theme is
        // applied whenever a holder is bound.
        ThemeHelper.setTextViewGray(activity, holder.tvSubject);
        ThemeHelper.setTextViewBlack(activity, holder.tvKey);

        NoteContentInfoSmallFile item = listData.get(position);
        holder.tvSubject.setText(StringUtils.isStringNull(item.subject()) ? activity.getString(R.string.no_subject) : item.subject());
        // The key line is the extension, then " . ", then the size text. A separate File object is
        // built from the same path for each helper.
        holder.tvKey.setText(FileUtils.getFileExtension(new File(item.filePath())) + " . " + FileSizeUtils.getFileSizeString(new File(item.filePath())));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final View layoutChild;
        private final TextView tvSubject;
        private final TextView tvKey;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The listener gets the position at the moment of the tap, which can
                        // differ from the one used at bind time.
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
                    // Consuming the long press stops the click listener from also firing for the
                    // same touch.
                    return true;
                }
            });

            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvKey = itemView.findViewById(R.id.tv_key);
        }
    }
}
