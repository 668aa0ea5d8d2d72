/*
 * onCreateDialog shows an optional image and message with cancel and OK buttons. OK sets requested
 * and opens this app's settings screen, falling back to the general screen if no activity handles
 * that intent. When the user returns, onResume checks Environment.isExternalStorageManager and,
 * only after OK was pressed, dismisses and calls anyAction. Every dismissal, whether by cancel or
 * after success, passes through onDismiss, so the listener's onDismiss is reported in all cases.
 */
package com.ixvovik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

/**
 * Sends the user to the system's all-files-access setting for this app (Android 11 and later) and
 * reports anyAction() once access is granted on return.
 */
public class DialogRequestAllFilesAccess extends DialogFragment {
    private final int drawableId;
    private final String description;
    private final boolean showDescription;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Set only by OK, so the resume that happens when the dialog first shows never closes it, even
     * if access was already granted.
     */
    private boolean requested;

    /** @param drawableId an illustration, 0 for none */
    public DialogRequestAllFilesAccess(int drawableId, String description, boolean showDescription, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.drawableId = drawableId;
        this.description = description;
        this.showDescription = showDescription;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        View root = DialogUtils.setCardContent(activity, dialog, R.layout.ixv_dialog_request_all_files_access);
        ImageView iv = root.findViewById(R.id.iv);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvMessage = root.findViewById(R.id.tv_message);
        Button btCancel = root.findViewById(R.id.bt_cancel);
        Button btOk = root.findViewById(R.id.bt_ok);

        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewGray(activity, tvMessage);
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        // 0 means no illustration; GONE removes its space from the card.
        if (drawableId != 0) {
            iv.setImageResource(drawableId);
        } else {
            iv.setVisibility(View.GONE);
        }
        tvMessage.setText(description);
        tvMessage.setVisibility(showDescription ? View.VISIBLE : View.GONE);

        btCancel.setOnClickListener(v -> dismiss());
        btOk.setOnClickListener(v -> {
            requested = true;
            try {
                // The package URI opens this app's toggle directly; if no activity handles it, the
                // general all-files-access screen is opened instead.
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume after OK, so returning without granting leaves the dialog open
        // for another try.
        if (requested && Environment.isExternalStorageManager()) {
            dismiss();
            onAnyScreenActionListener.anyAction();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Super runs first, so the fragment finishes its own dismissal before the listener is
        // told.
        super.onDismiss(dialog);
        onAnyScreenActionListener.onDismiss();
    }
}
