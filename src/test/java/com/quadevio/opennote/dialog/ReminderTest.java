/*
 * Checks reminders end to end. The reminder screen, opened from a note's options, writes the time
 * and type to the note row and Scheduler registers an alarm. Firing that alarm through
 * Robolectric's shadow posts a notification. Notes are seeded in NoteDB, and the editor is reached
 * through the recent list. Other tests cover a reminder that repeats when it fires, cancellation
 * when a reminder is deleted or its note is locked or deleted, and re-scheduling by the boot
 * receiver.
 */
package com.quadevio.opennote.dialog;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.ixvovik.controller.DataController;
import com.quadevio.opennote.MainActivity;
import com.quadevio.opennote.R;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.model.ScheduleInfo;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;
import com.quadevio.opennote.util.Scheduler;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends UiTestBase {

    private final NoteDB noteDB = new NoteDB(app);

    /**
     * Shadow of the app's AlarmManager, used to list, peek at and fire the scheduled alarms.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Each note's creation time is now, so the last one inserted is the newest and sits at row 1
     * of the main list.
     */
    private int note(String title, String content) {
        return noteDB.insert(0, title, content, "", "", false, System.currentTimeMillis());
    }

    /**
     * Seeds a reminder in both places the checks read: the row's time with type 0, plus a
     * registered alarm.
     */
    private void remind(int id, long at) {
        noteDB.updateReminder(id, at, 0);
        Scheduler.Companion.scheduleNote(app, new ScheduleInfo(id, at, 0));
    }

    /** Starts the app and opens the newest note from the recent list. */
    private DialogFragment openNewest() {
        // The notification and exact-alarm grants are given up front so the reminder option goes
        // straight to the reminder screen; the first test takes the exact-alarm grant back to
        // check the settings detour.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        start();
        click(row(activity.findViewById(R.id.rv), 1));
        return dialog("DialogCreateNote");
    }

    private void option(DialogFragment editor, int title) {
        click(view(editor, R.id.iv_options));
        tapText(app.getString(title));
    }

    /** Picks the date and time in the reminder screen's pickers and the repeat type in its popup. */
    private void pick(DialogFragment reminder, Calendar at, int type) {
        click(view(reminder, R.id.bt_select_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(view(reminder, R.id.bt_select_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        click(view(reminder, R.id.layout_alert));
        tapText(app.getString(type));
    }

    /**
     * A local time that many days ahead, or back when negative, at 9:30:00.000; e.g. inDays(2) is
     * the day after tomorrow at 9:30.
     */
    private static Calendar inDays(int days) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, days);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    @Test
    public void reminderSetInTheEditorPostsTheNotesNotification() {
        note("Dentist", "Bring the <b>card</b>");
        DialogFragment editor = openNewest();
        // Withdrawing the grant makes the reminder option ask for the exact-alarm settings page
        // first.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        option(editor, R.string.reminder);
        // Android 14: without the exact-alarm grant the settings page opens first
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, asked.intent.getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Returning OK from that page, with the grant now present, lets the reminder screen open.
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        idle();

        DialogFragment reminder = dialog("DialogReminder");
        Calendar at = inDays(2);
        pick(reminder, at, R.string.on_alert_1_hour_before);
        click(view(reminder, R.id.iv_done));

        // The note is read by id 1, the first and only row inserted in this test.
        NoteContentInfo stored = noteDB.getOneItem(1);
        assertEquals(at.getTimeInMillis(), stored.reminder());
        // The "1 hour before" choice is stored as type 3, and the alarm fires one hour (3_600_000
        // ms) before the reminder, e.g. 8:30 for a 9:30 reminder.
        assertEquals(3, stored.reminderType());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at.getTimeInMillis() - 3_600_000L, alarm.getTriggerAtMs());

        alarms().fireAlarm(alarm);
        idle();
        // The notification is looked up under 1, the note's id; its text is the note content with
        // the HTML tags removed, and tapping it opens MainActivity.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Dentist", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bring the card", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // A one-off reminder leaves no alarm behind once it has fired.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void doneNeedsDateAndTimeAndARepeatingTypeSchedulesTheNextTime() {
        // Turns notification sound off in the settings store; this is checked at the end on the
        // posted notification's channel.
        DataController.setData(app, "NOTIFICATION_SOUND", false);
        note("Standup", "daily");
        DialogFragment editor = openNewest();
        option(editor, R.string.reminder);
        DialogFragment reminder = dialog("DialogReminder");
        // Pressing done with no date or time picked saves no reminder and schedules nothing.
        click(view(reminder, R.id.iv_done));
        assertEquals(0, noteDB.getOneItem(1).reminder());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        Calendar at = inDays(1);
        pick(reminder, at, R.string.on_alert_same_day_of_the_week);
        click(view(reminder, R.id.iv_done));
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();

        // The same-day-of-the-week type moves the reminder on by one week after firing, e.g.
        // tomorrow at 9:30 becomes a week after tomorrow at 9:30, both in the row and in the next
        // alarm.
        at.add(Calendar.WEEK_OF_YEAR, 1);
        assertEquals(at.getTimeInMillis(), noteDB.getOneItem(1).reminder());
        assertEquals(at.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel(shadowOf(manager).getNotification(1).getChannelId());
        // With sound off, the channel has no sound but still vibrates.
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void deletingTheReminderLockingAndTrashingTheNoteCancelItsAlarm() {
        // Other is created at time 1, so Call stays the newest note and opens first; both notes
        // get the same reminder time.
        int other = noteDB.insert(0, "Other", "", "", "", false, 1L);
        int call = note("Call", "");
        long at = inDays(3).getTimeInMillis();
        remind(other, at);
        remind(call, at);
        DialogFragment editor = openNewest();
        option(editor, R.string.reminder);
        // The delete icon in the reminder screen clears only Call's reminder and its alarm.
        click(view(dialog("DialogReminder"), R.id.iv_delete));
        assertEquals(0, noteDB.getOneItem(call).reminder());
        assertEquals(1, alarms().getScheduledAlarms().size());

        remind(call, at);
        PasscodeController.setPasscode(app, "2468");
        // Locking Call with a passcode set asks for the passcode, then clears Call's reminder and
        // cancels its alarm, while Other's alarm remains.
        option(editor, R.string.lock);
        typePasscode("DialogPasscodeEnter", "2468");
        assertTrue(noteDB.getOneItem(call).lock());
        assertEquals(0, noteDB.getOneItem(call).reminder());
        assertEquals(1, alarms().getScheduledAlarms().size());

        click(view(editor, R.id.iv_back));
        // With Call locked, row 1 of the recent list is now Other, which is deleted from its
        // editor; that cancels the last alarm and clears its reminder.
        click(row(activity.findViewById(R.id.rv), 1));
        option(dialog("DialogCreateNote"), R.string.delete);
        tapText(app.getString(R.string.ok));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, noteDB.getOneItem(other).reminder());
    }

    @Test
    public void aRestartSetsTheAlarmsAgainAndARepeatingOneAtItsNextTimeToCome() {
        // six days ago, weekly: its next time is tomorrow, before the other note's in two days
        int weekly = note("Gym", "");
        int once = note("Dentist", "");
        int past = note("Missed", "");
        // inDays(-6) minus one minute is 9:29 six days ago, and a week later is tomorrow at 9:29;
        // the "Missed" one-off at that same past time has no time still to come.
        long weekAgo = inDays(-6).getTimeInMillis() - 60000L;
        long soon = inDays(2).getTimeInMillis();
        noteDB.updateReminder(weekly, weekAgo, 2);
        noteDB.updateReminder(once, soon, 0);
        noteDB.updateReminder(past, weekAgo, 0);

        // Calls the boot receiver directly with the boot-completed action.
        new Scheduler.BootReceiver().onReceive(app, new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));

        // Only two alarms come back, the weekly one and the one in two days; the missed one-off is
        // not set again.
        assertEquals(2, alarms().getScheduledAlarms().size());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(weekAgo);
        next.add(Calendar.WEEK_OF_YEAR, 1);
        // The next alarm is expected to be the weekly one moved forward by a week, which lies in
        // the future.
        assertEquals(next.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
    }
}
