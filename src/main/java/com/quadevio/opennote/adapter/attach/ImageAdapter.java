/*
 * Shows image attachments as a row of square thumbnails whose side is itemWidth pixels. Each bind
 * sets edge padding, resizes the image view and asks ThumbnailHelper to load the picture from the
 * item's file path. Taps and long presses on a cell go to one optional listener, and the listener
 * receives the holder's current adapter position.
 */
package com.quadevio.opennote.adapter.attach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.model.notecontent.NoteContentInfoImage;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThumbnailHelper;
import com.ixvovik.util.EncodeUtils;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<NoteContentInfoImage> listData;
    /**
     * Side length in pixels for both the square image view and the thumbnail request.
     */
    private final int itemWidth;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Activity activity, ArrayList<NoteContentInfoImage> listData, int itemWidth) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_content_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        // The last item also gets right padding, so the row has a gap at both ends. Padding is set
        // on each bind so a recycled holder does not keep an earlier value.
        holder.layoutParent.setPadding(padding, 0, position == listData.size() - 1 ? padding : 0, 0);

        // A fresh params object is built on every bind, giving a square of itemWidth by itemWidth.
        // Any params set in the layout file are replaced.
        holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

        NoteContentInfoImage item = listData.get(position);
        // The same file path is passed twice, once Base64-encoded and once raw, together with the
        // target size and the image view to fill.
        ThumbnailHelper.loadThumbnailPhoto(activity, itemWidth, EncodeUtils.encodeToBase64(item.filePath()), item.filePath(), holder.iv);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reading getBindingAdapterPosition at click time means the listener gets
                        // the item's current position, even after inserts or removals made since
                        // binding.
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
                    // true consumes the long press so no regular click follows it.
                    return true;
                }
            });

            layoutParent = itemView.findViewById(R.id.layout_parent);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
