/*
 * Builds a rounded list popup with no title bar inside a Dialog. The constructor inflates and
 * themes the shell, and each addAction call appends one row in call order. show then applies the
 * stored position, vertical offset and width to the window and displays it. The position, padding
 * and width setters only store values, so they must be called before show to take effect. Every
 * close, including the one after a row tap, reaches the registered listener through the dialog's
 * dismiss listener.
 */
package com.ixvovik.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;

/**
 * A plain list popup: one title per row with an optional mark (e.g. a check) at its end. A tap
 * runs the row's listener and closes the popup.
 */
public class PopupMenuSimple {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout layoutContent;
    /**
     * Picks the gravity in show; the default 0 centres the popup.
     */
    private int position;
    /**
     * Vertical offset in pixels from the top edge, used only when position is 6.
     */
    private int paddingTop;
    /**
     * Vertical offset in pixels from the bottom edge, used only when position is 5.
     */
    private int paddingBottom;
    /**
     * Window width given to setLayout in show; WRAP_CONTENT unless setWidth supplies a pixel size
     * or a LayoutParams constant.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public PopupMenuSimple(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_popup_menu, null);
        dialog.setContentView(root);
        layoutContent = root.findViewById(R.id.layout_content);
        // Fills the inner card with the app background colour, passing 12 dp converted to pixels
        // to the fill helper.
        ThemeHelper.setBackgroundFill(root.findViewById(R.id.layout_child), AppController.getAppBackgroundColor(activity), DPIUtils.dpToPx(activity, 12));
        if (dialog.getWindow() != null) {
            // A transparent window background leaves the card's own fill as the visible edge of
            // the popup.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Fires for every way the dialog closes, so the listener hears about each close, whether
        // it came from a row tap, back or an outside touch.
        dialog.setOnDismissListener(d -> {
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.onDismiss();
            }
        });
    }

    /** 5 bottom centre, 6 top centre; anything else centres the popup. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** No dimming behind the popup. */
    public void setTransparent() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /** @param icon the mark at the row's end, 0 for none */
    public void addAction(int icon, String title, View.OnClickListener onClickListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.ixv_item_popup_simple, layoutContent, false);
        TextView tv = view.findViewById(R.id.tv_title);
        ImageView iv = view.findViewById(R.id.iv_icon);
        tv.setText(title);
        ThemeHelper.setTextViewBlack(activity, tv);
        if (icon != 0) {
            iv.setImageResource(icon);
            ThemeHelper.setImageViewColor(activity, iv);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a mark
            // stay aligned.
            iv.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(v -> {
            // The row's action runs first and the popup closes after it.
            onClickListener.onClick(v);
            dialog.dismiss();
        });
        layoutContent.addView(view);
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            switch (position) {
                case 5:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // With bottom gravity, y lifts the popup paddingBottom pixels above the bottom
                    // edge.
                    params.y = paddingBottom;
                    break;
                case 6:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.y = paddingTop;
                    break;
                default:
                    params.gravity = Gravity.CENTER;
                    break;
            }
            window.setAttributes(params);
            // The height always wraps the rows; only the width is configurable.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Once the activity is finishing the show is skipped and nothing appears.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
