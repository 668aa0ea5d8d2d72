/*
 * Builds a bottom-sheet dialog holding a GridLayout of action cells inflated from a layout
 * resource. Callers set the column count and options, add actions in display order and then call
 * show. A tap on a cell runs the caller's listener first and then dismisses the sheet.
 */
package com.ixvovik.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AlphaHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;

/**
 * A bottom sheet with a grid of icon actions and a Cancel button. A tap on an enabled action runs
 * it and closes the sheet.
 */
public class ActionSheetGrid {
    private final Activity activity;
    private final Dialog dialog;
    private final GridLayout grid;
    private final Button btCancel;

    public ActionSheetGrid(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_action_sheet_grid, null);
        dialog.setContentView(root);
        grid = root.findViewById(R.id.grid);
        btCancel = root.findViewById(R.id.bt_cancel);

        // Only the two top corners are rounded, since the sheet sits on the bottom edge.
        float radius = DPIUtils.dpToPx(activity, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppController.getAppBackgroundColor(activity));
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);
        ThemeHelper.setButtonStroke(activity, btCancel);
        btCancel.setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners show; full width and bottom
            // gravity make the dialog a sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Cells are placed automatically, so this count decides where each row wraps.
     */
    public void setColumnCount(int columnCount) {
        grid.setColumnCount(columnCount);
    }

    public void hideActionCancel() {
        btCancel.setVisibility(View.GONE);
    }

    /** No dimming behind the sheet. */
    public void setTransparent() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * @param showTitle false shows the icon alone
     * @param tintIcon  true colours the icon for the light or dark mode
     * @param enabled   false dims the action and ignores taps on it
     */
    public void addAction(int icon, String title, boolean showTitle, boolean tintIcon, boolean enabled, View.OnClickListener onClickListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.ixv_item_action_grid, grid, false);
        ImageView iv = view.findViewById(R.id.iv_icon);
        TextView tv = view.findViewById(R.id.tv_title);
        iv.setImageResource(icon);
        if (tintIcon) {
            ThemeHelper.setImageViewBlack(activity, iv);
        }
        tv.setText(title);
        tv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        ThemeHelper.setTextViewBlack(activity, tv);
        // A disabled view receives no clicks, so the listener below never runs for it.
        view.setEnabled(enabled);
        AlphaHelper.setAlpha(view);
        // The caller's action runs first, and the sheet then closes whatever the action did.
        view.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
        // A column spec with weight 1 and a width of 0 makes the cells in a row share the width
        // equally. Example: with 4 columns, each cell gets a quarter of the grid width.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        grid.addView(view, params);
    }

    public void show() {
        // No dialog is shown over a finishing activity.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
