/*
 * Wraps a Dialog with no title bar as a rounded card holding a spinner, a progress bar, a message
 * and a button row. The constructor binds the views, sizes the window through the overridable
 * setupWindow and themes them. It also makes Cancel a plain dismiss. A typical flow calls show for
 * the busy state, optionally setMessage while working, then setDone to swap the spinner for the
 * message and buttons. If setDone runs before show, show hides the buttons again and brings the
 * spinner back. Every close reaches the registered listener through the dialog's dismiss listener.
 */
package com.ixvovik.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.ScreenUtils;

/**
 * A small card over the screen: a busy indicator while shown without setDone, then a message
 * with one close button or with Cancel / OK.
 */
public class PopupView {
    protected final Activity activity;
    protected final Dialog dialog;
    /**
     * Inner card that gets the rounded background fill.
     */
    protected final View layoutChild;
    protected final ProgressBar progressCircle;
    /**
     * Horizontal progress bar; this class only ever hides it, and a subclass can show it.
     */
    protected final ProgressBar progressBar;
    protected final TextView tvMessage;
    protected final View layoutButtons;
    protected final Button btCancel;
    protected final Button btOk;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public PopupView(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_popup_view, null);
        dialog.setContentView(root);
        layoutChild = root.findViewById(R.id.layout_child);
        progressCircle = root.findViewById(R.id.progress_circle);
        progressBar = root.findViewById(R.id.progress_bar);
        tvMessage = root.findViewById(R.id.tv_message);
        layoutButtons = root.findViewById(R.id.layout_buttons);
        btCancel = root.findViewById(R.id.bt_cancel);
        btOk = root.findViewById(R.id.bt_ok);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Called from the constructor, so an override runs before the subclass's own constructor
        // body and must not rely on the subclass's fields.
        setupWindow();
        ThemeHelper.setBackgroundFill(layoutChild, AppController.getAppBackgroundColor(activity), DPIUtils.dpToPx(activity, 16));
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        // Cancel only closes the popup; the OK handler is attached later by setDone.
        btCancel.setOnClickListener(v -> dismiss());
        dialog.setOnDismissListener(d -> {
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.onDismiss();
            }
        });
    }

    /** A card a little narrower than the screen. */
    protected void setupWindow() {
        Window window = dialog.getWindow();
        if (window != null) {
            // The width is the screen width minus 64 dp, capped at 400 dp: a 360 dp screen gives
            // 296 dp, and a 600 dp screen hits the 400 dp cap.
            window.setLayout(Math.min(ScreenUtils.getScreenWidth(activity) - DPIUtils.dpToPx(activity, 64), DPIUtils.dpToPx(activity, 400)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the popup as a busy indicator; a message set before stays. */
    public void show() {
        // Returning while already showing stops a second call from putting a popup that setDone
        // already finished back into the busy state.
        if (activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        progressCircle.setVisibility(View.VISIBLE);
        layoutButtons.setVisibility(View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // The isShowing guard lets button handlers and callers dismiss without checking first.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // Back-press closing and outside-touch closing both follow the same flag.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setKeepScreenOn() {
        if (dialog.getWindow() != null) {
            // The display stays awake only while this dialog's window is on screen.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    /** The result or error, with a single button that closes the popup. */
    public void setDone(String message) {
        setDone(message, null, activity.getString(R.string.ok), null);
    }

    public void setDone(String message, String okText, View.OnClickListener onOk) {
        setDone(message, null, okText, onOk);
    }

    /** Cancel closes the popup; OK closes it and then runs onOk. A null cancelText hides Cancel. */
    public void setDone(String message, String cancelText, String okText, View.OnClickListener onOk) {
        progressCircle.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setMessage(message);
        btCancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        btCancel.setText(cancelText);
        btOk.setText(okText);
        // Each call replaces the OK listener, so only the latest onOk runs, and the popup is
        // dismissed before onOk is called.
        btOk.setOnClickListener(v -> {
            dismiss();
            if (onOk != null) {
                onOk.onClick(v);
            }
        });
        layoutButtons.setVisibility(View.VISIBLE);
    }
}
