/*
 * Lets the user walk the storage tree and pick one file. folder holds the current directory and
 * listFile its visible entries, which the adapter reads directly. open refills listFile and tells
 * the adapter to rebind. A tap on a folder opens it, and a tap on a file closes the dialog and
 * hands the file to the listener. back climbs one level through open, or closes once the root is
 * reached, so navigation never goes above the starting folder.
 */
package com.ixvovik.dialog.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.FileSizeUtils;
import com.ixvovik.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Browses the folders of the external storage, starting at its root, and hands back the file
 * that is tapped. Back (the arrow or the key) goes up one folder, and closes at the root.
 */
public class DialogFilePicker extends DialogFragment {
    private final OnFileActionListener onFileActionListener;
    private final ArrayList<File> listFile = new ArrayList<>();
    /**
     * The start of browsing and the floor for back; folder is compared to it with File.equals,
     * which compares paths.
     */
    private final File root = new File(FileUtils.getRootDirectory());
    private File folder = root;
    private Activity activity;
    private TextView tvPath;
    private TextView tvEmpty;
    private FileAdapter adapter;

    public DialogFilePicker(OnFileActionListener onFileActionListener) {
        this.onFileActionListener = onFileActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.ixv_dialog_file_picker, null);
        dialog.setContentView(view);
        ThemeHelper.setBackground(activity, view);
        HeaderViewHelper.setup(activity, view.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            back();
        }, getString(R.string.ixv_file_picker_title));
        tvPath = view.findViewById(R.id.tv_path);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ThemeHelper.setTextViewGray(activity, tvPath);
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileAdapter();
        rv.setAdapter(adapter);
        // Both back-key events are consumed: ACTION_UP walks up a level, and returning true for
        // ACTION_DOWN keeps the dialog's default back handling from closing it. Other keys return
        // false and pass through.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                back();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        open(root);
        return dialog;
    }

    private void back() {
        // The parent check also closes the dialog at a folder with no parent, such as the
        // file-system root.
        if (folder.equals(root) || folder.getParentFile() == null) {
            dismiss();
        } else {
            open(folder.getParentFile());
        }
    }

    /** Lists a folder: sub-folders first, then files, each by name; hidden entries are left out. */
    @SuppressLint("NotifyDataSetChanged")
    private void open(File newFolder) {
        folder = newFolder;
        listFile.clear();
        // listFiles gives null for an unreadable folder; the list then stays empty and the empty
        // message shows.
        File[] files = folder.listFiles();
        if (files != null) {
            // The first key is false for folders, and false sorts before true, so folders come
            // first; names are then compared in lower case. For example, notes.txt, Music,
            // alpha.jpg, Docs sort to Docs, Music, alpha.jpg, notes.txt.
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase()));
            for (File file : files) {
                // Dot-prefixed entries are dropped after sorting, so they neither show nor count
                // against the empty message.
                if (!file.getName().startsWith(".")) {
                    listFile.add(file);
                }
            }
        }
        tvPath.setText(folder.getPath());
        // Must follow the refill, because the empty message depends on the filtered list.
        tvEmpty.setVisibility(listFile.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onClickFile(File file) {
        if (file.isDirectory()) {
            open(file);
        } else {
            // The dialog closes before the callback, so the host can open other screens from it.
            dismiss();
            onFileActionListener.onAction(file);
        }
    }

    /**
     * Holds no copy of the data; it reads listFile on every bind, so any change to that list needs
     * a notify call.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.ixv_item_file_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            File file = listFile.get(position);
            holder.ivIcon.setImageResource(file.isDirectory() ? R.drawable.ixv_ic_folder : R.drawable.ic_file);
            ThemeHelper.setImageViewColor(activity, holder.ivIcon);
            holder.tvName.setText(file.getName());
            ThemeHelper.setTextViewBlack(activity, holder.tvName);
            holder.tvInfo.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
            // Folders get no size text, and their info line is hidden.
            holder.tvInfo.setText(file.isDirectory() ? "" : FileSizeUtils.getFileSizeString(file));
            ThemeHelper.setTextViewGray(activity, holder.tvInfo);
        }

        @Override
        public int getItemCount() {
            return listFile.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivIcon;
            private final TextView tvName;
            private final TextView tvInfo;

            ViewHolder(View view) {
                super(view);
                ivIcon = view.findViewById(R.id.iv_icon);
                tvName = view.findViewById(R.id.tv_name);
                tvInfo = view.findViewById(R.id.tv_info);
                view.setOnClickListener(v -> {
                    // Skips taps that arrive while the list is being rebound and the row has no
                    // position yet.
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onClickFile(listFile.get(getBindingAdapterPosition()));
                    }
                });
            }
        }
    }
}
