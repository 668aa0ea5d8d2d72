/*
 * Shows a pager of onboarding pages that the user steps through with a pulsing continue button. On
 * the last page the button records that onboarding should no longer show, then closes the dialog.
 * Releasing the back key finishes the hosting activity.
 */
package com.quadevio.opennote.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.OnboardingAdapter;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.databinding.DialogOnboardingBinding;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;

public class DialogOnboarding extends DialogFragment {
    private Activity activity;
    private DialogOnboardingBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);

        binding = DialogOnboardingBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's release is acted on and consumed. Its press and every other
                // key return false and go through the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        activity.finish();
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();

        initUI();
        initTheme();
        initListener();
        return dialog;
    }

    private void initUI() {
        // Each page is sized to the screen width minus 100 dp, converted to pixels for this
        // device.
        int size = ScreenUtils.getScreenWidth(activity) - DPIUtils.dpToPx(activity, 100f);
        OnboardingAdapter adapter = new OnboardingAdapter(activity, size);
        binding.viewPager.setAdapter(adapter);

        binding.dot1.setViewPager(binding.viewPager);
        // The plain and selected dots are both set to the app's main color.
        binding.dot1.setDotsColor(AppController.getAppMainColor(activity));
        binding.dot1.setSelectedDotColor(AppController.getAppMainColor(activity));
        AnimationHelper.startAnimation(activity, binding.ivContinue, R.anim.pulse);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setImageViewColor(activity, binding.ivContinue);
    }

    private void initListener() {
        binding.ivContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page index 4 is treated as the last page: below it the button moves forward one
                // page; from 4 onward it finishes onboarding.
                if (binding.viewPager.getCurrentItem() < 4) {
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
                } else {
                    // The setting is saved before dismissal, so it is stored even though the
                    // dialog is closing.
                    UIController.disableShowOnboarding(activity);
                    DialogOnboarding.this.dismiss();
                }
            }
        });
    }
}
