/*
 * Edits a note's reminder: a point in time (selectedTime, in milliseconds) and an alert type from
 * 0 to 7. The starting values come from noteContentInfo. The date and time pickers each rebuild
 * selectedTime while keeping the other half, and the alert popup only changes the in-memory alert.
 * Done writes both values to noteContentInfo and NoteDB, then schedules the note through
 * Scheduler. Delete writes zero to both, then cancels the scheduled job. Done refuses to save
 * while either picker button still shows its placeholder text.
 */
package com.quadevio.opennote.dialog.createnote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.databinding.DialogReminderBinding;
import com.quadevio.opennote.model.ScheduleInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.util.DateTimeUtils;
import com.quadevio.opennote.util.Scheduler;
import com.quadevio.opennote.util.StringUtils;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ColorHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.view.popup.PopupMenuSimple;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handle event on click reminder and event on note
 */
public class DialogReminder extends DialogFragment implements View.OnClickListener {

    private DialogReminderBinding binding;
    private Activity activity;
    /**
     * Alert type: 0 none, 1 all the year, 2 same weekday, then 3 to 7 for 1 hour, 30, 20, 10 and 5
     * minutes before. In initData, any value outside 0 to 6 is shown as 5 minutes before.
     */
    private int alert = 0;
    private final NoteContentInfo noteContentInfo;
    private final NoteDB noteDB;
    /**
     * Reminder time in epoch milliseconds; 0 means no reminder.
     */
    private long selectedTime;

    /**
     * Constructor
     *
     * @param noteContentInfo info of note row
     * @param noteDB database note
     */
    public DialogReminder(NoteContentInfo noteContentInfo, NoteDB noteDB) {
        this.noteContentInfo = noteContentInfo;
        this.noteDB = noteDB;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {  // get activity and theme
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // parse layout
        binding = DialogReminderBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // init
        initUI();
        initTheme();      // init theme
        initData();       // init data
        initListener();   // set listener
        // start animation
        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);
        return dialog;
    }

