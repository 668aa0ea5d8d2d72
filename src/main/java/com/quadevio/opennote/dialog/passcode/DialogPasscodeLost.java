/*
 * Lets the user recover a forgotten passcode by answering a security question, reusing the
 * passcode-set layout with its passcode fields hidden. The user picks one of three questions from
 * an overlay dropdown, and securityQuestionPosition, starting at 0, tracks the choice. Submitting
 * needs both the chosen position and the answer, compared ignoring case, to match what
 * PasscodeController stored. On a match, this dialog closes and DialogPasscodeSet opens, and its
 * success is forwarded to the constructor's listener. On a mismatch, the answer field shakes.
 * onCreateDialog runs initData before initListener, so listQuestion is filled before any click can
 * read it.
 */
package com.quadevio.opennote.dialog.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.databinding.DialogPasscodeSetBinding;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.ToastHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DialogPasscodeLost extends DialogFragment implements View.OnClickListener {

    private Activity activity;

    private final FragmentManager fragmentManager;
    private final OnAnyActionListener onAnyActionListener;

    private DialogPasscodeSetBinding binding;

    /**
     * Filled from the security_question string array. Indexes 0 to 2 are read directly, so the
     * array needs at least three entries.
     */
    private ArrayList<String> listQuestion;
    /**
     * Index of the question currently shown, one of 0, 1 or 2. It is compared with the stored
     * index on submit.
     */
    private int securityQuestionPosition = 0;

    public DialogPasscodeLost(FragmentManager fragmentManager, OnAnyActionListener onAnyActionListener) {
        this.fragmentManager = fragmentManager;
        this.onAnyActionListener = onAnyActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity);

        binding = DialogPasscodeSetBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    /**
     * The header's back arrow closes only this dialog and does not call the listener.
     */
    private void initUI() {
        HeaderViewHelper.setup(
                activity,
                binding.header,
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        KeyboardHelper.hide(activity, binding.etAnswer);

                        dismiss();
                    }
                },
                getString(R.string.forgot_passcode)
        );

        // The passcode-entry parts of the shared layout are hidden, and the button is relabelled
        // as submit.
        binding.layoutPassCode.setVisibility(View.GONE);
        binding.viewLine.setVisibility(View.GONE);

        binding.btCreatePasscode.setText(getString(R.string.submit));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundLine(activity, binding.viewLine2);
        ThemeHelper.setBackgroundLine(activity, binding.viewLine3);

        ThemeHelper.setTextViewBlack(activity, binding.tvSecurityQuestion);

        ThemeHelper.setBackgroundStroke(activity, binding.layoutNowQuestion);
        ThemeHelper.setTextViewBlack(activity, binding.tvNowQuestion);
        ThemeHelper.setImageViewGray(activity, binding.ivDownArrow);

        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etAnswer);

        ThemeHelper.setButton(activity, binding.btCreatePasscode);

        com.quadevio.opennote.helper.ThemeHelper.setBackgroundSelectQuestion(activity, binding.layoutSelectQuestion);

        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion1);
        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion2);
        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion3);

        ThemeHelper.setImageViewGray(activity, binding.ivUpArrow);
    }

    private void initData() {
        listQuestion = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.security_question)));

        // Before any pick, position 0 makes the first question the one shown.
        binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));

        binding.tvQuestion1.setText(listQuestion.get(0));
        binding.tvQuestion2.setText(listQuestion.get(1));
        binding.tvQuestion3.setText(listQuestion.get(2));
    }

    private void initListener() {
        binding.layoutNowQuestion.setOnClickListener(this);

        binding.btCreatePasscode.setOnClickListener(this);

        binding.ivUpArrow.setOnClickListener(this);

        binding.tvQuestion1.setOnClickListener(this);
        binding.tvQuestion2.setOnClickListener(this);
        binding.tvQuestion3.setOnClickListener(this);

        binding.layoutAboveSelectQuestion.setOnClickListener(this);
        binding.layoutBelowSelectQuestion.setOnClickListener(this);
    }

    /**
     * Fades out the dropdown. It also hides the two tap areas above and below it, so later taps
     * reach the form again.
     */
    private void hideLayoutSelectQuestion() {
        AnimationHelper.startAnimation(activity, binding.layoutSelectQuestion, android.R.anim.fade_out);

        binding.layoutSelectQuestion.setVisibility(View.GONE);

        binding.layoutAboveSelectQuestion.setVisibility(View.GONE);
        binding.layoutBelowSelectQuestion.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.layout_now_question) {
            binding.layoutSelectQuestion.setVisibility(View.VISIBLE);

            AnimationHelper.startAnimation(activity, binding.layoutSelectQuestion, android.R.anim.fade_in);

            KeyboardHelper.hide(activity, binding.etAnswer);

            // The first and third rows are styled by the helper, with a flag saying whether each
            // one is the current pick. The middle row is coloured here: cream for the current
            // theme when position is 1, otherwise transparent, which clears an earlier highlight.
            com.quadevio.opennote.helper.ThemeHelper.setBackgroundSecurityQuestion(activity, true, securityQuestionPosition == 0, binding.layoutQuestion1);
            com.quadevio.opennote.helper.ThemeHelper.setBackgroundSecurityQuestion(activity, false, securityQuestionPosition == 2, binding.tvQuestion3);

            int backgroundColor = Color.TRANSPARENT;

            if (securityQuestionPosition == 1) {
                backgroundColor = ColorUtils.getColor(
                        activity,
                        AppController.isLightMode(activity) ? R.color.cream : R.color.cream_dark);
            }

            binding.tvQuestion2.setBackgroundColor(backgroundColor);

            // After layout, the areas above and below the dropdown are sized so that tapping
            // outside it closes it. The listener removes itself, so it runs once per opening.
            binding.layoutSelectQuestion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    binding.layoutSelectQuestion.getLocationOnScreen(location);

                    binding.layoutAboveSelectQuestion.setVisibility(View.VISIBLE);

                    int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
                    // A reported status bar height of 0 is replaced with 27dp converted to pixels.
                    statusBarHeight = statusBarHeight != 0 ? statusBarHeight : DPIUtils.dpToPx(activity, 27.0F);

                    // For example, with the dropdown top at 400 px and a status bar of 80: above
                    // is 320. With a parent of 2000 and a dropdown of 600: below is 2000 - (320 +
                    // 600) = 1080.
                    int heightAbove = location[1] - statusBarHeight;

                    binding.layoutAboveSelectQuestion.getLayoutParams().height = heightAbove;
                    binding.layoutAboveSelectQuestion.requestLayout();

                    binding.layoutBelowSelectQuestion.setVisibility(View.VISIBLE);

                    int heightBelow = binding.layoutParent.getHeight() - (heightAbove + binding.layoutSelectQuestion.getHeight());

                    binding.layoutBelowSelectQuestion.getLayoutParams().height = heightBelow;
                    binding.layoutBelowSelectQuestion.requestLayout();

                    binding.layoutSelectQuestion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else if (id == R.id.bt_create_passcode) {
            AnimationHelper.setAnimationClick(v);

            // Both checks must pass: the same question index as stored, and the answer equal after
            // lower-casing both with Locale.ROOT. So "Paris" matches a stored "paris".
            if (securityQuestionPosition == PasscodeController.getSecurityQuestionPosition(activity) && binding.etAnswer.getText().toString().toLowerCase(Locale.ROOT).equals(PasscodeController.getSecurityQuestionAnswer(activity).toLowerCase(Locale.ROOT))) {
                KeyboardHelper.hide(activity, binding.etAnswer);

                // This dialog is dismissed before DialogPasscodeSet is shown, and only if
                // enableShowDialogFragment allows that tag.
                dismiss();

                if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPasscodeSet")) {
                    DialogFragment dialogFragment = new DialogPasscodeSet(new OnAnyActionListener() {
                        @Override
                        public void onSuccessful() {
                            onAnyActionListener.onSuccessful();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    dialogFragment.show(fragmentManager, "DialogPasscodeSet");
                }
            } else {
                // The shake happens on every failed try. The toast appears only when
                // StringUtils.isStringNull returns false for the answer field.
                AnimationHelper.startAnimation(activity, binding.etAnswer, R.anim.shake);

                if (!StringUtils.isStringNull(binding.etAnswer)) {
                    ToastHelper.toastShort(activity, getString(R.string.wrong_answer));
                }
            }
        } else if (id == R.id.tv_question_1) {
            // Picking a question closes the dropdown and updates the index that submit compares.
            hideLayoutSelectQuestion();

            securityQuestionPosition = 0;

            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (id == R.id.tv_question_2) {
            hideLayoutSelectQuestion();

            securityQuestionPosition = 1;

            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (id == R.id.tv_question_3) {
            hideLayoutSelectQuestion();

            securityQuestionPosition = 2;

            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (id == R.id.iv_up_arrow) {
            hideLayoutSelectQuestion();
        } else if (id == R.id.layout_above_select_question) {
            hideLayoutSelectQuestion();
        } else if (id == R.id.layout_below_select_question) {
            hideLayoutSelectQuestion();
        }
    }
}
