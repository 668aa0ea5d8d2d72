/*
 * Shows one image file full screen, with a back arrow and a trash button in the header. Delete
 * asks FileHelper.deleteFileSingle to remove the file. On success the dialog closes first, then
 * the listener gets the position passed at construction, so the caller can drop that entry. On
 * failure a storage error popup shows and the dialog stays open. The bitmap is built on a worker
 * thread, bounded by the larger screen side, and set on the UI thread.
 */
package com.ixvovik.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.BitmapUtils;
import com.ixvovik.util.DialogUtils;

import java.io.File;

/**
 * Shows an image file full screen. Delete removes the file, reports the position the browser was
 * opened with and closes it.
 */
public class DialogPhotoBrowser extends DialogFragment {
    private final File file;
    /**
     * Not used here except to hand back to onDeleteListener after a successful delete.
     */
    private final int position;
    private final OnIntActionListener onDeleteListener;

    public DialogPhotoBrowser(File file, int position, OnIntActionListener onDeleteListener) {
        this.file = file;
        this.position = position;
        this.onDeleteListener = onDeleteListener;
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
        }, R.drawable.ic_trash, v -> {
            AnimationHelper.setAnimationClick(v);
            // The listener is only called when the delete reports success, so a caller's list
            // never loses an entry whose file is still there.
            if (FileHelper.deleteFileSingle(file)) {
                dismiss();
                onDeleteListener.onAction(position);
            } else {
                PopupViewHelper.showMessageErrorStorage(activity);
            }
        }, file.getName());

        ImageView iv = root.findViewById(R.id.iv);
        // The larger screen side, e.g. 2400 for a 1080x2400 display, passed as the bound for the
        // decoded bitmap.
        int maxSize = Math.max(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        new Thread(() -> {
            Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), maxSize);
            activity.runOnUiThread(() -> iv.setImageBitmap(bitmap));
        }).start();
        return dialog;
    }
}
