/*
 * Shows timeline entries as fixed-width cards built from the general item layout. Each card shows
 * the subject, or the no_subject fallback, above a date that DateTimeUtils.getDate formats from
 * the item's time. onBindViewHolder sets padding, width, colours and text on every call so
 * recycled holders carry nothing over from earlier items. The ViewHolder forwards taps and long
 * presses to a listener that setOnItemClickListener can set or replace at any time; while it is
 * null, touches are ignored apart from long presses still being consumed.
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
import com.quadevio.opennote.model.notecontent.NoteContentInfoTimeline;
import com.quadevio.opennote.util.DateTimeUtils;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<NoteContentInfoTimeline> listData;
    /**
     * Same pixel width for every card; applied in onBindViewHolder.
     */
    private final int itemWidth;
    private OnItemClickListener onItemClickListener;

    public TimelineAdapter(Activity activity, ArrayList<NoteContentInfoTimeline> listData, int itemWidth) {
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
        // Only the final item adds right padding, so neighbouring items are spaced by one left
        // padding and the row ends have matching gaps.
        holder.layoutParent.setPadding(padding, 0, position == listData.size() - 1 ? padding : 0, 0);

        // The existing params are changed in place, so requestLayout is needed before the new
        // width is measured.
        holder.layoutChild.getLayoutParams().width = itemWidth;
        holder.layoutChild.requestLayout();
        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);

        ThemeHelper.setTextViewGray(activity, holder.tvSubject);
        ThemeHelper.setTextViewBlack(activity, holder.tvKey);

        NoteContentInfoTimeline item = listData.get(position);
        // The fallback string comes from resources, so it follows the device language.
        holder.tvSubject.setText(StringUtils.isStringNull(item.subject()) ? activity.getString(R.string.no_subject) : item.subject());
        // The date text is produced from item.time() on every bind, using the activity as context
        // for formatting.
        holder.tvKey.setText(DateTimeUtils.getDate(activity, item.time()));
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
                        // Position is looked up at click time through getBindingAdapterPosition,
                        // so it matches the adapter's current order.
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
                    // true consumes the long press, so onClick is not also called.
                    return true;
                }
            });

            // The views are found once per holder and reused on every bind.
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvKey = itemView.findViewById(R.id.tv_key);
        }
    }
}
