/*
 * Shows a four-box passcode prompt and reports a correct entry through the listener given to the
 * constructor. A text watcher on each box locks it once it holds a character and unlocks and
 * focuses the next box. A delete key in boxes two to four steps back one box. When box four fills,
 * the four texts are joined and compared with PasscodeController's stored passcode: a match hides
 * the keyboard, dismisses and calls onSuccessful, and a mismatch shows an error and resets to box
 * one. The forgot link swaps this dialog for DialogPasscodeLost and forwards that dialog's success
 * to the same listener.
 */
package com.quadevio.opennote.dialog.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.databinding.DialogPasscodeEnterBinding;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;

public class DialogPasscodeEnter extends DialogFragment implements View.OnClickListener {

    private Activity activity;

    private final FragmentManager fragmentManager;
    private final OnAnyActionListener onAnyActionListener;

    private DialogPasscodeEnterBinding binding;

    /**
     * The fragment manager is kept only for opening the recovery dialog. This class calls only
     * onSuccessful on the listener, never onFailure.
     */
    public DialogPasscodeEnter(FragmentManager fragmentManager, OnAnyActionListener onAnyActionListener) {
        this.fragmentManager = fragmentManager;
        this.onAnyActionListener = onAnyActionListener;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The state helpers and the click handling read this field, so it is set before any of
        // them run.
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity, true);

        // getWindow can return null, so the window setup is guarded. ADJUST_RESIZE lets the dialog
        // shrink when the keyboard opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_anim_fade_in_out;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The binding must exist before initUI, initTheme and initListener, because all three
        // reach the boxes through it.
        binding = DialogPasscodeEnterBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initListener();

        // The keyboard opens on box one, the only box initUI leaves enabled.
        KeyboardHelper.show(activity, binding.etPasscode1);

