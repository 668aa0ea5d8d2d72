/*
 * Records microphone audio to a new file in the voice attachment folder and hands that file to the
 * listener when the user keeps it. The record button cycles through start, pause and resume.
 * isRecording marks active capture, while the shared Timer's executing flag marks a session that
 * has begun and not yet ended, whether it is capturing or paused. Starting first requests the
 * record-audio permission, then configures the single MediaRecorder and starts it together with
 * the timer, whose ticks drive the duration label. Cancel, and each close path while a session is
 * open, stop the recorder and delete the file. Use stops it and passes the file on.
 */
package com.quadevio.opennote.dialog.attach;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogAttachVoiceBinding;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.PermissionUtils;
import com.quadevio.opennote.util.Timer;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.ixvovik.IxvoVik;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;

public class DialogAttachVoice extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private DialogAttachVoiceBinding binding;
    private final OnFileActionListener onFileActionListener;
    /**
     * True only while audio is being captured; false when idle or paused.
     */
    private boolean isRecording = false;
    /**
     * File of the current session. Cancel deletes it and use hands it to the listener.
     */
    private File audioOutput;
    private MediaRecorder recorder;
    /**
     * Assigned only inside record(), so pause, resume, cancel and use all depend on a session
     * having been started first.
     */
    private Timer timer;

    public DialogAttachVoice(OnFileActionListener onFileActionListener) {
        this.onFileActionListener = onFileActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogAttachVoiceBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);

        return dialog;
    }

    private void initUI() {

    }

    private void initTheme() {
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);

        ThemeHelper.setBackgroundFillColor(activity, binding.ivRecord, DPIUtils.dpToPx(activity, 200));

        ThemeHelper.setBackgroundFill(activity, binding.ivCancelRecord, (float) DPIUtils.dpToPx(activity, 200));
        ThemeHelper.setBackgroundFill(activity, binding.ivUseRecord, (float) DPIUtils.dpToPx(activity, 200));

        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewGray(activity, binding.tvHint);
        ThemeHelper.setTextViewBlack(activity, binding.tvDuration);

        ThemeHelper.setImageViewBlack(activity, binding.ivClose);
        ThemeHelper.setImageViewBlack(activity, binding.ivCancelRecord);
        ThemeHelper.setImageViewBlack(activity, binding.ivUseRecord);

        // Radial gradient from the app main color to transparent, behind the spinning view.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{
                        AppController.getAppMainColor(activity),
                        Color.TRANSPARENT
                });
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setCornerRadius(200);

        binding.viewRotate.setBackground(gradientDrawable);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppController.getAppMainColor(activity));
        drawable.setCornerRadius(200);
        binding.viewBehindIvRecord.setBackground(drawable);
    }

    private void initData() {
        // One recorder serves the whole dialog. stopRecorder resets it to idle so record() can
        // configure it again, and onDismiss releases it.
        recorder = new MediaRecorder();
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivRecord.setOnClickListener(this);
        binding.ivCancelRecord.setOnClickListener(this);
        binding.ivUseRecord.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    private void record() {
        // Everything in this lambda runs only once the permission request reports back.
        checkPermission(() -> {
            isRecording = true;
            binding.tvHint.setVisibility(View.GONE);
            binding.tvDuration.setVisibility(View.VISIBLE);
            binding.ivRecord.setImageResource(R.drawable.ic_35_pause);
            binding.ivCancelRecord.setVisibility(View.VISIBLE);
            binding.ivUseRecord.setVisibility(View.VISIBLE);
            binding.viewRotate.setVisibility(View.VISIBLE);

            AnimationHelper.startAnimation(activity, binding.viewRotate, R.anim.rotate_spinner_reverse);

            // The folder is created before the file is named inside it. The file name is the
            // current epoch milliseconds.
            FileHelper.createFolder(new File(FileDirUtils.getPathAttachmentVoice(activity)));
            audioOutput = new File(FileDirUtils.getPathAttachmentVoice(activity), System.currentTimeMillis() + ".mp3");
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then output file, then prepare before start. These settings give mono AAC
            // at 44100 Hz and 256000 bit/s.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(256000);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setOutputFile(audioOutput.getPath());

            timer = Timer.Companion.getInstance();
            // Setting the executing flag marks a session as open. onClick reads it to choose
            // between resume and a fresh start, and the close paths read it to decide whether to
            // cancel.
            Timer.Companion.setExecuting(true);
            // Each tick shows the elapsed time through getPeriod. The null return satisfies the
            // Kotlin function type.
            timer.onTick(elapsed -> {
                binding.tvDuration.setText(DateTimeUtils.getPeriod(elapsed));
                return null;
            });

            try {
                recorder.prepare();
                recorder.start();

                // The timer starts only after the recorder has started, so a failed prepare or
                // start leaves the timer unstarted.
                timer.start();
            } catch (IOException e) {
                // The checked IOException is wrapped because a Function0 lambda cannot throw it.
                throw new RuntimeException(e);
            }

            return null;
        });
    }

    /**
     * Runs onFinish from the permission listener's result callback. The request goes through the
     * library helper using the child fragment manager.
     */
    private void checkPermission(@NonNull Function0<Void> onFinish) {
        IxvoVik.requestPermissions(requireContext(), getChildFragmentManager(),
                StringUtils.getPermissionInfoMicro(activity),
                true,
                PermissionUtils.getListPermissionRecordAudio(), new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean granted) {
                        onFinish.invoke();
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void pauseRecord() {
        // Pause and resume move the timer and the recorder together, so the shown duration tracks
        // the captured audio.
        timer.pause();
        recorder.pause();
        isRecording = false;
        binding.ivRecord.setImageResource(R.drawable.ic_35_microphone);
        binding.viewRotate.setVisibility(View.GONE);
        AnimationHelper.stopAnimation(binding.viewRotate);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void resumeRecord() {
        timer.resume();
        recorder.resume();
        isRecording = true;
        binding.tvHint.setVisibility(View.GONE);
        binding.tvDuration.setVisibility(View.VISIBLE);
        binding.ivRecord.setImageResource(R.drawable.ic_35_pause);
        binding.ivCancelRecord.setVisibility(View.VISIBLE);
        binding.ivUseRecord.setVisibility(View.VISIBLE);
        binding.viewRotate.setVisibility(View.VISIBLE);
        AnimationHelper.startAnimation(activity, binding.viewRotate, R.anim.rotate_spinner_reverse);
    }

    private void cancelRecord() {
        isRecording = false;
        // The recorder is stopped and reset before the file is deleted, so nothing is still
        // writing to it.
        stopRecorder();
        FileHelper.deleteFileSingle(audioOutput);
        binding.tvHint.setVisibility(View.VISIBLE);
        binding.tvDuration.setVisibility(View.GONE);
        binding.ivRecord.setImageResource(R.drawable.ic_35_microphone);
        binding.ivCancelRecord.setVisibility(View.GONE);
        binding.ivUseRecord.setVisibility(View.GONE);
        binding.viewRotate.setVisibility(View.GONE);
        AnimationHelper.stopAnimation(binding.viewRotate);
        // The label goes back to a zero period, ready for the next session.
        binding.tvDuration.setText(DateTimeUtils.getPeriod(0));
        timer.stop();
    }

    private void useRecord() {
        timer.stop();
        // Stopping the recorder finalises the output file before the listener receives it.
        stopRecorder();
        onFileActionListener.onAction(audioOutput);
        dismiss();
    }

    private void stopRecorder() {
        // MediaRecorder.stop throws IllegalStateException when the recorder is neither recording
        // nor paused. onDismiss is the only caller that catches it.
        recorder.stop();
        recorder.reset();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View view) {
        // The outer layout and the record button skip the click animation; every other button
        // plays it.
        if (view.getId() != R.id.layout_parent && view.getId() != R.id.iv_record) {
            AnimationHelper.setAnimationClick(view);
        }
        if (view.getId() == R.id.layout_parent || view.getId() == R.id.iv_close) {
            // Closing mid-recording, or while paused, discards it first. This stops the shared
            // Timer, so onDismiss does not cancel a second time.
            if (Timer.Companion.isExecuting()) {
                cancelRecord();
            }
            dismiss();
        } else if (view.getId() == R.id.iv_record) {
            // Three cases: not capturing with a session open resumes, not capturing with no
            // session starts a new one, and capturing pauses.
            if (!isRecording) {
                if (Timer.Companion.isExecuting()) {
                    resumeRecord();
                } else {
                    record();
                }
            } else {
                pauseRecord();
            }
        } else if (view.getId() == R.id.iv_cancel_record) {
            // Discards the session but keeps the dialog open for a new recording.
            cancelRecord();
        } else if (view.getId() == R.id.iv_use_record) {
            useRecord();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any other dismissal while recording or paused also discards it. An IllegalStateException
        // from stopping is ignored so the dismissal completes.
        if (Timer.Companion.isExecuting()) {
            try {
                cancelRecord();
            } catch (IllegalStateException ignored) {
            }
        }
        // The dialog's recorder is not used again.
        recorder.release();
    }

}
