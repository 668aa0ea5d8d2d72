/*
 * Shows a transparent, fade-animated dialog whose content slides up, turns speech into text with a
 * continuously restarted recognizer, and returns the transcript through the caller's string
 * listener. A three-state machine drives the record button: FINISHED starts recording once the
 * microphone permission callback runs, RECORDING pauses, and PAUSED resumes. Final results are
 * appended to prevResult and recognition restarts at once, while partial results are shown as
 * prevResult plus the partial in currentResult. startListening mutes the application and
 * stopListening invokes the caller's unmuteAction. Close, back, outside taps and use all end in
 * cancelRecord, which resets state and text.
 */
package com.quadevio.opennote.dialog.textinputtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogSpeechToTextBinding;
import com.quadevio.opennote.util.PermissionUtils;
import com.quadevio.opennote.util.UtilKtKt;
import com.ixvovik.IxvoVik;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.ToastHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;
import com.maxwell.speechrecognition.OnSpeechRecognitionListener;
import com.maxwell.speechrecognition.SpeechRecognition;

import kotlin.jvm.functions.Function0;

public class DialogSpeechToText extends DialogFragment implements View.OnClickListener {
    private DialogSpeechToTextBinding binding;
    private Activity activity;
    private final OnStringActionListener onStringActionListener;
    enum RecordingState {
        FINISHED,
        RECORDING,
        PAUSED
    }

    /**
     * Starts as FINISHED; only record() sets RECORDING, so PAUSED can be reached only after the
     * permission callback has run once.
     */
    private RecordingState recordingState = RecordingState.FINISHED;
    /**
     * Text from finished utterances, each added with a leading space: finals "hello" then "world"
     * give " hello world".
     */
    private String prevResult = "";
    /**
     * prevResult plus the in-progress partial; pausing copies it into prevResult, so an unfinished
     * partial is kept.
     */
    private String currentResult = "";
    /**
     * Called by stopListening to undo the muting done in startListening.
     */
    Function0<Void> unmuteAction;
    public DialogSpeechToText(OnStringActionListener onStringActionListener, Function0<Void> unmuteAction) {
        this.onStringActionListener = onStringActionListener;
        this.unmuteAction = unmuteAction;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();

        // A transparent window background lets the rounded, shadowed child layout show through;
        // the binding is set before the init steps because each of them reads views from it.
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogSpeechToTextBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);

