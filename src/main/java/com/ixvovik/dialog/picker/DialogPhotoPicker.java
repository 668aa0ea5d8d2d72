/*
 * Shows the device's photo paths as square thumbnails in a three-column grid. Paths are queried
 * from MediaStore on a worker thread and added to listPath on the UI thread. By default a tap
 * closes the dialog and returns one MediaInfo. setMinMax has to be called before the dialog is
 * created, because onCreateDialog reads multiSelect to decide whether the header gets a Done icon.
 * In multi-select, listSelected keeps tap order, each cell's number is its index there plus one,
 * and Done returns the selection in that order once at least min photos are picked.
 */
package com.ixvovik.dialog.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.ThumbnailHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.model.MediaInfo;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.EncodeUtils;
import com.ixvovik.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's photos (MediaStore images, newest first) in a grid. In single-select mode a
 * tap picks the photo; after setMinMax a tap selects or deselects, numbered in order, and Done
 * hands back the selection.
 */
public class DialogPhotoPicker extends DialogFragment {
    private static final int COLUMNS = 3;

    private final OnPhotoPickerListener onPhotoPickerListener;
    private final ArrayList<String> listPath = new ArrayList<>();
    private final ArrayList<String> listSelected = new ArrayList<>();
    /**
     * False until setMinMax is called.
     */
    private boolean multiSelect;
    private int min = 1;
    /**
     * Zero, the default, means no upper limit.
     */
    private int max;
    private Activity activity;
    private View header;
    private PhotoAdapter adapter;

    public DialogPhotoPicker(OnPhotoPickerListener onPhotoPickerListener) {
        this.onPhotoPickerListener = onPhotoPickerListener;
    }

    /** Switches to multi-select: at least min photos, at most max (0 for no limit). */
    public void setMinMax(int min, int max) {
        this.multiSelect = true;
        this.min = min;
        this.max = max;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_dialog_photo_picker, null);
        dialog.setContentView(root);
        ThemeHelper.setBackground(activity, root);
        header = root.findViewById(R.id.header);
        HeaderViewHelper.setup(activity, header, R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, multiSelect ? R.drawable.ic_done : 0, v -> {
            if (listSelected.size() >= min) {
                AnimationHelper.setAnimationClick(v);
                ArrayList<MediaInfo> list = new ArrayList<>();
                for (String path : listSelected) {
                    list.add(new MediaInfo(new File(path)));
                }
                dismiss();
                onPhotoPickerListener.onSuccessful(list);
            }
        }, getString(R.string.select_photo));
        // Has to run after header is set, because it looks up the Done icon inside it.
        updateDone();

        TextView tvEmpty = root.findViewById(R.id.tv_empty);
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        // Each cell is a third of the screen width, e.g. 360 px on a 1080 px screen; the same size
        // sets the cell height and the thumbnail size.
        adapter = new PhotoAdapter(ScreenUtils.getScreenWidth(activity) / COLUMNS);
        rv.setAdapter(adapter);

        new Thread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            // Only the file-path column is read, newest first by date added; rows with a null path
            // are skipped.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(0) != null) {
                        paths.add(cursor.getString(0));
                    }
                }
                // A null cursor leaves paths empty, and the empty message is shown.
                cursor.close();
            }
            // listPath is only changed on the UI thread, so the adapter never sees it change in
            // the middle of a layout pass.
            activity.runOnUiThread(() -> {
                listPath.addAll(paths);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(listPath.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
        return dialog;
    }

    /** Done is dimmed until enough photos are selected. */
    private void updateDone() {
        View ivDone = header.findViewById(R.id.iv_right);
        ivDone.setAlpha(listSelected.size() >= min ? 1f : 0.3f);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onClickPhoto(String path) {
        if (!multiSelect) {
            dismiss();
            onPhotoPickerListener.onSuccessful(new MediaInfo(new File(path)));
            return;
        }
        // A tap on a selected photo removes it, and the ones after it move down a number: with A,
        // B, C numbered 1, 2, 3, removing A makes B 1 and C 2. A new pick is ignored once max is
        // reached; with max 2 and A and B picked, a tap on C does nothing.
        if (listSelected.contains(path)) {
            listSelected.remove(path);
        } else if (max == 0 || listSelected.size() < max) {
            listSelected.add(path);
        }
        // The numbers of the other selected photos may shift, so every cell is rebound.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
        private final int size;

        PhotoAdapter(int size) {
            this.size = size;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = activity.getLayoutInflater().inflate(R.layout.ixv_item_photo_picker, parent, false);
            // The grid sets the width, so giving the same height makes each cell square.
            view.getLayoutParams().height = size;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String path = listPath.get(position);
            ThumbnailHelper.loadThumbnailPhoto(activity, size, EncodeUtils.encodeToBase64(path), path, holder.iv);
            // Unselected photos get index -1, and their number view is hidden; the "0" it is given
            // is never seen.
            int index = listSelected.indexOf(path);
            holder.tvNumber.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            holder.tvNumber.setText(String.valueOf(index + 1));
            ThemeHelper.setBackgroundFillColor(activity, holder.tvNumber, size);
        }

        @Override
        public int getItemCount() {
            return listPath.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iv;
            private final TextView tvNumber;

            ViewHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.iv);
                tvNumber = view.findViewById(R.id.tv_number);
                view.setOnClickListener(v -> {
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onClickPhoto(listPath.get(getBindingAdapterPosition()));
                    }
                });
            }
        }
    }
}
