/*
 * Builds the save dialog in onCreateDialog from the values passed to the constructor. The folder
 * is chosen from the extension, the name field is prefilled with a timestamp, and each button is
 * wired to the listener. Cancel only dismisses; remove-ads and OK dismiss first and then make one
 * listener call, with OK choosing between saving now and saving after an ad by noAds.
 */
package com.ixvovik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for the name of a file to save, shows the folder it goes to (the app's pictures folder for
 * images, its documents folder otherwise) and hands back the destination file. A name already
 * taken gets a number added, so no file is overwritten.
 */
public class DialogConfirmSaveFile extends DialogFragment {
    private final boolean noAds;
    private final String extension;
    private final boolean showRemoveAds;
    private final OnConfirmSaveFileListener onConfirmSaveFileListener;

    /**
     * @param noAds         true saves at once (onSaveFile); false goes through an ad first
     *                      (onWatchAnAdAndSaveFile)
     * @param extension     the file extension without the dot, e.g. "pdf"
     * @param showRemoveAds true offers a remove-ads button (onRemoveAds)
     */
    public DialogConfirmSaveFile(boolean noAds, String extension, boolean showRemoveAds, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.noAds = noAds;
        this.extension = extension;
        this.showRemoveAds = showRemoveAds;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        View root = DialogUtils.setCardContent(activity, dialog, R.layout.ixv_dialog_confirm_save_file);

        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvFileName = root.findViewById(R.id.tv_file_name);
        EditText etFileName = root.findViewById(R.id.et_file_name);
        TextView tvExtension = root.findViewById(R.id.tv_extension);
        TextView tvFolderLabel = root.findViewById(R.id.tv_folder_label);
        TextView tvFolder = root.findViewById(R.id.tv_folder);
        Button btCancel = root.findViewById(R.id.bt_cancel);
        Button btOk = root.findViewById(R.id.bt_ok);
        TextView tvRemoveAds = root.findViewById(R.id.tv_remove_ads);

        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewGray(activity, tvFileName);
        ThemeHelper.setEditText(activity, etFileName);
        ThemeHelper.setTextViewBlack(activity, tvExtension);
        ThemeHelper.setTextViewGray(activity, tvFolderLabel);
        ThemeHelper.setTextViewBlack(activity, tvFolder);
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        ThemeHelper.setTextViewColor(activity, tvRemoveAds);

        // Only the exact string "jpg" selects the pictures folder; "png" or "JPG" go to documents.
        // Both are app-specific external folders.
        File folder = activity.getExternalFilesDir("jpg".equals(extension) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOCUMENTS);
        // Locale.ROOT keeps the digits ASCII in any device language; names repeated within the
        // same second are still separated by the numbering on OK.
        etFileName.setText(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()));
        tvExtension.setText("." + extension);
        tvFolder.setText(folder.getPath());
        tvRemoveAds.setVisibility(showRemoveAds ? View.VISIBLE : View.GONE);

        btCancel.setOnClickListener(v -> dismiss());
        tvRemoveAds.setOnClickListener(v -> {
            dismiss();
            onConfirmSaveFileListener.onRemoveAds();
        });
        btOk.setOnClickListener(v -> {
            String name = etFileName.getText().toString().trim();
            // A name of only spaces trims to empty; the field is cleared so shakeIfEmpty sees it
            // as empty, and nothing is saved.
            if (name.isEmpty()) {
                etFileName.setText("");
                AnimationHelper.shakeIfEmpty(activity, etFileName);
                return;
            }
            // The folder is created on confirm, not on open, so cancelling leaves no folder
            // behind.
            FileHelper.createFolder(folder);
            File fileDst = new File(folder, name + "." + extension);
            // Counts up from 1: if "scan.pdf" exists it tries "scan (1).pdf", then "scan (2).pdf",
            // until a name is free. Only existence is checked; no file is created here, so the
            // listener does the writing.
            for (int i = 1; fileDst.exists(); i++) {
                fileDst = new File(folder, name + " (" + i + ")." + extension);
            }
            // The dialog is dismissed before the callback, so it is already closing when the
            // listener runs.
            dismiss();
            if (noAds) {
                onConfirmSaveFileListener.onSaveFile(fileDst);
            } else {
                onConfirmSaveFileListener.onWatchAnAdAndSaveFile(fileDst);
            }
        });
        return dialog;
    }
}
