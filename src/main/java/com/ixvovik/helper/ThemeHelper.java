/*
 * Each call applies a colour to a view, either directly or through a new rounded GradientDrawable.
 * The colours come from a light or dark resource pair chosen by AppController.isLightMode, or from
 * the app's background and main colours. Sizes given in dp are converted through DPIUtils.
 */
package com.ixvovik.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DPIUtils;

/**
 * Colours the views passed in by the app's light or dark mode and its main colour. Every call
 * sets a fresh colour or drawable, so calling again after a theme change re-themes the view.
 */
public class ThemeHelper {
    /**
     * The default corner radius in dp. radius() converts it to px, so at density 2.75 it gives
     * Math.round(27.5) = 28 px.
     */
    private static final float RADIUS_DP = 10f;

    private static int color(Context context, @ColorRes int light, @ColorRes int dark) {
        // Reads the light mode on every call, so a theme switch takes effect the next time a view
        // is themed.
        return ColorUtils.getColor(context, AppController.isLightMode(context) ? light : dark);
    }

    private static int textColor(Context context) {
        return color(context, R.color.text, R.color.text_dark);
    }

    private static int grayColor(Context context) {
        return color(context, R.color.gray, R.color.gray_dark);
    }

    private static int fillColor(Context context) {
        return color(context, R.color.ixv_fill, R.color.ixv_fill_dark);
    }

    private static int radius(Context context) {
        return DPIUtils.dpToPx(context, RADIUS_DP);
    }

    /**
     * Every call builds a new drawable, so no two views share drawable state, and changing one
     * view's background never repaints another.
     */
    private static GradientDrawable rounded(@ColorInt int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static GradientDrawable stroked(Context context, @ColorInt int fill, @ColorInt int stroke) {
        GradientDrawable drawable = rounded(fill, radius(context));
        // A 1 dp outline, for example 3 px at density 3.0, drawn over the rounded fill.
        drawable.setStroke(DPIUtils.dpToPx(context, 1), stroke);
        return drawable;
    }

    // Backgrounds

    public static void setBackground(Context context, View view) {
        view.setBackgroundColor(AppController.getAppBackgroundColor(context));
    }

    public static void setBackgroundHeader(Context context, View view) {
        // Uses the same colour as setBackground, so the header blends into the page.
        view.setBackgroundColor(AppController.getAppBackgroundColor(context));
    }

    public static void setBackgroundFooter(Context context, View view) {
        view.setBackgroundColor(color(context, R.color.ixv_bar, R.color.ixv_bar_dark));
    }

    public static void setBackgroundLine(Context context, View view) {
        view.setBackgroundColor(color(context, R.color.ixv_line, R.color.ixv_line_dark));
    }

    public static void setBackgroundCream(Context context, View view) {
        view.setBackground(rounded(color(context, R.color.cream, R.color.cream_dark), radius(context)));
    }

    public static void setBackgroundListItemNoClick(Context context, View view) {
        // Draws the same rounded fill as setBackgroundFill(context, view).
        view.setBackground(rounded(fillColor(context), radius(context)));
    }

    /** An outline only: the fill stays clear, so a note card's own colour behind it shows through. */
    public static void setBackgroundStroke(Context context, View view) {
        view.setBackground(stroked(context, Color.TRANSPARENT, color(context, R.color.border, R.color.border_dark)));
    }

    /** The accent outline of a selected item. */
    public static void setBackgroundStrokeColor(Context context, View view) {
        view.setBackground(stroked(context, AppController.getAppBackgroundColor(context), AppController.getAppMainColor(context)));
    }

    /** Paints the top layer (the body over the shadow) in the background colour. */
    public static void setBackgroundShadow(Context context, LayerDrawable layerDrawable) {
        // mutate() gives this drawable its own state. Without it, the tint would also reach other
        // drawables loaded from the same resource.
        layerDrawable.mutate();
        // The highest-indexed layer is drawn last, so it is the top one.
        layerDrawable.getDrawable(layerDrawable.getNumberOfLayers() - 1).setTint(AppController.getAppBackgroundColor(context));
    }

    // Fills

    public static void setBackgroundFill(Context context, View view) {
        view.setBackground(rounded(fillColor(context), radius(context)));
    }

    public static void setBackgroundFill(Context context, View view, @ColorInt int color) {
        view.setBackground(rounded(color, radius(context)));
    }

    public static void setBackgroundFill(Context context, View view, float radius) {
        // Unlike the context-only version, this radius is already in px and is not converted from
        // dp.
        view.setBackground(rounded(fillColor(context), radius));
    }

    public static void setBackgroundFill(View view, @ColorInt int color, int radius) {
        // Needs no Context because both the colour and the radius in px are supplied by the
        // caller.
        view.setBackground(rounded(color, radius));
    }

    /** A fill in the main colour. */
    public static void setBackgroundFillColor(Context context, View view, int radius) {
        // The radius is in px, as in the view-and-radius overloads of setBackgroundFill.
        view.setBackground(rounded(AppController.getAppMainColor(context), radius));
    }

    // Views

    public static void setImageViewBlack(Context context, ImageView imageView) {
        // ColorStateList.valueOf gives one tint for every state, such as pressed or disabled.
        imageView.setImageTintList(ColorStateList.valueOf(textColor(context)));
    }

    public static void setImageViewGray(Context context, ImageView imageView) {
        imageView.setImageTintList(ColorStateList.valueOf(grayColor(context)));
    }

    public static void setImageViewColor(Context context, ImageView imageView) {
        imageView.setImageTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setTextViewBlack(Context context, TextView textView) {
        textView.setTextColor(textColor(context));
    }

    public static void setTextViewGray(Context context, TextView textView) {
        textView.setTextColor(grayColor(context));
    }

    public static void setTextViewColor(Context context, TextView textView) {
        textView.setTextColor(AppController.getAppMainColor(context));
    }

    public static void setEditText(Context context, EditText editText) {
        editText.setTextColor(textColor(context));
        // Hints use the grey colour so they stand apart from typed text.
        editText.setHintTextColor(grayColor(context));
    }

    /** A filled button in the main colour. */
    public static void setButton(Context context, Button button) {
        button.setBackground(rounded(AppController.getAppMainColor(context), radius(context)));
        // White text is fixed, whatever the light or dark mode.
        button.setTextColor(Color.WHITE);
    }

    /** An outlined button in the main colour. */
    public static void setButtonStroke(Context context, Button button) {
        // The fill is transparent, so only the border and text carry the main colour.
        button.setBackground(stroked(context, Color.TRANSPARENT, AppController.getAppMainColor(context)));
        button.setTextColor(AppController.getAppMainColor(context));
    }
}
