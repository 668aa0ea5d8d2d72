/*
 * Shows a row of colour swatches built from ListHexColor, marks the one equal to the caller's
 * current hex, and hands a newly picked hex to the string listener before closing. onCreateDialog
 * sets up the window and inflates the binding. It then runs initUI, initTheme, initData and
 * initListener in that order, since each one reads the binding and the activity field filled just
 * before. Tapping the padded outer layout closes the dialog without any callback.
 */
package com.quadevio.opennote.dialog.allnote;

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

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogSelectColorBinding;
import com.quadevio.opennote.list.ListHexColor;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;

public class DialogSelectColor extends DialogFragment implements View.OnClickListener {

    private final OnStringActionListener onStringActionListener;
    private final String currentHexColor;
    /**
     * Top padding in pixels for the outer layout, so the swatch strip starts at this offset below
     * the top of the dialog.
     */
    private final int paddingTop;
    private Activity activity;
    private DialogSelectColorBinding binding;

    public DialogSelectColor(int paddingTop, String currentHexColor, OnStringActionListener onStringActionListener) {
        this.paddingTop = paddingTop;
        this.currentHexColor = currentHexColor;
        this.onStringActionListener = onStringActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is stored first because ThemeHelper, DPIUtils and the click handlers all
        // read it.
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            //noinspection DataFlowIssue
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogSelectColorBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.scrollViewColor, R.anim.slide_down_in);

        return dialog;
    }

    private void initUI() {
        binding.layoutParent.setPadding(0, paddingTop, 0, 0);
    }

    private void initTheme() {
        // The background in the layout must be a LayerDrawable, or this cast throws
        // ClassCastException.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollViewColor.getBackground());
    }

    private void initData() {
        String[] listHexColor = ListHexColor.get();
        for (int i = 0; i < listHexColor.length; i++) {
            String hexColor = listHexColor[i];

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
            drawable.setCornerRadius(100);
            // Index 0 gets only a 1dp border, in the light or dark border colour, and no fill, so
            // its hex is never parsed. Every other entry is filled with its parsed colour.
            if (i == 0) {
                drawable.setStroke(DPIUtils.dpToPx(activity, 1),
                        ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
            } else {
                drawable.setColor(com.quadevio.opennote.util.ColorUtils.parseColor(hexColor));
            }

            View childView = getLayoutInflater().inflate(R.layout.item_color, null);
            childView.setBackground(drawable);

            ImageView ivUse = childView.findViewById(R.id.iv_use);
            ThemeHelper.setImageViewBlack(activity, ivUse);
            // The tick is chosen by exact string equality, so the same colour written in a
            // different case or format is not marked.
            ivUse.setImageResource(currentHexColor.equals(hexColor) ? R.drawable.ic_15_done : R.drawable.ic_null);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // The first swatch gets margin_normal at the start and the last gets margin_normal at
            // the end; the rest end with margin_normal_haft. With three colours, item 0 is
            // normal/haft, item 1 is 0/haft and item 2 is 0/normal.
            int marginStart = i == 0 ? getResources().getDimensionPixelSize(R.dimen.margin_normal) : 0;
            int marginEnd = i < listHexColor.length - 1 ? getResources().getDimensionPixelSize(R.dimen.margin_normal_haft) :
                    getResources().getDimensionPixelSize(R.dimen.margin_normal);

            layoutParams.setMargins(marginStart, 0, marginEnd, 0);
            childView.setLayoutParams(layoutParams);

            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the colour already in use does nothing and leaves the dialog open.
                    // Only a different hex reaches the listener, which runs before dismiss.
                    if(!currentHexColor.equals(hexColor)) {
                        onStringActionListener.onAction(hexColor);
                        dismiss();
                    }
                }
            });

            binding.layoutColor.addView(childView);
        }
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the outer layout is registered with this handler, so no other id is expected here.
        if (id == R.id.layout_parent) {
            dismiss();
        }
    }
}
