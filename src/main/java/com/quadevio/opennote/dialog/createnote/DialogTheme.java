/*
 * Shows a bottom panel where the user changes a note's background color, font,
 * bold/italic/underline/strikethrough flags and text size. The constructor takes the current
 * values and a listener. onCreateDialog builds the window, inflates the binding and runs the init
 * steps in order. Color swatches are inflated by hand into layoutColor, while fonts go through a
 * RecyclerView adapter. Every change is sent to OnUpdateThemeListener at once, not on dismiss, and
 * a color pick also passes the new hex to noteContentInfo.hexColor(...).
 */
package com.quadevio.opennote.dialog.createnote;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.createnote.FontAdapter;
import com.quadevio.opennote.callback.OnUpdateThemeListener;
import com.quadevio.opennote.databinding.DialogThemeBinding;
import com.quadevio.opennote.list.ListHexColor;
import com.quadevio.opennote.model.FontInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.util.ColorUtils;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

/**
 * Handles two kinds of clicks: View.OnClickListener for the fixed controls (close, style toggles,
 * size buttons) and OnItemClickListener for taps in the font grid.
 */
public class DialogTheme extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    private Activity activity;
    private DialogThemeBinding binding;
    private Dialog dialog;

    private FontAdapter fontAdapter;
    private ArrayList<FontInfo> listDataFont;

    /**
     * Gets one callback per change: onUpdateBackgroundColor, onUpdateTextStyle or onUpdateFont.
     */
    private final OnUpdateThemeListener onUpdateThemeListener;

    /**
     * Its hexColor() and font() are read to mark the current color and font, and hexColor(String)
     * is called with each newly picked color.
     */
    private final NoteContentInfo noteContentInfo;

    /**
     * These mirror the four toggle buttons; each click flips one of them and the whole set is sent
     * again with textSize.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikethrough;

    /**
     * Changed in steps of 2 by the size buttons, wrapping between 10 and 30 by exact equality, so
     * the wrap expects an even start value in that range.
     */
    private int textSize;

    public DialogTheme(NoteContentInfo noteContentInfo, boolean bold, boolean italic, boolean underline, boolean strikethrough, int textSize, OnUpdateThemeListener onUpdateThemeListener) {
        this.noteContentInfo = noteContentInfo;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.textSize = textSize;
        this.onUpdateThemeListener = onUpdateThemeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept in fields because the helpers, the swatch click handler and onClick all use them
        // after this method returns.
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);

        // In light mode the status bar takes the note's color; in dark mode it keeps the dialog
        // style's default.
        String hexColor = noteContentInfo.hexColor();
        if (AppController.isLightMode(activity) && !StringUtils.isStringNull(hexColor)) {
            int color = ColorUtils.parseColor(hexColor);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setStatusBarColor(color);
            }
        }

        if (dialog.getWindow() != null) {
            // A transparent window leaves only the inflated layout's own background drawable
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding = DialogThemeBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // initListener runs last, so no handler can fire before the views, swatches and font
        // adapter exist.
        initUI();
        initTheme();
        initThemeTextStyle();
        initData();
        initListener();

        // The inner panel slides up while the outer layout fills the window.
        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);
        return dialog;
    }

    private void initUI() {
        // Pads single digits to two characters, for example 8 shows as "08" and 12 as "12".
        binding.tvTextSize.setText(textSize > 9 ? String.valueOf(textSize) : "0" + textSize);
    }

    /**
     * Applies the library ThemeHelper styling for the current mode. The cast assumes layoutChild's
     * background is a LayerDrawable.
     */
    private void initTheme() {
        //Background - Shape
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);

        //Background - Color
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutFontSize);
        ThemeHelper.setBackgroundFill(activity, binding.layoutTextSize);

        ThemeHelper.setBackgroundListItemNoClick(activity, binding.scrollViewColor);

        //Text - Color
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);

        ThemeHelper.setTextViewBlack(activity, binding.tvTextSize);

        //Image - Color
        ThemeHelper.setImageViewBlack(activity, binding.ivClose);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextB);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextI);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextU);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextS);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextSizeMinus);
        ThemeHelper.setImageViewBlack(activity, binding.ivTextSizePlus);
    }

    /**
     * Uses the app's own ThemeHelper, fully qualified because the imported ThemeHelper has the
     * same simple name. It runs again after each toggle to show the flag states on the four
     * buttons.
     */
    private void initThemeTextStyle() {
        //Image - Color
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextB, bold);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextI, italic);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextU, underline);
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundFont(activity, binding.ivTextS, strikethrough);
    }

    /**
     * Builds one swatch per entry of ListHexColor, then the font list and its grid.
     */
    private void initData() {
        String[] listHexColor = ListHexColor.get();

        for (int i = 0; i < listHexColor.length; i++) {
            final String hexColor = listHexColor[i];

            // Index 0 gets only a thin border in the mode's border color and no fill. Every other
            // swatch is filled with its parsed color, with fully rounded corners.
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
            shape.setCornerRadius(100f);
            if (i == 0) {
                shape.setStroke(DPIUtils.dpToPx(activity, 1f), com.ixvovik.util.ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
            } else {
                shape.setColor(ColorUtils.parseColor(hexColor));
            }

            // Inflated without a parent, so the layout params are set below by hand.
            View v = getLayoutInflater().inflate(R.layout.item_color, null);
            v.setBackground(shape);

            ImageView imageView = v.findViewById(R.id.iv_use);
            ThemeHelper.setImageViewBlack(activity, imageView);

            // A check mark marks the note's current color; all other swatches get the empty icon.
            if (noteContentInfo.hexColor().equals(hexColor)) {
                imageView.setImageResource(R.drawable.ic_15_done);
            } else {
                imageView.setImageResource(R.drawable.ic_null);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Every swatch except the last gets a right margin. With 5 colors, indices 0 to 3 get
            // the margin and index 4 gets 0.
            layoutParams.setMargins(0, 0, i < listHexColor.length - 1 ? getResources().getDimensionPixelSize(R.dimen.margin_normal_haft) : 0, 0);
            v.setLayoutParams(layoutParams);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Colors can only be changed in light mode; in dark mode a tap only shows a
                    // message.
                    if (AppController.isLightMode(activity)) {
                        // Tapping the color that is already selected does nothing.
                        if (!noteContentInfo.hexColor().equals(hexColor)) {
                            //New Color
                            noteContentInfo.hexColor(hexColor);

                            //Unselected All Item
                            for (int i = 0; i < listHexColor.length; i++) {
                                // Relies on layoutColor's children being in the same order as
                                // listHexColor, with each item's first child being the check
                                // ImageView.
                                RelativeLayout layoutItem = (RelativeLayout) binding.layoutColor.getChildAt(i);
                                ImageView imageView = (ImageView) layoutItem.getChildAt(0);
                                imageView.setImageResource(R.drawable.ic_null);
                            }

                            //Select Item
                            RelativeLayout layoutItem = (RelativeLayout) view;
                            ImageView imageView = (ImageView) layoutItem.getChildAt(0);
                            imageView.setImageResource(R.drawable.ic_15_done);

                            // An empty hex gives color 0 (fully transparent) for the status bar
                            // instead of parsing.
                            int color = StringUtils.isStringNull(hexColor) ? 0 : ColorUtils.parseColor(hexColor);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setStatusBarColor(color);
                            }

                            // The listener gets the raw hex string, not the parsed int.
                            onUpdateThemeListener.onUpdateBackgroundColor(hexColor);
                        }
                    } else {
                        PopupViewHelper.showMessage(activity, getString(R.string.not_available_in_dark_mode));
                    }
                }
            });

            binding.layoutColor.addView(v);
        }

        // The first entry, with an empty key, is the default font and is selected when the note's
        // font is empty. The other keys must equal the strings stored in the note's font for a
        // match.
        listDataFont = new ArrayList<>();
        listDataFont.add(new FontInfo("", getString(R.string.default_string), 0, noteContentInfo.font().isEmpty()));
        listDataFont.add(new FontInfo("avo", "avo", R.font.avo, noteContentInfo.font().equals("avo")));
        listDataFont.add(new FontInfo("bulgary", "bulgary", R.font.bulgary, noteContentInfo.font().equals("bulgary")));
        listDataFont.add(new FontInfo("cheeky_rabbit", "cheeky rabbit", R.font.cheeky_rabbit, noteContentInfo.font().equals("cheeky_rabbit")));
        listDataFont.add(new FontInfo("cherry_swash", "cherry swash", R.font.cherry_swash, noteContentInfo.font().equals("cherry_swash")));
        listDataFont.add(new FontInfo("cucho", "cucho", R.font.cucho, noteContentInfo.font().equals("cucho")));
        listDataFont.add(new FontInfo("desyrel", "desyrel", R.font.desyrel, noteContentInfo.font().equals("desyrel")));
        listDataFont.add(new FontInfo("fester", "fester", R.font.fester, noteContentInfo.font().equals("fester")));
        listDataFont.add(new FontInfo("kelson_sans", "kelson sans", R.font.kelson_sans, noteContentInfo.font().equals("kelson_sans")));
        listDataFont.add(new FontInfo("little_pea", "little pea", R.font.little_pea, noteContentInfo.font().equals("little_pea")));
        listDataFont.add(new FontInfo("swissquote", "swissquote", R.font.swissquote_regular, noteContentInfo.font().equals("swissquote")));
        listDataFont.add(new FontInfo("titillium", "titillium", R.font.titillium, noteContentInfo.font().equals("titillium")));

        int spanCount = 4;
        // Cell width is the screen width minus the padding on both sides, split over 4 columns.
        // For example (1080 - 2*48) / 4 = 246 px.
        int width = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 2) / spanCount;

        fontAdapter = new FontAdapter(activity, listDataFont, width);
        fontAdapter.setOnItemClickListener(this);

        binding.rv.setLayoutManager(new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL));
        binding.rv.setAdapter(fontAdapter);
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);

        binding.ivClose.setOnClickListener(this);

        binding.ivTextB.setOnClickListener(this);

        binding.ivTextI.setOnClickListener(this);

        binding.ivTextU.setOnClickListener(this);

        binding.ivTextS.setOnClickListener(this);

        binding.ivTextSizeMinus.setOnClickListener(this);

        binding.ivTextSizePlus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the dimmed outer layout closes the dialog just like the close icon.
        if (v.getId() == R.id.layout_parent || v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_text_b) {
            // Each toggle flips its flag, redraws all four button states and sends the full style.
            bold = !bold;
            initThemeTextStyle();
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        } else if (v.getId() == R.id.iv_text_i) {
            italic = !italic;
            initThemeTextStyle();
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        } else if (v.getId() == R.id.iv_text_u) {
            underline = !underline;
            initThemeTextStyle();
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        } else if (v.getId() == R.id.iv_text_s) {
            strikethrough = !strikethrough;
            initThemeTextStyle();
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        } else if (v.getId() == R.id.iv_text_size_minus) {
            // Tapping the minus button animates it and lowers the size by 2. From 10 it wraps to
            // 30, so 12 becomes 10 and the next tap gives 30.
            AnimationHelper.setAnimationClick(v);
            if (textSize == 10) {
                textSize = 30;
            } else {
                textSize -= 2;
            }
            // The label uses the same zero padding as initUI.
            binding.tvTextSize.setText(textSize > 9 ? String.valueOf(textSize) : "0" + textSize);
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        } else if (v.getId() == R.id.iv_text_size_plus) {
            // Tapping the plus button animates it and raises the size by 2. From 30 it wraps to
            // 10, so 28 becomes 30 and the next tap gives 10.
            AnimationHelper.setAnimationClick(v);
            if (textSize == 30) {
                textSize = 10;
            } else {
                textSize += 2;
            }
            binding.tvTextSize.setText(textSize > 9 ? String.valueOf(textSize) : "0" + textSize);
            onUpdateThemeListener.onUpdateTextStyle(bold, italic, underline, strikethrough, textSize);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // NO_POSITION is sent when the item is no longer bound, so there is nothing to select.
        if (position == RecyclerView.NO_POSITION) return;

        // Single selection: all flags are cleared, the tapped one is set and the whole list is
        // redrawn before the listener is told.
        for (int i = 0; i < listDataFont.size(); i++) {
            listDataFont.get(i).selected(false);
        }
        listDataFont.get(position).selected(true);
        fontAdapter.notifyDataSetChanged();

        onUpdateThemeListener.onUpdateFont(listDataFont.get(position));
    }

    /**
     * A long press on a font does nothing.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }
}
