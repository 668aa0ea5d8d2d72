/*
 * Shows one file full screen, with its path under the header and its content loaded on a worker
 * thread. The worker first asks BitmapUtils for a bitmap of the file, passing the larger screen
 * side. If no bitmap comes back, a .txt file is read as UTF-8 text, and any other file is
 * described by its name and size. The result is posted to the UI thread, which either fills the
 * image view or hides it and shows the scrolling text instead.
 */
package com.ixvovik.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.BitmapUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.FileSizeUtils;
import com.ixvovik.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows a saved file with where it is: an image as a picture, a text file as its text, anything
 * else by its name and size.
 */
public class DialogMediaBrowser extends DialogFragment {
    private final File file;

    public DialogMediaBrowser(File file) {
        this.file = file;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_dialog_browser, null);
        dialog.setContentView(root);
        ThemeHelper.setBackground(activity, root);
        HeaderViewHelper.setup(activity, root.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, file.getName());

        ImageView iv = root.findViewById(R.id.iv);
        View scrollView = root.findViewById(R.id.scroll_view);
        TextView tvContent = root.findViewById(R.id.tv_content);
        TextView tvPath = root.findViewById(R.id.tv_path);
        ThemeHelper.setTextViewBlack(activity, tvContent);
        ThemeHelper.setTextViewGray(activity, tvPath);
        tvPath.setText(file.getPath());
        tvPath.setVisibility(View.VISIBLE);

        // The longer of width and height, so the bound is the same in either orientation; a
        // 1080x2400 screen gives 2400.
        int maxSize = Math.max(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        // Decoding and file reads run off the UI thread; views are only touched inside
        // runOnUiThread below.
        new Thread(() -> {
            Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), maxSize);
            String text = null;
            if (bitmap == null) {
                // The extension is compared ignoring case, so "NOTES.TXT" is read as text like
                // "notes.txt".
                if (FileUtils.getFileExtension(file).equalsIgnoreCase("txt")) {
                    try {
                        text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    } catch (IOException e) {
                        // A failed read shows the storage error string where the file's text would
                        // be.
                        text = activity.getString(R.string.error_storage);
                    }
                } else {
                    text = file.getName() + "\n" + FileSizeUtils.getFileSizeString(file);
                }
            }
            // text is reassigned above, so the lambda captures this effectively final copy
            // instead.
            String content = text;
            activity.runOnUiThread(() -> {
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                } else {
                    // Text and fallback descriptions replace the image view rather than sit beside
                    // it.
                    iv.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    tvContent.setText(content);
                }
            });
        }).start();
        return dialog;
    }
}
