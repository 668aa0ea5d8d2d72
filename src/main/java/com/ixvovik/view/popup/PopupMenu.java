/*
 * Builds a floating dialog card whose content is a vertical list of rows added in call order:
 * plain titles, a two-tab title switcher and icon actions. show places the window at one of three
 * corners or in the centre, offset by a fixed margin plus the padding for that edge. The hidden
 * flag links hide, showAfterHide and action taps: an action listener that hides the menu keeps it
 * alive for a later showAfterHide instead of having it dismissed.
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
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AlphaHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;

/**
 * A floating menu card: titles (one, or two switchable tabs) and rows of icon and title. A tap on
 * an enabled row runs its listener and closes the menu, unless the listener hid it to come back
 * later through showAfterHide.
 */
public class PopupMenu {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout layoutContent;
    /**
     * Corner code read by show; it is 0 by default, so the menu opens at the bottom start.
     */
    private int position;
    private int paddingTop;
    private int paddingBottom;
    /**
     * True between hide and the next show or showAfterHide.
     */
    private boolean hidden;

    public PopupMenu(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_popup_menu, null);
        dialog.setContentView(root);
        layoutContent = root.findViewById(R.id.layout_content);
        // Only the inner card gets the fill and rounded corners; the window background is cleared
        // below so nothing shows around them.
        ThemeHelper.setBackgroundFill(root.findViewById(R.id.layout_child), AppController.getAppBackgroundColor(activity), DPIUtils.dpToPx(activity, 12));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** 0 bottom start, 2 bottom end, 4 top end; anything else centres the menu. */
    public void setPosition(int position) {
        this.position = position;
    }

    /** Distance from the top edge, for the top positions. */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /** Distance from the bottom edge, for the bottom positions. */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /** No dimming behind the menu. */
    public void setTransparent() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void addTitle(String title) {
        TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.ixv_item_popup_title, layoutContent, false);
        tv.setText(title);
        ThemeHelper.setTextViewGray(activity, tv);
        layoutContent.addView(tv);
    }

    /** Two title tabs; the first starts selected, and a tap selects the other and runs its listener. */
    public void addTitle(String title1, String title2, View.OnClickListener onClickTitle1, View.OnClickListener onClickTitle2) {
        View view = activity.getLayoutInflater().inflate(R.layout.ixv_item_popup_tabs, layoutContent, false);
        TextView tv1 = view.findViewById(R.id.tv_tab_1);
        TextView tv2 = view.findViewById(R.id.tv_tab_2);
        tv1.setText(title1);
        tv2.setText(title2);
        // The first tab starts selected, and no listener runs for this initial choice.
        selectTab(tv1, tv2);
        // Each tap re-selects its own tab even when it is already selected, and runs its listener
        // every time.
        tv1.setOnClickListener(v -> {
            selectTab(tv1, tv2);
            onClickTitle1.onClick(v);
        });
        tv2.setOnClickListener(v -> {
            selectTab(tv2, tv1);
            onClickTitle2.onClick(v);
        });
        layoutContent.addView(view);
    }

    private void selectTab(TextView selected, TextView other) {
        ThemeHelper.setTextViewColor(activity, selected);
        ThemeHelper.setTextViewGray(activity, other);
    }

    public void addAction(int icon, String title, View.OnClickListener onClickListener) {
        // Actions are enabled and tinted by default.
        addAction(icon, title, true, true, onClickListener);
    }

    public void addAction(int icon, String title, boolean enabled, View.OnClickListener onClickListener) {
        addAction(icon, title, enabled, true, onClickListener);
    }

    /** @param tintIcon false keeps the icon's own colours (a multicoloured icon) */
    public void addAction(int icon, String title, boolean enabled, boolean tintIcon, View.OnClickListener onClickListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.ixv_item_popup_action, layoutContent, false);
        ImageView iv = view.findViewById(R.id.iv_icon);
        TextView tv = view.findViewById(R.id.tv_title);
        iv.setImageResource(icon);
        if (tintIcon) {
            ThemeHelper.setImageViewBlack(activity, iv);
        }
        tv.setText(title);
        ThemeHelper.setTextViewBlack(activity, tv);
        // A disabled row receives no clicks, so its listener never runs.
        view.setEnabled(enabled);
        AlphaHelper.setAlpha(view);
        view.setOnClickListener(v -> {
            onClickListener.onClick(v);
            // The listener runs first; if it called hide, the flag stops the dismiss so
            // showAfterHide can bring the menu back.
            if (!hidden) {
                dismiss();
            }
        });
        layoutContent.addView(view);
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int margin = DPIUtils.dpToPx(activity, 8);
            // Codes other than 0, 2 and 4 centre the menu.
            switch (position) {
                case 0:
                    params.gravity = Gravity.BOTTOM | Gravity.START;
                    break;
                case 2:
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                    break;
                case 4:
                    params.gravity = Gravity.TOP | Gravity.END;
                    break;
                default:
                    params.gravity = Gravity.CENTER;
                    break;
            }
            // x is the gap from the start or end edge named by the gravity.
            params.x = margin;
            // The vertical offset adds paddingTop for the top position and paddingBottom
            // otherwise, including the centred case. Example: position 4 with paddingTop 100 and a
            // margin of 24 px gives y = 124 from the top edge.
            params.y = margin + ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? paddingTop : paddingBottom);
            window.setAttributes(params);
            // The window wraps the card instead of taking a width set by the theme.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A fresh show clears any earlier hide, so action taps dismiss the menu again.
        hidden = false;
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** Hides the menu while another sheet is open; showAfterHide brings it back. */
    public void hide() {
        hidden = true;
        // Unlike dismiss, hide keeps the dialog and its rows for showAfterHide.
        dialog.hide();
    }

    public void showAfterHide() {
        // Does nothing unless the menu is currently hidden.
        if (hidden) {
            hidden = false;
            dialog.show();
        }
    }

    private void dismiss() {
        // Dismisses only a dialog that is still on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
