/*
 * onCreateDialog prepares a MediaPlayer synchronously for the path; on success it sizes the seek
 * bar to the duration in milliseconds and starts playback. A main-thread Handler reruns
 * updateProgress every 200 ms while playing, moving the seek bar and elapsed time. The loop stops
 * by itself once the player is not playing, and play() starts it again. The completion listener
 * resets the controls, and onDestroy removes pending runs before releasing the player.
 */
package com.ixvovik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Plays an audio file: play / pause, a seek bar and the elapsed and total time. Playback starts
 * when the dialog opens and the player is released when it closes.
 */
public class DialogMediaPlayer extends DialogFragment {
    private final String filePath;
    /**
     * Bound to the main looper so updateProgress touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTimeCurrent;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Null after failed preparation or after onDestroy; the check keeps a late run from
            // using a released player.
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                tvTimeCurrent.setText(formatTime(mediaPlayer.getCurrentPosition()));
                // Reposts only while playing, so after pause or completion the loop ends without
                // any extra call.
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 200);
                }
            }
        }
    };

    public DialogMediaPlayer(String filePath) {
        this.filePath = filePath;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        View root = DialogUtils.setCardContent(activity, dialog, R.layout.ixv_dialog_media_player);

        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvTimeTotal = root.findViewById(R.id.tv_time_total);
        ivPlay = root.findViewById(R.id.iv_play);
        seekBar = root.findViewById(R.id.seek_bar);
        tvTimeCurrent = root.findViewById(R.id.tv_time_current);

        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewGray(activity, tvTimeCurrent);
        ThemeHelper.setTextViewGray(activity, tvTimeTotal);
        ThemeHelper.setImageViewColor(activity, ivPlay);
        tvTitle.setText(new File(filePath).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() blocks until the file is ready, here on the main thread.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // An unreadable or unsupported file leaves the dialog with the error and no controls.
            mediaPlayer.release();
            mediaPlayer = null;
            tvTitle.setText(getString(R.string.error_storage));
            root.findViewById(R.id.layout_controls).setVisibility(View.GONE);
            return dialog;
        }
        // Max is in milliseconds, so seek-bar progress maps one to one to positions passed to
        // seekTo.
        seekBar.setMax(mediaPlayer.getDuration());
        tvTimeCurrent.setText(formatTime(0));
        tvTimeTotal.setText(formatTime(mediaPlayer.getDuration()));
        mediaPlayer.setOnCompletionListener(mp -> {
            ivPlay.setImageResource(android.R.drawable.ic_media_play);
            // On the next tap play() calls start(), which after completion begins again from the
            // start, matching the reset bar.
            seekBar.setProgress(0);
            tvTimeCurrent.setText(formatTime(0));
        });
        ivPlay.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress from updateProgress reports fromUser as false,
                // so it never feeds back into seekTo.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    tvTimeCurrent.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        play();
        return dialog;
    }

    private void play() {
        mediaPlayer.start();
        ivPlay.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting means repeated play taps never run two update loops at once.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    private void pause() {
        mediaPlayer.pause();
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    private static String formatTime(int millis) {
        // Integer division drops the remainder: 125999 ms gives 125 s, shown as "02:05". Minutes
        // are not capped at 59, so 3723000 ms shows "62:03".
        int seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        // Pending updates are removed first so none runs against the player while or after it is
        // released.
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