        return dialog;
    }

    private void initTheme() {
        // The cast needs layoutChild's background to be a LayerDrawable, otherwise it throws
        // ClassCastException.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFill(activity, binding.layoutResult, getResources().getDimensionPixelSize(R.dimen.radius_normal));
        ThemeHelper.setBackgroundFillColor(activity, binding.ivRecord, DPIUtils.dpToPx(activity, 200f));
        ThemeHelper.setBackgroundFill(activity, binding.ivCancelRecord, DPIUtils.dpToPx(activity, 200f));
        ThemeHelper.setBackgroundFill(activity, binding.ivUseRecord, DPIUtils.dpToPx(activity, 200f));

        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvLanguage);
        ThemeHelper.setTextViewBlack(activity, binding.tvResult);
        binding.tvResult.setHintTextColor(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.gray :  R.color.gray_dark));

        ThemeHelper.setImageViewBlack(activity, binding.ivClose);
        ThemeHelper.setImageViewBlack(activity, binding.ivDownArrow);
        ThemeHelper.setImageViewBlack(activity, binding.ivCancelRecord);
        ThemeHelper.setImageViewBlack(activity, binding.ivUseRecord);

        // A sweep gradient from the app main color to transparent, rounded with a 200 px radius,
        // forms the ring that spins while recording; a solid circle of the same color sits behind
        // the record button.
        int[] colors = new int[2];
        colors[0] = AppController.getAppMainColor(activity);
        colors[1] = Color.TRANSPARENT;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        gradientDrawable.setCornerRadius(200);
        binding.viewRotate.setBackground(gradientDrawable);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppController.getAppMainColor(activity));
        drawable.setCornerRadius(200);
        binding.viewBehindIvRecord.setBackground(drawable);
    }

    private void initData() {
        // The language label gains ", " and the display name of the first configured locale,
        // unless that name equals "English" exactly.
        String currentLanguage = getResources().getConfiguration().getLocales().get(0).getDisplayLanguage();
        if (!currentLanguage.equals("English")) {
            binding.tvLanguage.append(", ");
            binding.tvLanguage.append(currentLanguage);
        }

        // An IllegalStateException while creating or configuring the recognizer is treated as the
        // feature being unsupported: the user sees a toast and the dialog closes.
        try {
            speechRecognition = new SpeechRecognition(requireContext());
            speechRecognition.handleAudioPermissions(false);
            speechRecognition.setSpeechRecognitionListener(new OnSpeechRecognitionListener() {
                @Override
                public void OnSpeechRecognitionStarted() {
                }

                @Override
                public void OnSpeechRecognitionFinalResult(String result) {
                    // Restarting right after each final result keeps recognition running until
                    // stopListening; the final text is appended with a leading space.
                    speechRecognition.startSpeechRecognition();
                    prevResult += " " + result;
                }

                @Override
                public void OnSpeechRecognitionCurrentResult(String result) {
                    // Each partial replaces the previous one in currentResult rather than adding
                    // to it, and the scroll keeps the newest text in view.
                    currentResult = prevResult + " " + result;
                    binding.tvResult.setText(currentResult);
                    binding.scrollView.fullScroll(View.FOCUS_DOWN);
                }

                @Override
                public void OnSpeechRecognitionStopped() {
                }

                @Override
                public void OnSpeechRecognitionError(int error, String errorMessage) {
                }
            });
        } catch (IllegalStateException e) {
            ToastHelper.toastLong(activity, getString(R.string.error_feature_not_supported));
            dismiss();
        }
    }

    /**
     * Created in initData and used by the listening helpers and by the final-result callback.
     */
    private SpeechRecognition speechRecognition;

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivRecord.setOnClickListener(this);
        binding.ivCancelRecord.setOnClickListener(this);
        binding.ivUseRecord.setOnClickListener(this);
    }

    /**
     * The state change, UI switch and start of listening all run inside the permission callback,
     * so nothing changes until it fires; the hint is cleared so the result area shows only
     * recognized text.
     */
    private void record() {
        checkPermission(new Function0<Void>() {
            @Override
            public Void invoke() {
                recordingState = RecordingState.RECORDING;

                binding.ivRecord.setImageResource(R.drawable.ic_35_pause);
                binding.ivCancelRecord.setVisibility(View.VISIBLE);
                binding.ivUseRecord.setVisibility(View.VISIBLE);
                binding.viewRotate.setVisibility(View.VISIBLE);
                AnimationHelper.startAnimation(activity, binding.viewRotate, R.anim.rotate_spinner_reverse);
                binding.tvResult.setHint("");

                startListening();
                return null;
            }
        });
    }

    private void pauseRecord() {
        recordingState = RecordingState.PAUSED;

        // Copying currentResult keeps the partial text that had not yet become final, so resuming
        // continues after it.
        prevResult = currentResult;
        stopListening();

        binding.ivRecord.setImageResource(R.drawable.ic_35_microphone);
        binding.viewRotate.setVisibility(View.GONE);
        AnimationHelper.stopAnimation(binding.viewRotate);
    }

    /**
     * No permission request here: PAUSED is set only by pauseRecord, which runs only from
     * RECORDING, and RECORDING is reached only through record's permission callback.
     */
    private void resumeRecord() {
        recordingState = RecordingState.RECORDING;

        startListening();

        binding.ivRecord.setImageResource(R.drawable.ic_35_pause);
        binding.ivCancelRecord.setVisibility(View.VISIBLE);
        binding.ivUseRecord.setVisibility(View.VISIBLE);
        binding.viewRotate.setVisibility(View.VISIBLE);
        AnimationHelper.startAnimation(activity, binding.viewRotate, R.anim.rotate_spinner_reverse);
    }

    /**
     * Restores the idle look and empties both buffers; stopListening runs even from FINISHED, so
     * unmuteAction is invoked on every cancel, close, outside tap or back press.
     */
    private void cancelRecord() {
        recordingState = RecordingState.FINISHED;

        binding.tvResult.setText("");
        binding.tvResult.setHint(getString(R.string.speech_to_text_hint));

        binding.ivRecord.setImageResource(R.drawable.ic_35_microphone);
        binding.ivCancelRecord.setVisibility(View.GONE);
        binding.ivUseRecord.setVisibility(View.GONE);
        binding.viewRotate.setVisibility(View.GONE);
        AnimationHelper.stopAnimation(binding.viewRotate);

        stopListening();

        prevResult = "";
        currentResult = "";
    }

    /**
     * The listener gets the shown text only when it passes the isStringNull check; cancelRecord
     * then stops listening and unmutes before the dialog closes.
     */
    private void useRecord() {
        if (!StringUtils.isStringNull(binding.tvResult.getText().toString())) {
            onStringActionListener.onAction(binding.tvResult.getText().toString());
        }

        recordingState = RecordingState.FINISHED;

        cancelRecord();
        dismiss();
    }

    /**
     * Uses the activity's fragment manager rather than this dialog's child manager; onFinish runs
     * from the granted callback whatever value its flag carries.
     */
    private void checkPermission(final Function0<Void> onFinish) {
        IxvoVik.requestPermissions(requireContext(), requireActivity().getSupportFragmentManager(),
                StringUtils.getPermissionInfoMicro(activity),
                true, PermissionUtils.getListPermissionRecordAudio(), new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean allPermissionGranted) {
                        onFinish.invoke();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The parent layout and the record button skip the click animation; every other view
        // animates.
        if (v.getId() != R.id.layout_parent && v.getId() != R.id.iv_record) {
            AnimationHelper.setAnimationClick(v);
        }

        // A click on the parent layout closes the dialog the same way as the close button.
        if (v.getId() == R.id.layout_parent || v.getId() == R.id.iv_close) {
            cancelRecord();
            dismiss();

        } else if (v.getId() == R.id.iv_record) {
            // The record button cycles through the states: PAUSED resumes, FINISHED starts through
            // a permission request, and RECORDING pauses.
            if (recordingState == RecordingState.PAUSED) {
                resumeRecord();
            } else if (recordingState == RecordingState.FINISHED) {
                record();
            } else {
                pauseRecord();
            }

        } else if (v.getId() == R.id.iv_cancel_record) {
            cancelRecord();

        } else if (v.getId() == R.id.iv_use_record) {
            useRecord();
        }
    }
    /**
     * Mutes the whole application through the shared helper before recognition starts;
     * stopListening pairs this with unmuteAction.
     */
    private void startListening() {
        UtilKtKt.muteApplication(requireActivity());
        speechRecognition.startSpeechRecognition();
    }
    private void stopListening() {
        speechRecognition.stopSpeechRecognition();
        unmuteAction.invoke();
    }

    /**
     * Back closes like the close button: listening stops, the app is unmuted and the text is
     * dropped.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancelRecord();
    }
}
