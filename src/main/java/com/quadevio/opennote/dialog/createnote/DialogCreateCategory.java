/*
 * Text-entry dialog used both to create and to rename a category. It starts with the given name,
 * and on OK passes non-empty text to OnStringActionListener, which decides what to store. Every
 * path that closes the dialog through its own clicks hides the keyboard first, and the keyboard is
 * shown once the views are set up.
 */
package com.quadevio.opennote.dialog.createnote;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogCreateCategoryBinding;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;

public class DialogCreateCategory extends DialogFragment implements View.OnClickListener {

    private DialogCreateCategoryBinding binding;
    private Activity activity;
    /**
     * DialogCategory passes an empty string when creating and the existing name when renaming.
     */
    private final String categoryName;
    private final OnStringActionListener onStringActionListener;

    public DialogCreateCategory(String categoryName, OnStringActionListener onStringActionListener) {
        this.categoryName = categoryName;
        this.onStringActionListener = onStringActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { // get activity and theme
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            // With SOFT_INPUT_ADJUST_RESIZE, the window is resized when the keyboard opens instead
            // of being overlapped by it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // parse layout
        binding = DialogCreateCategoryBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // init
        initTheme();      // init theme
        initData();       // init data
        initListener();   // set listener
        // show keyboard
        KeyboardHelper.show(activity, binding.et);
        return dialog;
    }

    private void initTheme() {
        ThemeHelper.setButtonStroke(activity, binding.btCancel);
        ThemeHelper.setButton(activity, binding.btOk);
        // 10dp is converted to pixels and applied to both buttons after ThemeHelper has styled
        // them.
        int padding = DPIUtils.dpToPx(activity, 10.0F);
        binding.btCancel.setPadding(padding, padding, padding, padding);
        binding.btOk.setPadding(padding, padding, padding, padding);
    }

    private void initData() {
        binding.et.setText(categoryName);
    }

    private void initListener() { // on click
        binding.layoutParent.setOnClickListener(this);
        binding.btCancel.setOnClickListener(this);
        binding.btOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping outside the content cancels without calling the listener.
        if (v.getId() == R.id.layout_parent) {
            KeyboardHelper.hide(activity, binding.et);
            dismiss();
        } else if (v.getId() == R.id.bt_cancel) {
            AnimationHelper.setAnimationClick(v);
            KeyboardHelper.hide(activity, binding.et);
            dismiss();
        } else if (v.getId() == R.id.bt_ok) {
            AnimationHelper.setAnimationClick(v);
            // Text that StringUtils.isStringNull rejects shakes the field and keeps the dialog
            // open. Otherwise the listener runs first, while the dialog is still attached, and
            // only then does it close.
            if (!StringUtils.isStringNull(binding.et.getText().toString())) {
                onStringActionListener.onAction(binding.et.getText().toString());
                KeyboardHelper.hide(activity, binding.et);
                dismiss();
            } else {
                AnimationHelper.shakeIfEmpty(activity, binding.et);
            }
        }
    }
}
