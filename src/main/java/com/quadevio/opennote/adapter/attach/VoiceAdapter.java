/*
 * Shows voice recordings as fixed-width cards with an icon, a label and a duration text. The
 * duration appears in a Chronometer whose base is set so that it shows the recording length
 * without being started. Binding also sets edge padding, card width and theme tints, redone on
 * every call because holders are recycled. Taps and long presses go to one optional listener with
 * the holder's current adapter position.
 */
package com.quadevio.opennote.adapter.attach;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.model.notecontent.NoteContentInfoVoice;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThemeHelper;

import java.util.ArrayList;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<NoteContentInfoVoice> listData;
    /**
     * Pixel width given to each card's layout params.
     */
    private final int itemWidth;
    private OnItemClickListener onItemClickListener;

    public VoiceAdapter(Activity activity, ArrayList<NoteContentInfoVoice> listData, int itemWidth) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_content_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        // The right padding appears only on the last position, giving the row an end gap equal to
        // the start gap.
        holder.layoutParent.setPadding(padding, 0, position == listData.size() - 1 ? padding : 0, 0);

        // The card's params are changed in place, and requestLayout then applies the new width.
        holder.layoutChild.getLayoutParams().width = itemWidth;
        holder.layoutChild.requestLayout();
        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);

        // The icon and label are only tinted here; their content comes from the item layout, since
        // nothing in the item is bound to them.
        ThemeHelper.setImageViewGray(activity, holder.ivVoice);
        ThemeHelper.setTextViewGray(activity, holder.tvVoice);
        ThemeHelper.setTextViewBlack(activity, holder.tvVoiceDuration);

        NoteContentInfoVoice item = listData.get(position);

        // A Chronometer displays elapsedRealtime minus base, and setBase refreshes the text
        // immediately. Setting base to now minus duration therefore shows the duration, for
        // example 65000 gives 01:05. The value stays fixed because start is never called.
        holder.tvVoiceDuration.setBase(SystemClock.elapsedRealtime() - item.duration());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final View layoutChild;
        private final ImageView ivVoice;
        private final TextView tvVoice;
        private final Chronometer tvVoiceDuration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is taken when the tap happens, so it follows any changes to
                        // the list since binding.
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
                    // Returning true consumes the long press and prevents a following click on the
                    // same touch.
                    return true;
                }
            });

            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            ivVoice = itemView.findViewById(R.id.iv_voice);
            tvVoice = itemView.findViewById(R.id.tv_voice);
            tvVoiceDuration = itemView.findViewById(R.id.tv_voice_duration);
        }
    }
}