        return dialog;
    }

    private void initUI() {
        int width = ScreenUtils.getScreenWidth(activity);

        // A box's height is a quarter of the screen width left after five normal gaps and two
        // large paddings. For example, with width 1080, padding_normal 24 and padding_large 48:
        // margin is 120, padding is 96, and (1080 - 120 - 96) / 4 = 216.
        int margin = (5 * getResources().getDimensionPixelSize(R.dimen.padding_normal));
        int padding = (2 * getResources().getDimensionPixelSize(R.dimen.padding_large));

        int widthEditText = (width - margin - padding) / 4;

        binding.etPasscode1.getLayoutParams().height = widthEditText;
        binding.etPasscode2.getLayoutParams().height = widthEditText;
        binding.etPasscode3.getLayoutParams().height = widthEditText;
        binding.etPasscode4.getLayoutParams().height = widthEditText;

        // The layout params were changed in place, so a new layout pass has to be requested for
        // the heights to take effect.
        binding.etPasscode1.requestLayout();
        binding.etPasscode2.requestLayout();
        binding.etPasscode3.requestLayout();
        binding.etPasscode4.requestLayout();

        // Start state: box one is empty, enabled and in the main colour; boxes two to four are
        // empty, disabled and grey.
        setEdittextFocus(binding.etPasscode1);

        setEdittextDisable(binding.etPasscode2);
        setEdittextDisable(binding.etPasscode3);
        setEdittextDisable(binding.etPasscode4);
    }

    private void initTheme() {
        ThemeHelper.setBackgroundFill(binding.layoutChild, Color.WHITE, getResources().getDimensionPixelSize(R.dimen.radius_normal));

        ThemeHelper.setBackgroundFill(activity, binding.etPasscode1);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode2);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode3);
        ThemeHelper.setBackgroundFill(activity, binding.etPasscode4);

        ThemeHelper.setTextViewColor(activity, binding.tvForgotPasscode);
    }

    private void initListener() {
        binding.etPasscode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The helpers clear boxes with setText(""), which also fires this watcher with
                // empty text. The length guard makes those resets do nothing here.
                if (s.length() > 0) {
                    // Puts the normal prompt back in case a wrong-passcode message is still
                    // showing from the last try.
                    binding.tvEnterPasscode.setText(getString(R.string.enter_your_passcode));
                    binding.tvEnterPasscode.setTextColor(ColorUtils.getColor(activity, R.color.text));

                    // Box two is cleared and enabled before focus moves to it. Box one is then
                    // disabled but keeps its character, so it can still be read when the code is
                    // joined.
                    setEdittextFocus(binding.etPasscode2);
                    binding.etPasscode2.requestFocus();

                    setEdittextFill(binding.etPasscode1);
                }
            }
        });

        binding.etPasscode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setEdittextFocus(binding.etPasscode3);
                    binding.etPasscode3.requestFocus();

                    setEdittextFill(binding.etPasscode2);
                }
            }
        });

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

                    setEdittextFill(binding.etPasscode3);
                }
            }
        });

        binding.etPasscode4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    // The passcode is the boxes' texts in order; for example, 1, 2, 3 and 4 give
                    // "1234". It is compared with the stored value using exact String equality.
                    String passcode = binding.etPasscode1.getText().toString() + binding.etPasscode2.getText().toString() + binding.etPasscode3.getText().toString() + binding.etPasscode4.getText().toString();

                    if (passcode.equals(PasscodeController.getPasscode(activity))) {
                        KeyboardHelper.hide(activity, binding.etPasscode4);

                        // The dialog is dismissed before the caller is told of success.
                        dismiss();
                        onAnyActionListener.onSuccessful();
                    } else {
                        binding.tvEnterPasscode.setText(getString(R.string.wrong_passcode));
                        binding.tvEnterPasscode.setTextColor(ColorUtils.getColor(activity, R.color.red));

                        // On a mismatch every box is cleared. Box one is re-enabled and focused,
                        // and boxes two to four are disabled, which matches the start state.
                        setEdittextFocus(binding.etPasscode1);
                        binding.etPasscode1.requestFocus();

                        setEdittextDisable(binding.etPasscode2);
                        setEdittextDisable(binding.etPasscode3);
                        setEdittextDisable(binding.etPasscode4);
                    }
                }
            }
        });

        // Delete in box two clears and re-enables box one, then clears and disables box two.
        // Returning false lets the key event continue to the default handling.
        binding.etPasscode2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:

                            setEdittextFocus(binding.etPasscode1);
                            binding.etPasscode1.requestFocus();

                            setEdittextDisable(binding.etPasscode2);
                            break;
                    }
                }
                return false;
            }
        });

        binding.etPasscode3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:

                            setEdittextFocus(binding.etPasscode2);
                            binding.etPasscode2.requestFocus();

                            setEdittextDisable(binding.etPasscode3);
                            break;
                    }
                }
                return false;
            }
        });

        binding.etPasscode4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:

                            setEdittextFocus(binding.etPasscode3);
                            binding.etPasscode3.requestFocus();

                            setEdittextDisable(binding.etPasscode4);
                            break;
                    }
                }
                return false;
            }
        });

        // Tapping the area outside the card closes the dialog without calling the listener.
        binding.layoutParent.setOnClickListener(this);
        binding.tvForgotPasscode.setOnClickListener(this);
    }

    /**
     * Focus state: the box is cleared, enabled and drawn in the app's main colour.
     */
    private void setEdittextFocus(EditText editText) {
        editText.setText("");
        editText.setEnabled(true);
        editText.setTextColor(AppController.getAppMainColor(activity));
        editText.setHintTextColor(AppController.getAppMainColor(activity));
    }

    /**
     * Filled state: the box is disabled but keeps its text, drawn in the normal text colour.
     */
    private void setEdittextFill(EditText editText) {
        editText.setEnabled(false);
        editText.setTextColor(ColorUtils.getColor(activity, R.color.text));
        editText.setHintTextColor(ColorUtils.getColor(activity, R.color.text));
    }

    /**
     * Disabled state: the box is cleared, disabled and drawn in grey.
     */
    private void setEdittextDisable(EditText editText) {
        editText.setText("");
        editText.setEnabled(false);
        editText.setTextColor(ColorUtils.getColor(activity, R.color.gray));
        editText.setHintTextColor(ColorUtils.getColor(activity, R.color.gray));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.layout_parent) {
            KeyboardHelper.hide(activity, binding.etPasscode1);
            dismiss();
        } else if (id == R.id.tv_forgot_passcode) {
            // This dialog is dismissed first. The recovery dialog is shown only when
            // DialogUtils.enableShowDialogFragment returns true for its tag.
            AnimationHelper.setAnimationClick(v);
            dismiss();

            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPasscodeLost")) {
                DialogFragment dialogFragment = new DialogPasscodeLost(fragmentManager, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        // When recovery succeeds, its success is passed on to this dialog's
                        // original listener.
                        dismiss();

                        onAnyActionListener.onSuccessful();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                dialogFragment.show(fragmentManager, "DialogPasscodeLost");
            }
        }
    }
}
