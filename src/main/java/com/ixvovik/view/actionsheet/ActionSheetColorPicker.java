/*
 * Drives a bottom-sheet dialog where the user edits the colour held in the color field. Seek bar
 * drags rebuild that colour from hue, saturation, brightness and, when opacity is on, the alpha
 * bar; a swatch tap swaps in a preset's RGB and then moves the bars to match. Both paths go
 * through changeColor, which repaints the preview and reports the colour live. Callers set the
 * default colour and options before show, which syncs the bars and preview; OK reports the current
 * colour, and any other dismissal reports the default.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;

import java.util.Locale;

/**
 * A bottom sheet that picks a colour by hue, saturation, brightness and (unless disabled)
 * opacity, or from a row of recommended colours. Every change is reported live; OK reports the
 * colour, Cancel (or closing the sheet) reports the default colour to restore.
 */
public class ActionSheetColorPicker {
    /**
     * Opaque preset colours for the swatch row; only their RGB part is used, so a tap keeps the
     * current alpha.
     */
    private static final int[] RECOMMEND_COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548};

    private final Activity activity;
    private final Dialog dialog;
    private final View viewPreview;
    private final TextView tvHex;
    private final SeekBar seekHue;
    private final SeekBar seekSaturation;
    private final SeekBar seekBrightness;
    private final SeekBar seekOpacity;
    private final View layoutOpacity;
    private final View scrollRecommend;
    /**
     * Kept as a field so updatePreview can recolour it without rebuilding the stroke and rounded
     * corners.
     */
    private final GradientDrawable previewBackground = new GradientDrawable();
    private int defaultColor = Color.BLACK;
    private int color = Color.BLACK;
    /**
     * When false, colours are forced opaque and the hex label drops the alpha byte.
     */
    private boolean opacity = true;
    /**
     * Set by OK so the dismiss listener can tell a confirmed pick from a cancel.
     */
    private boolean picked;
    private OnColorChangedListener onColorChangedListener;
    private OnColorPickedListener onColorPickedListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public ActionSheetColorPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_action_sheet_color_picker, null);
        dialog.setContentView(root);
        viewPreview = root.findViewById(R.id.view_preview);
        tvHex = root.findViewById(R.id.tv_hex);
        seekHue = root.findViewById(R.id.seek_hue);
        seekSaturation = root.findViewById(R.id.seek_saturation);
        seekBrightness = root.findViewById(R.id.seek_brightness);
        seekOpacity = root.findViewById(R.id.seek_opacity);
        layoutOpacity = root.findViewById(R.id.layout_opacity);
        scrollRecommend = root.findViewById(R.id.scroll_recommend);
        LinearLayout layoutRecommend = root.findViewById(R.id.layout_recommend);
        Button btCancel = root.findViewById(R.id.bt_cancel);
        Button btOk = root.findViewById(R.id.bt_ok);

        float radius = DPIUtils.dpToPx(activity, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppController.getAppBackgroundColor(activity));
        // Radii come in x/y pairs starting at the top-left corner and going clockwise, so only the
        // two top corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);
        previewBackground.setCornerRadius(DPIUtils.dpToPx(activity, 8));
        previewBackground.setStroke(DPIUtils.dpToPx(activity, 1), Color.GRAY);
        viewPreview.setBackground(previewBackground);
        ThemeHelper.setTextViewBlack(activity, tvHex);
        ThemeHelper.setTextViewGray(activity, root.findViewById(R.id.tv_hue));
        ThemeHelper.setTextViewGray(activity, root.findViewById(R.id.tv_saturation));
        ThemeHelper.setTextViewGray(activity, root.findViewById(R.id.tv_brightness));
        ThemeHelper.setTextViewGray(activity, root.findViewById(R.id.tv_opacity));
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded root show its corners; bottom
            // gravity and full width make the dialog a sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rebuild the colour. setSeekBars moves the bars in code, and
                // rebuilding at that point would round the colour through HSV and fire the
                // listener again.
                if (fromUser) {
                    // Saturation and brightness are read as percentages, matching the scaling by
                    // 100 in setSeekBars. Example: bars at 0, 100 and 100 with alpha 255 give hsv
                    // {0, 1, 1}, which is opaque red.
                    float[] hsv = {seekHue.getProgress(), seekSaturation.getProgress() / 100f, seekBrightness.getProgress() / 100f};
                    changeColor(Color.HSVToColor(opacity ? seekOpacity.getProgress() : 255, hsv));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekHue.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekSaturation.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBrightness.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekOpacity.setOnSeekBarChangeListener(onSeekBarChangeListener);

        int size = DPIUtils.dpToPx(activity, 36);
        int margin = DPIUtils.dpToPx(activity, 4);
        for (int recommendColor : RECOMMEND_COLORS) {
            View swatch = new View(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(recommendColor);
            circle.setStroke(DPIUtils.dpToPx(activity, 1), Color.GRAY);
            swatch.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(v -> {
                int alpha = opacity ? Color.alpha(color) : 255;
                // Example: with opacity on and a current colour of 0x80123456, alpha 0x80 is kept,
                // so preset 0xFFF44336 becomes 0x80F44336; with opacity off, alpha is 255 and the
                // result is 0xFFF44336.
                changeColor((recommendColor & 0x00FFFFFF) | (alpha << 24));
                // The bars move after the colour changes so they show the preset; their callbacks
                // see fromUser false and leave the colour alone.
                setSeekBars();
            });
            layoutRecommend.addView(swatch, params);
        }

        // picked is set before dismiss because the dismiss listener also fires for OK and would
        // otherwise report a cancel too.
        btOk.setOnClickListener(v -> {
            picked = true;
            if (onColorPickedListener != null) {
                onColorPickedListener.onPickSuccess(color);
            }
            dialog.dismiss();
        });
        btCancel.setOnClickListener(v -> dialog.dismiss());
        // Runs for OK, Cancel, back and outside taps alike. Only a dismissal without OK reports
        // the default colour to restore, while the screen listener hears of every dismissal.
        dialog.setOnDismissListener(d -> {
            if (!picked && onColorPickedListener != null) {
                onColorPickedListener.onPickCancel(defaultColor);
            }
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.onDismiss();
            }
        });
    }

    /**
     * The single place where the UI changes the colour, so the preview and the listener always
     * match the field.
     */
    private void changeColor(int newColor) {
        color = newColor;
        updatePreview();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    private void setSeekBars() {
        float[] hsv = new float[3];
        // Hue comes out from 0 to 360, and saturation and brightness from 0 to 1, which are scaled
        // to whole percentages for the bars; alpha goes onto the opacity bar unscaled.
        Color.colorToHSV(color, hsv);
        seekHue.setProgress(Math.round(hsv[0]));
        seekSaturation.setProgress(Math.round(hsv[1] * 100));
        seekBrightness.setProgress(Math.round(hsv[2] * 100));
        seekOpacity.setProgress(Color.alpha(color));
    }

    private void updatePreview() {
        previewBackground.setColor(color);
        // %X prints the int as unsigned hex, so Color.BLACK shows as #FF000000, or as #000000 once
        // the alpha byte is masked off.
        tvHex.setText(opacity ? String.format(Locale.ROOT, "#%08X", color) : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF));
    }

    /**
     * Also sets the working colour, so calling it before show makes the bars and preview start
     * there.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        this.color = defaultColor;
    }

    /** Keeps the picked colour opaque and hides the opacity bar. */
    public void disableOpacity() {
        opacity = false;
        layoutOpacity.setVisibility(View.GONE);
    }

    /** No dimming behind the sheet, so the live preview stays visible. */
    public void setTransparent() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void showRecommendColor() {
        scrollRecommend.setVisibility(View.VISIBLE);
    }

    public void setOnColorChangeListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public void show() {
        if (!opacity) {
            // Forces full alpha on a default that may carry transparency, since the opacity bar is
            // hidden. Example: 0x40FF0000 becomes 0xFFFF0000.
            color = color | 0xFF000000;
        }
        // Syncs the bars and the label to the colour before the dialog appears; no colour listener
        // fires here.
        setSeekBars();
        updatePreview();
        // No dialog is shown over a finishing activity, though the sheet's state has still been
        // updated.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
