/*
 * Displays a list of account note entries as equal-width cards, each with a subject line and the
 * login id below it. onCreateViewHolder inflates the shared general item layout. onBindViewHolder
 * sets edge padding and the card width, applies theme colours and fills both texts on every bind,
 * because RecyclerView reuses holders. Each holder sends taps and long presses to one shared
 * listener, which is read when the click happens. The list is kept by reference, so the caller's
 * later edits show up once the adapter is notified.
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
import com.quadevio.opennote.model.notecontent.NoteContentInfoAccount;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<NoteContentInfoAccount> listData;
    /**
     * Card width in pixels, written into each card's layout params; every item gets the same
     * width.
     */
    private final int itemWidth;
    /**
     * Stays null until setOnItemClickListener is called; until then taps and long presses do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    public AccountAdapter(Activity activity, ArrayList<NoteContentInfoAccount> listData, int itemWidth) {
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
        // Left padding on every item, right padding only on the last one. With 3 items, positions
        // 0 and 1 get (p,0,0,0) and position 2 gets (p,0,p,0). Both ends of the row get a gap, and
        // items are one padding apart. This is reset on every bind so a recycled holder loses an
        // earlier last-item right padding.
        holder.layoutParent.setPadding(padding, 0, position == listData.size() - 1 ? padding : 0, 0);

        // Changing the existing params object's width does not trigger a layout pass, hence the
        // requestLayout call that follows.
        holder.layoutChild.getLayoutParams().width = itemWidth;
        holder.layoutChild.requestLayout();
        ThemeHelper.setBackgroundStroke(activity, holder.layoutChild);

        ThemeHelper.setTextViewGray(activity, holder.tvSubject);
        ThemeHelper.setTextViewBlack(activity, holder.tvKey);

        NoteContentInfoAccount item = listData.get(position);
        // A subject that StringUtils.isStringNull rejects is replaced by the no_subject string
        // resource.
        holder.tvSubject.setText(StringUtils.isStringNull(item.subject()) ? activity.getString(R.string.no_subject) : item.subject());
        holder.tvKey.setText(item.idLogin());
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
                        // The position is read at click time, not at bind time, so it follows
                        // later inserts and removals. RecyclerView reports NO_POSITION (-1) for a
                        // holder that is no longer bound, and the listener receives that value as
                        // is.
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
                    // Returning true marks the long press as consumed, so releasing the finger
                    // does not also fire onClick.
                    return true;
                }
            });

            // The views are looked up once per holder here, so each bind only uses the stored
            // references.
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvKey = itemView.findViewById(R.id.tv_key);
        }
    }
}