    /**
     * Initial theme
     */
    private void initTheme() { // set theme for dialog
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFill(activity, binding.layoutAlert);
        // set text
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvAlert);
        ThemeHelper.setTextViewBlack(activity, binding.tvAlertInfo);
        // set icon
        ThemeHelper.setImageViewBlack(activity, binding.ivDone);
        ThemeHelper.setImageViewGray(activity, binding.ivAlert);
        // set button
        ThemeHelper.setButtonStroke(activity, binding.btSelectDate);
        ThemeHelper.setButtonStroke(activity, binding.btSelectTime);
        // set color
        ColorHelper.setTintColor(activity, binding.ivDelete, R.color.red);
    }

    /**
     * Init data
     */
    private void initData() {
        // A stored reminder of 0 means none. In that case, the buttons are not given text here,
        // and the delete icon is made visible only in the other branch.
        if (noteContentInfo.reminder() != 0) {
            selectedTime = noteContentInfo.reminder();
            binding.btSelectDate.setText(DateTimeUtils.getDate(activity, selectedTime));
            binding.btSelectTime.setText(DateTimeUtils.getTime(selectedTime));
            binding.ivDelete.setVisibility(View.VISIBLE);
        } else {
            // With no stored reminder, the time defaults to now, so both pickers open at the
            // current date and time.
            selectedTime = System.currentTimeMillis();
        }
        // set alert info
        alert = noteContentInfo.reminderType();
        if (alert == 0) {
            binding.tvAlertInfo.setText(getString(R.string.none));
        } else if (alert == 1) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_all_the_year_of_event));
        } else if (alert == 2) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_same_day_of_the_week));
        } else if (alert == 3) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_1_hour_before));
        } else if (alert == 4) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_30_minutes_before));
        } else if (alert == 5) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_20_minutes_before));
        } else if (alert == 6) {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_10_minutes_before));
        } else {
            binding.tvAlertInfo.setText(getString(R.string.on_alert_5_minutes_before));
        }
    }

    /**
     * Set listener for view
     */
    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.layoutAlert.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.ivDone.setOnClickListener(this);
        binding.btSelectDate.setOnClickListener(this);
        binding.btSelectTime.setOnClickListener(this);
    }

    /**
     * Action on alert
     *
     * @param popup popup alert on selection
     * @param alertType type of alert
     * @param alertName name of alert
     */
    private void addActionAlert(final PopupMenuSimple popup, final int alertType, final String alertName) {
        // The entry matching the current alert gets the done icon; 0 means no icon. A click only
        // updates the in-memory alert and its label; nothing is saved until Done.
        popup.addAction(alert == alertType ? R.drawable.ic_done : 0, alertName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert = alertType;
                binding.tvAlertInfo.setText(alertName);
            }
        });
    }

    @Override
    public void onClick(View v) { // on parent layout click
        if (v.getId() == R.id.layout_parent) {
            dismiss();
        } else if (v.getId() == R.id.layout_alert) { // on alert layout click
            AnimationHelper.setAnimationClick(v);
            // show alert popup menu
            PopupMenuSimple popup = new PopupMenuSimple(activity);
            popup.setPosition(5);
            // The popup spans the screen minus padding_normal on each side. For example, a 1080px
            // screen with 48px padding gives 1032 minus 48, that is 984px.
            popup.setWidth(ScreenUtils.getScreenWidth(activity) - 2 * getResources().getDimensionPixelSize(R.dimen.padding_normal));
            popup.setPaddingBottom(binding.layoutAlert.getHeight() + getResources().getDimensionPixelSize(R.dimen.padding_normal));
            popup.setTransparent();
            // add action
            addActionAlert(popup, 0, getString(R.string.none));
            addActionAlert(popup, 1, getString(R.string.on_alert_all_the_year_of_event));
            addActionAlert(popup, 2, getString(R.string.on_alert_same_day_of_the_week));
            addActionAlert(popup, 3, getString(R.string.on_alert_1_hour_before));
            addActionAlert(popup, 4, getString(R.string.on_alert_30_minutes_before));
            addActionAlert(popup, 5, getString(R.string.on_alert_20_minutes_before));
            addActionAlert(popup, 6, getString(R.string.on_alert_10_minutes_before));
            addActionAlert(popup, 7, getString(R.string.on_alert_5_minutes_before));
            popup.show();
        } else if (v.getId() == R.id.iv_delete) {
            // remove reminder
            AnimationHelper.setAnimationClick(v);
            // update reminder info and save to database notes
            selectedTime = 0L;
            alert = 0;
            noteContentInfo.reminder(0L);
            noteContentInfo.reminderType(alert);
            noteDB.updateReminder(noteContentInfo.id(), selectedTime, alert);
            // cancel reminder
            Scheduler.Companion.cancelJob(activity, noteContentInfo.id());
            // close dialog
            dismiss();
        } else if (v.getId() == R.id.iv_done) {
            AnimationHelper.setAnimationClick(v);
            // check required data
            if (binding.btSelectDate.getText().toString().equals(getString(R.string.select_date))
                    || binding.btSelectTime.getText().toString().equals(getString(R.string.select_time))) {
                if (binding.btSelectDate.getText().toString().equals(getString(R.string.select_date))) {
                    AnimationHelper.startAnimation(activity, binding.btSelectDate, R.anim.shake);
                }
                if (binding.btSelectTime.getText().toString().equals(getString(R.string.select_time))) {
                    AnimationHelper.startAnimation(activity, binding.btSelectTime, R.anim.shake);
                }
            } else {  // if set reminder ok, save data
                // reminder
                noteContentInfo.reminder(selectedTime);
                noteContentInfo.reminderType(alert);
                // save to database
                noteDB.updateReminder(noteContentInfo.id(), selectedTime, alert);
                // set reminder data
                Scheduler.Companion.scheduleNote(activity, new ScheduleInfo(noteContentInfo.id(), selectedTime, alert));
                // close dialog
                dismiss();
            }
        } else if (v.getId() == R.id.bt_select_date) {
            AnimationHelper.setAnimationClick(v);
            // get list time
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy/HH/mm");
            // Splitting by "/" gives [0] day, [1] month from 1 to 12, [2] year, [3] hour, [4]
            // minute. For example, a time of 09:05 yields "09" at [3] and "05" at [4].
            final String[] separated = dateFormat.format(new Date(selectedTime)).split("/");
            // show select date dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    try {
                        // Rebuilds the timestamp from the picked date plus the existing hour and
                        // minute, with seconds set to 00, in the default time zone. The picker's
                        // month is 0-based, hence month + 1. On a ParseException, selectedTime and
                        // the label stay unchanged.
                        selectedTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                .parse(year
                                        + "/" + StringUtils.pad(month + 1)
                                        + "/" + StringUtils.pad(dayOfMonth)
                                        + " " + StringUtils.pad(Integer.parseInt(separated[3]))
                                        + ":" + StringUtils.pad(Integer.parseInt(separated[4]))
                                        + ":00").getTime();
                        binding.btSelectDate.setText(DateTimeUtils.getDate(activity, selectedTime));
                    } catch (ParseException ignored) {
                    }
                }
            }, Integer.parseInt(separated[2]), Integer.parseInt(separated[1]) - 1, Integer.parseInt(separated[0]));
            // set min time
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            // show date picker dialog
            datePickerDialog.show();

        } else if (v.getId() == R.id.bt_select_time) {
            AnimationHelper.setAnimationClick(v);
            // get time
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy/HH/mm");
            String[] separated = dateFormat.format(new Date(selectedTime)).split("/");
            // show select time dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    try {
                        // Keeps the year, month and day from the split and replaces only the hour
                        // and minute, again with seconds set to 00.
                        selectedTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                .parse(separated[2]
                                        + "/" + StringUtils.pad(Integer.parseInt(separated[1]))
                                        + "/" + StringUtils.pad(Integer.parseInt(separated[0]))
                                        + " " + StringUtils.pad(hourOfDay)
                                        + ":" + StringUtils.pad(minute)
                                        + ":00").getTime();
                        binding.btSelectTime.setText(DateTimeUtils.getTime(selectedTime));
                    } catch (ParseException ignored) {
                    }
                }
            }, Integer.parseInt(separated[3]), Integer.parseInt(separated[4]), true);
            timePickerDialog.show();
        }
    }


    private void initUI() {
    }
}
