package com.ixvovik.view.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;

/**
 * The full-screen variant of PopupView: progress with a message and a percentage bar, and an
 * optional extra button under Cancel / OK.
 */
public class PopupViewFull extends PopupView {
    private final TextView tvCancelExtra;

    public PopupViewFull(Activity activity) {
        super(activity);
        View root = dialog.findViewById(R.id.layout_parent);
        root.setBackgroundColor(AppController.getAppBackgroundColor(activity));
        tvCancelExtra = dialog.findViewById(R.id.tv_cancel_extra);
        ThemeHelper.setTextViewGray(activity, tvCancelExtra);
    }

    @Override
    protected void setupWindow() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            tvCancelExtra.setVisibility(View.GONE);
        }
        super.show();
    }

    public void updateMessage(String message) {
        setMessage(message);
    }

    /** @param progress 0..100 */
    public void updateProgressBar(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    /** The extra button closes the popup and then runs the listener; showButtonCancel shows it. */
    public void setOnClickCancelListener(View.OnClickListener onClickListener, String label) {
        tvCancelExtra.setText(label);
        tvCancelExtra.setOnClickListener(v -> {
            dismiss();
            onClickListener.onClick(v);
        });
    }

    public void showButtonCancel() {
        tvCancelExtra.setVisibility(View.VISIBLE);
    }
}
