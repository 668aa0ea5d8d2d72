/*
 * Runs a bottom-sheet dialog whose SeekBar edits a whole number in a range the caller sets. The
 * bar counts from 0, so the minimum is kept as an offset: show sizes the bar to the range and
 * starts it at the default, and getProgress adds the offset back before any value is shown or
 * reported. Callers set the range, default and listeners before show. Drags report live and on
 * release, OK reports the value, and any other dismissal reports the default.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;

/**
 * A bottom sheet that picks a whole number between a minimum and a maximum. OK reports the value,
 * Cancel (or closing the sheet) reports the default to restore.
 */
public class ActionSheetSeekBar {
    private final Activity activity;
    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvValue;
    private final SeekBar seekBar;
    private int minProgress;
    /**
     * The range values only reach the bar in show; changing them later has no effect until the
     * next show.
     */
    private int maxProgress = 100;
    private int defaultProgress;
    /**
     * Set by OK so the dismiss listener skips the cancel report.
     */
    private boolean picked;
    private OnSeekBarActionListener onSeekBarActionListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public ActionSheetSeekBar(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_action_sheet_seek_bar, null);
        dialog.setContentView(root);
        tvTitle = root.findViewById(R.id.tv_title);
        tvValue = root.findViewById(R.id.tv_value);
        seekBar = root.findViewById(R.id.seek_bar);
        Button btCancel = root.findViewById(R.id.bt_cancel);
        Button btOk = root.findViewById(R.id.bt_ok);

        float radius = DPIUtils.dpToPx(activity, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppController.getAppBackgroundColor(activity));
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);
        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewColor(activity, tvValue);
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates on every change, including changes made in code, while the
                // listener below hears only user drags.
                tvValue.setText(String.valueOf(getProgress()));
                if (fromUser && onSeekBarActionListener != null) {
                    onSeekBarActionListener.onProgressChanged(getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the value once the finger lifts, whether or not the value changed.
                if (onSeekBarActionListener != null) {
                    onSeekBarActionListener.onStopTrackingTouch(getProgress());
                }
            }
        });
        btOk.setOnClickListener(v -> {
            // Set before dismiss because the dismiss listener also fires for OK and would
            // otherwise report a cancel too.
            picked = true;
            if (onSeekBarActionListener != null) {
                onSeekBarActionListener.onPickSuccess(getProgress());
            }
            dialog.dismiss();
        });
        btCancel.setOnClickListener(v -> dialog.dismiss());
        // Cancel, back and outside taps all end here without OK, and report defaultProgress as
        // given, without clamping it to the range.
        dialog.setOnDismissListener(d -> {
            if (!picked && onSeekBarActionListener != null) {
                onSeekBarActionListener.onPickCancel(defaultProgress);
            }
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.onDismiss();
            }
        });
    }

    private int getProgress() {
        // Maps the bar's zero-based position back into the caller's range.
        return minProgress + seekBar.getProgress();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // The title stays hidden until one is set.
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setDefaultProgress(int defaultProgress) {
        this.defaultProgress = defaultProgress;
    }

    /** No dimming behind the sheet, so a live preview stays visible. */
    public void setTransparent() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setOnSeekBarActionListener(OnSeekBarActionListener onSeekBarActionListener) {
        this.onSeekBarActionListener = onSeekBarActionListener;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public void show() {
        // Example: min 10, max 50 and default 30 give a bar from 0 to 40 at position 20, which is
        // shown and reported as 30. A max below the min clamps the bar length to 0, and a default
        // below the min starts the bar at 0, which reads as the min.
        seekBar.setMax(Math.max(0, maxProgress - minProgress));
        seekBar.setProgress(Math.max(0, defaultProgress - minProgress));
        // The label is set directly as well, because setting the bar to its current position does
        // not call onProgressChanged.
        tvValue.setText(String.valueOf(getProgress()));
        if (!activity.isFinishing()) {
            // No dialog is shown over a finishing activity.
            dialog.show();
        }
    }
}
