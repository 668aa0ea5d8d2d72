/*
 * Runs a dialog where the user sets a four-character passcode, one character per box, picks one of
 * three security questions and types an answer, then saves all three through PasscodeController.
 * onCreateDialog builds and shows the dialog, then sets up views, colors, stored values and
 * finally listeners. Text watchers move focus forward as boxes are typed into, and delete-key
 * listeners move it back, so only one box is enabled at a time. The chosen question index lives in
 * securityQuestionPosition, shared by the loader, the question picker and the save path. The
 * create button saves only when all five fields hold text and then notifies the optional listener.
 */
package com.quadevio.opennote.dialog.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.databinding.DialogPasscodeSetBinding;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All clicks are routed through the single onClick below, which branches on the view id.
 */
public class DialogPasscodeSet extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private DialogPasscodeSetBinding binding;
    /**
     * Filled from the security_question string array; the code reads indices 0 to 2, so the array
     * needs at least three entries.
     */
    private ArrayList<String> listQuestion;
    /**
     * May be null; the save path checks it before calling onSuccessful.
     */
    private final OnAnyActionListener onAnyActionListener;
    /**
     * Index into listQuestion, expected 0 to 2; it starts from the stored value, changes when a
     * question is picked, and is persisted only when the passcode is created.
     */
    private int securityQuestionPosition;

    public DialogPasscodeSet(OnAnyActionListener onAnyActionListener) {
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

        // Listeners are attached last so that the setText calls made in initUI and initData do not
        // fire the passcode text watchers.
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    // ----------------------------------------- INIT TASK -----------------------------------------


    private void initUI() {
        // header view
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, v -> {
            // The back arrow hides the keyboard opened for the answer field and closes without
            // saving anything.
            AnimationHelper.setAnimationClick(v);
            KeyboardHelper.hide(activity, binding.etAnswer);
            dismiss();
        }, getString(R.string.passcode));

        // set passcode item size
        int size = (ScreenUtils.getScreenWidth(activity) - (getResources().getDimensionPixelSize(R.dimen.padding_normal) * 5)) / 4;
        // Four boxes with five paddings across the screen width, e.g. (1080 - 5 * 48) / 4 = 210 px
        // tall per box.
        binding.etPasscode1.getLayoutParams().height = size;
        binding.etPasscode2.getLayoutParams().height = size;
        binding.etPasscode3.getLayoutParams().height = size;
        binding.etPasscode4.getLayoutParams().height = size;
        // The layout params were changed in place, so each box must request a new layout for the
        // height to apply.
        binding.etPasscode1.requestLayout();
        binding.etPasscode2.requestLayout();
        binding.etPasscode3.requestLayout();
        binding.etPasscode4.requestLayout();

        // set passcode fill
        setEdittextFocus(binding.etPasscode1);
        // Only the first box starts enabled and colored; the other three start cleared, disabled
        // and gray.
        setEdittextDisable(binding.etPasscode2);
        setEdittextDisable(binding.etPasscode3);
        setEdittextDisable(binding.etPasscode4);
    }

    private void initTheme() {
        // parent
        ThemeHelper.setBackground(activity, binding.layoutParent);
        // line view
        ThemeHelper.setBackgroundLine(activity, binding.viewLine);
        ThemeHelper.setBackgroundLine(activity, binding.viewLine2);
        ThemeHelper.setBackgroundLine(activity, binding.viewLine3);
        // edittext passcode
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode1);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode2);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode3);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode4);
        // security question
        ThemeHelper.setTextViewBlack(activity, binding.tvSecurityQuestion);
        // now question
        ThemeHelper.setBackgroundStroke(activity, binding.layoutNowQuestion);
        ThemeHelper.setTextViewBlack(activity, binding.tvNowQuestion);
        ThemeHelper.setImageViewGray(activity, binding.ivDownArrow);
        // answer
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etAnswer);
        // button create passcode
        ThemeHelper.setButton(activity, binding.btCreatePasscode);
        // select question
        com.quadevio.opennote.helper.ThemeHelper.setBackgroundSelectQuestion(activity, binding.layoutSelectQuestion);
        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion1);
        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion2);
        ThemeHelper.setTextViewBlack(activity, binding.tvQuestion3);
        ThemeHelper.setImageViewGray(activity, binding.ivUpArrow);
    }

    private void initData() {
        // The stored index is used directly into listQuestion, so it must fall within the array's
        // range.
        securityQuestionPosition = PasscodeController.getSecurityQuestionPosition(activity);
        listQuestion = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.security_question)));
        binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        binding.tvQuestion1.setText(listQuestion.get(0));
        binding.tvQuestion2.setText(listQuestion.get(1));
        binding.tvQuestion3.setText(listQuestion.get(2));
        // Prefills the answer with the one already stored, so saving unchanged keeps it.
        binding.etAnswer.setText(PasscodeController.getSecurityQuestionAnswer(activity));
    }

    private void initListener() {
        // edittext passcode 1
        binding.etPasscode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike boxes 2 and 3, this watcher has no length check, so it runs whenever box
                // 1's text changes, including when it is cleared.
                setEdittextFocus(binding.etPasscode2);
                // The next box is enabled by setEdittextFocus before requestFocus, so it can take
                // focus.
                binding.etPasscode2.requestFocus();
                // fill passcode1
                setEdittextFill(binding.etPasscode1);
            }
        });
        // edittext passcode 2
        binding.etPasscode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when text was entered, so clearing this box with setText("") does not
                // push focus forward.
                if (s.length() > 0) {
                    setEdittextFocus(binding.etPasscode3);
                    binding.etPasscode3.requestFocus();
                    // fill passcode2
                    setEdittextFill(binding.etPasscode2);
                }
            }
        });
        // edittext passcode 3
        binding.etPasscode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setEdittextFocus(binding.etPasscode4);
                    binding.etPasscode4.requestFocus();
                    // fill passcode 3
                    setEdittextFill(binding.etPasscode3);
                }
            }
        });
        // edittext passcode 2 delete
        binding.etPasscode2.setOnKeyListener((v, keyCode, event) -> {
            // Delete on box 2 goes back to box 1 whether or not box 2 holds text, and clears both
            // boxes; returning false lets the EditText handle the key as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                setEdittextFocus(binding.etPasscode1);
                binding.etPasscode1.requestFocus();
                // disable passcode2
                setEdittextDisable(binding.etPasscode2);
            }
            return false;
        });
        // edittext passcode 3 delete
        binding.etPasscode3.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                setEdittextFocus(binding.etPasscode2);
                binding.etPasscode2.requestFocus();
                // disable passcode 3
                setEdittextDisable(binding.etPasscode3);
            }
            return false;
        });
        // edittext passcode 4 delete
        binding.etPasscode4.setOnKeyListener((v, keyCode, event) -> {
            // Box 4 has no text watcher and stays enabled, so the first delete just removes its
            // character; only a delete on an empty box moves back to box 3.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && binding.etPasscode4.length() == 0) {
                setEdittextFocus(binding.etPasscode3);
                binding.etPasscode3.requestFocus();
                // disable passcode 4
                setEdittextDisable(binding.etPasscode4);
            }
            return false;
        });
        // Opening and closing the picker, choosing a question and creating the passcode all go to
        // onClick.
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
     * Clears, enables and colors the box with the app's main color; once listeners exist, the
     * setText("") also fires this box's own watcher.
     */
    private void setEdittextFocus(EditText editText) {
        editText.setText("");
        editText.setEnabled(true);
        editText.setTextColor(AppController.getAppMainColor(activity));
        editText.setHintTextColor(AppController.getAppMainColor(activity));
    }

    /**
     * Keeps the entered character but disables the box, so it cannot be edited until a delete on
     * the following box clears it.
     */
    private void setEdittextFill(EditText editText) {
        editText.setEnabled(false);
        editText.setTextColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.text : R.color.text_dark));
        editText.setHintTextColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.text : R.color.text_dark));
    }

    /**
     * Clears and disables the box and grays it using the light- or dark-mode color.
     */
    private void setEdittextDisable(EditText editText) {
        editText.setText("");
        editText.setEnabled(false);
        editText.setTextColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.gray : R.color.gray_dark));
        editText.setHintTextColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.gray : R.color.gray_dark));
    }

    /**
     * Hides the picker and both overlay areas around it, so taps outside the picker stop being
     * caught once it closes.
     */
    private void hideLayoutSelectQuestion() {
        AnimationHelper.startAnimation(activity, binding.layoutSelectQuestion, android.R.anim.fade_out);
        binding.layoutSelectQuestion.setVisibility(View.GONE);
        binding.layoutAboveSelectQuestion.setVisibility(View.GONE);
        binding.layoutBelowSelectQuestion.setVisibility(View.GONE);
    }

    // ----------------------------------------- OVERRIDE TASK -----------------------------------------

    @Override
    public void onClick(View view) {
        // Opens the picker with a fade-in and closes the keyboard so it does not cover the list.
        if (view.getId() == R.id.layout_now_question) {
            binding.layoutSelectQuestion.setVisibility(View.VISIBLE);
            AnimationHelper.startAnimation(activity, binding.layoutSelectQuestion, android.R.anim.fade_in);

            // Hide keyboard
            KeyboardHelper.hide(activity, binding.etAnswer);
            // background security question
            com.quadevio.opennote.helper.ThemeHelper.setBackgroundSecurityQuestion(activity, true, securityQuestionPosition == 0, binding.layoutQuestion1);
            com.quadevio.opennote.helper.ThemeHelper.setBackgroundSecurityQuestion(activity, false, securityQuestionPosition == 2, binding.tvQuestion3);
            // The middle item gets the cream color only when it is selected; otherwise it is set
            // transparent, which clears a highlight from an earlier opening.
            int selectedColor = ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.cream : R.color.cream_dark);
            binding.tvQuestion2.setBackgroundColor(securityQuestionPosition == 1 ? selectedColor : Color.TRANSPARENT);

            // The picker's screen position is known only after layout, so a one-shot layout
            // listener sizes the overlays and then removes itself; each opening adds a new one.
            binding.layoutSelectQuestion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    binding.layoutSelectQuestion.getLocationOnScreen(location);
                    binding.layoutAboveSelectQuestion.setVisibility(View.VISIBLE);
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
                    // Overlay height runs from below the status bar to the picker's top, e.g. top
                    // 600 px with a 72 px status bar gives 528; if the reported bar height is 0,
                    // 27 dp is used instead.
                    int heightAbove = location[1] - (statusBarHeight == 0 ? DPIUtils.dpToPx(activity, 27) : statusBarHeight);
                    binding.layoutAboveSelectQuestion.getLayoutParams().height = heightAbove;
                    binding.layoutAboveSelectQuestion.requestLayout();
                    binding.layoutBelowSelectQuestion.setVisibility(View.VISIBLE);
                    // The lower overlay fills the rest of the parent, e.g. 2000 - (528 + 400) =
                    // 1072 px; taps on either overlay close the picker.
                    binding.layoutBelowSelectQuestion.getLayoutParams().height = binding.layoutParent.getHeight() - (heightAbove + binding.layoutSelectQuestion.getHeight());
                    binding.layoutBelowSelectQuestion.requestLayout();
                    binding.layoutSelectQuestion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else if (view.getId() == R.id.bt_create_passcode) {
            AnimationHelper.setAnimationClick(view);
            // If StringUtils.isStringNull flags any of the five fields, each flagged field shakes
            // and nothing is saved.
            if (StringUtils.isStringNull(binding.etPasscode1) || StringUtils.isStringNull(binding.etPasscode2)
                    || StringUtils.isStringNull(binding.etPasscode3) || StringUtils.isStringNull(binding.etPasscode4)
                    || StringUtils.isStringNull(binding.etAnswer)) {

                if (StringUtils.isStringNull(binding.etPasscode1)) {
                    AnimationHelper.startAnimation(activity, binding.etPasscode1, R.anim.shake);
                }
                if (StringUtils.isStringNull(binding.etPasscode2)) {
                    AnimationHelper.startAnimation(activity, binding.etPasscode2, R.anim.shake);
                }
                if (StringUtils.isStringNull(binding.etPasscode3)) {
                    AnimationHelper.startAnimation(activity, binding.etPasscode3, R.anim.shake);
                }
                if (StringUtils.isStringNull(binding.etPasscode4)) {
                    AnimationHelper.startAnimation(activity, binding.etPasscode4, R.anim.shake);
                }
                if (StringUtils.isStringNull(binding.etAnswer)) {
                    AnimationHelper.startAnimation(activity, binding.etAnswer, R.anim.shake);
                }
            } else {
                // The passcode is the four box texts joined in order, e.g. "1", "2", "3", "4"
                // becomes "1234".
                PasscodeController.setPasscode(activity, binding.etPasscode1.getText().toString() + binding.etPasscode2.getText().toString()
                        + binding.etPasscode3.getText().toString() + binding.etPasscode4.getText().toString());
                // The question index is written only here, so picking a question and then leaving
                // with the back arrow keeps the stored one.
                PasscodeController.setSecurityQuestionPosition(activity, securityQuestionPosition);
                PasscodeController.setSecurityQuestionAnswer(activity, binding.etAnswer.getText().toString());
                KeyboardHelper.hide(activity, binding.etAnswer);
                // The dialog is dismissed before the listener is told that saving succeeded.
                dismiss();

                if (onAnyActionListener != null) {
                    onAnyActionListener.onSuccessful();
                }
            }
        } else if (view.getId() == R.id.tv_question_1) {
            hideLayoutSelectQuestion();
            // Updates the selection and the shown question; it is saved only when the passcode is
            // created.
            securityQuestionPosition = 0;
            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (view.getId() == R.id.tv_question_2) {
            hideLayoutSelectQuestion();
            securityQuestionPosition = 1;
            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (view.getId() == R.id.tv_question_3) {
            hideLayoutSelectQuestion();
            securityQuestionPosition = 2;
            binding.tvNowQuestion.setText(listQuestion.get(securityQuestionPosition));
        } else if (view.getId() == R.id.iv_up_arrow || view.getId() == R.id.layout_above_select_question || view.getId() == R.id.layout_below_select_question) {
            // The up arrow or a tap above or below the picker closes it without changing the
            // selection.
            hideLayoutSelectQuestion();
        }
    }
}
