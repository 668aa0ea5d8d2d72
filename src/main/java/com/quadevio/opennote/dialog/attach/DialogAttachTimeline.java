/*
 * Shows a dialog for adding, editing or deleting a timeline entry, which is a subject text plus
 * one point in time held in epoch milliseconds. A null entry passed to the constructor means
 * insert mode, with the time starting at now. Otherwise the delete button is shown and the fields
 * are filled from the entry. Opening an existing entry, or picking a date in the system date
 * picker, renders the time in one of two ways. A future time shows as a countdown of days, hours
 * and minutes, and a past time shows as years, months and days elapsed. The done, delete and
 * outside-tap clicks report to the listener and then close the dialog.
 */
package com.quadevio.opennote.dialog.attach;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.attach.OnAttachTimelineListener;
import com.quadevio.opennote.databinding.DialogAttachTimelineBinding;
import com.quadevio.opennote.model.notecontent.NoteContentInfoTimeline;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.StringUtils;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ColorHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogAttachTimeline extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private DialogAttachTimelineBinding binding;
    /**
     * Receives onInsert, onUpdate or onDelete. It is called without a null check, so a non-null
     * listener must be supplied.
     */
    private final OnAttachTimelineListener onAttachTimelineListener;
    /**
     * Null selects insert mode. A non-null entry selects update mode, pre-fills the fields and
     * enables delete.
     */
    private final NoteContentInfoTimeline noteContentInfoTimeline;
    /**
     * Epoch milliseconds of the chosen moment. Each date pick replaces it with the start of the
     * picked day in the default time zone.
     */
    private long selectedTime;

    public DialogAttachTimeline(NoteContentInfoTimeline noteContentInfoTimeline, OnAttachTimelineListener onAttachTimelineListener) {
        this.noteContentInfoTimeline = noteContentInfoTimeline;
        this.onAttachTimelineListener = onAttachTimelineListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity is kept for theming, animations, the date picker and hiding the keyboard in
        // later calls.
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);

        // The window may be null, hence the check. A transparent window background leaves only the
        // layout's own background visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogAttachTimelineBinding.inflate(dialog.getLayoutInflater());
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
        // The cast requires layoutChild's background to be a LayerDrawable; any other drawable
        // type throws ClassCastException here.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundHeader(activity, binding.layoutEditInfo);

        ThemeHelper.setBackgroundFill(activity, binding.layoutDay);
        ThemeHelper.setBackgroundFill(activity, binding.layoutHour);
        ThemeHelper.setBackgroundFill(activity, binding.layoutMin);

        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvSwap);
        ThemeHelper.setTextViewColor(activity, binding.tvSelectDate);

        ThemeHelper.setTextViewBlack(activity, binding.tvDay);
        ThemeHelper.setTextViewBlack(activity, binding.tvDayValue);
        ThemeHelper.setTextViewBlack(activity, binding.tvHour);
        ThemeHelper.setTextViewBlack(activity, binding.tvHourValue);
        ThemeHelper.setTextViewBlack(activity, binding.tvMin);
        ThemeHelper.setTextViewBlack(activity, binding.tvMinValue);

        // Edit-text theming comes from the app's own ThemeHelper, not the library one imported
        // above.
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etSubject);

        ThemeHelper.setImageViewBlack(activity, binding.ivDone);
        ThemeHelper.setImageViewBlack(activity, binding.ivSwap);
        ColorHelper.setTintColor(activity, binding.ivDelete, R.color.red);
    }

    private void initData() {
        if (noteContentInfoTimeline == null) {
            // New entries start from the current time but leave the date label untouched, so done
            // stays blocked until a date is picked.
            selectedTime = System.currentTimeMillis();
        } else {
            binding.ivDelete.setVisibility(View.VISIBLE);
            binding.etSubject.setText(noteContentInfoTimeline.subject());
            selectedTime = noteContentInfoTimeline.time();
            // Existing entries are rendered at once, which replaces the date label and so lets
            // done save straight away.
            initTimeInfo();
        }
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.ivDone.setOnClickListener(this);
        binding.tvSelectDate.setOnClickListener(this);
    }

    /**
     * Recomputes every label from selectedTime against the current clock. It runs when an existing
     * entry opens and after each date pick.
     */
    private void initTimeInfo() {
        Date current = new Date();
        Date selected = new Date(selectedTime);
        // A time equal to or before now counts up; only a strictly later time counts down.
        boolean countdown = current.before(selected);

        binding.tvSelectDate.setText(DateTimeUtils.getDate(activity, selectedTime));
        binding.tvSwap.setText(getString(countdown ? R.string.countdown : R.string.count_up));
        binding.ivSwap.setVisibility(View.VISIBLE);
        binding.ivSwap.setImageResource(countdown ? R.drawable.ic_15_bottom : R.drawable.ic_15_top);
        binding.tvDay.setText(getString(countdown ? R.string.day : R.string.year));
        binding.tvHour.setText(getString(countdown ? R.string.hour : R.string.month));
        binding.tvMin.setText(getString(countdown ? R.string.min : R.string.day));

        if (countdown) {
            // Worked example: a diff of 90,061,000 ms gives 90061000 / 86400000 = 1 day, 25 % 24 =
            // 1 hour and 1501 % 60 = 1 minute, shown as 01, 01, 01.
            long diff = selected.getTime() - current.getTime();
            binding.tvDayValue.setText(String.format("%02d", diff / (24 * 60 * 60 * 1000)));
            binding.tvHourValue.setText(String.format("%02d", (diff / (60 * 60 * 1000)) % 24));
            binding.tvMinValue.setText(String.format("%02d", (diff / (60 * 1000)) % 60));
        } else {
            // Counting up subtracts calendar fields. It borrows from the previous month when the
            // selected day is larger, and from the previous year when the selected month is
            // larger.
            Calendar rightNow = Calendar.getInstance();
            int nowDay = rightNow.get(Calendar.DAY_OF_MONTH);
            int nowMonth = rightNow.get(Calendar.MONTH) + 1;
            int nowYear = rightNow.get(Calendar.YEAR);

            // Day counts per month, January first, indexed from zero.
            int[] maxDayOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

            // Formatting in the default time zone and then splitting yields the day, the month (1
            // to 12) and the year of the selected time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String selectedDate = dateFormat.format(new Date(selectedTime));
            String[] split = selectedDate.split("/");
            int day = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int year = Integer.parseInt(split[2]);

            // days
            if (day > nowDay) {
                // (nowMonth + 10) % 12 is the zero-based index of the month before the current
                // one. March (3) gives 1, February, and January (1) gives 11, December. Borrowing
                // that month's days takes one month away from the month count.
                nowDay = nowDay + maxDayOfMonth[(nowMonth + 10) % 12];
                nowMonth = nowMonth - 1;
            }

            // month
            if (month > nowMonth) {
                // Example: now is 10 Feb 2024 and the selected date is 15 Nov 2023. The day borrow
                // gives nowDay 10 + 31 = 41 and nowMonth 1. Then 11 > 1 borrows a year, so the
                // result is 0 years, 13 − 11 = 2 months and 41 − 15 = 26 days.
                nowYear = nowYear - 1;
                nowMonth = nowMonth + 12;
            }

            // The day, hour and minute views are reused for years, months and days, matching the
            // labels set above.
            binding.tvDayValue.setText(String.valueOf(nowYear - year));
            binding.tvHourValue.setText(String.valueOf(nowMonth - month));
            binding.tvMinValue.setText(String.valueOf(nowDay - day));
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the outer layout closes without saving anything.
        if (view.getId() == R.id.layout_parent) {
            dismiss();
        } else if (view.getId() == R.id.iv_delete) {
            AnimationHelper.setAnimationClick(view);
            // Delete is reachable only for existing entries, since the button is made visible only
            // in initData's update branch.
            onAttachTimelineListener.onDelete();
            dismiss();
        } else if (view.getId() == R.id.iv_done) {
            AnimationHelper.setAnimationClick(view);
            // If the label still reads the select_date string, no date has been picked yet, so the
            // label shakes instead of saving.
            if (!binding.tvSelectDate.getText().toString().equals(getString(R.string.select_date))) {
                if (noteContentInfoTimeline == null) {
                    // The subject is sent exactly as typed and may be empty.
                    onAttachTimelineListener.onInsert(binding.etSubject.getText().toString(), selectedTime);
                } else {
                    onAttachTimelineListener.onUpdate(binding.etSubject.getText().toString(), selectedTime);
                }
                KeyboardHelper.hide(activity, binding.etSubject);
                dismiss();
            } else {
                AnimationHelper.startAnimation(activity, binding.tvSelectDate, R.anim.shake);
            }
        } else if (view.getId() == R.id.tv_select_date) {
            AnimationHelper.setAnimationClick(view);

            // The picker opens on selectedTime's day. DatePickerDialog months are zero-based,
            // hence the minus one in the arguments below and the plus one in onDateSet.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String selectedDate = dateFormat.format(new Date(selectedTime));
            String[] split = selectedDate.split("/");

            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Example: year 2024, monthOfYear 2 and dayOfMonth 5 name 5 March 2024. The
                    // parsed value is the start of that day in the default time zone.
                    String timeStamp = year + "/" + StringUtils.pad(monthOfYear + 1) + "/" + StringUtils.pad(dayOfMonth) + " 00:00:00";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date;
                    try {
                        date = format.parse(timeStamp);
                        selectedTime = date.getTime();
                        initTimeInfo();
                    } catch (ParseException ignored) {
                    }
                }
            }, Integer.parseInt(split[2]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[0]));

            datePickerDialog.show();
        }
    }

}
