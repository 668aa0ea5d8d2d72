/*
 * Sets, cancels and re-sets note reminders with AlarmManager. scheduleNote stores the note id, the
 * reminder's own time and its type as extras of a broadcast PendingIntent keyed by the note id. It
 * arms that intent at the reminder time less the type's lead. When the alarm fires,
 * ReminderReceiver loads the note through NoteDB and posts its notification. For the repeating
 * types 1 and 2, it also writes the next time to NoteDB and calls scheduleNote again, so each
 * repeat is a fresh one-shot alarm. BootReceiver re-arms every stored reminder after a restart,
 * stepping repeating ones past the present first.
 */
package com.quadevio.opennote.util

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixvovik.controller.DataController
import com.quadevio.opennote.R
import com.quadevio.opennote.database.NoteDB
import com.quadevio.opennote.model.ScheduleInfo
import java.util.Calendar

/**
 * Reminder alarms: one exact alarm per note (request code = note id), delivered to
 * [ReminderReceiver], which posts the note's notification.
 *
 * Reminder types (DialogReminder): 0 once at the time, 1 every year, 2 every week on the same
 * weekday, 3..7 once, 60/30/20/10/5 minutes before the time.
 */
class Scheduler {

    companion object {
        /**
         * scheduleNote writes these extra keys and ReminderReceiver reads them, so both sides must
         * use the same names.
         */
        private const val EXTRA_NOTE_ID = "note_id"
        private const val EXTRA_TIME = "time"
        private const val EXTRA_TYPE = "type"
        /**
         * The first value is the delay before vibrating; then 300 ms on, 200 ms off and 300 ms on.
         */
        private val VIBRATE_PATTERN = longArrayOf(0, 300, 200, 300)

        /**
         * The extras carry the reminder time itself, not the trigger time, so the receiver
         * computes the next repeat from the real event time.
         */
        fun scheduleNote(context: Context, scheduleInfo: ScheduleInfo) {
            val noteId = scheduleInfo.noteId()
            val type = scheduleInfo.reminderType()
            val time = scheduleInfo.timeMillis()
            val intent = Intent(context, ReminderReceiver::class.java)
                .putExtra(EXTRA_NOTE_ID, noteId)
                .putExtra(EXTRA_TIME, time)
                .putExtra(EXTRA_TYPE, type)
            // Matching ignores extras, so the request code (the note id) tells notes apart.
            // Scheduling the same note again swaps in the new extras and replaces its alarm.
            val pendingIntent = PendingIntent.getBroadcast(context, noteId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // For type 4 at 10:00, the trigger is 09:30. A trigger already in the past fires at
            // once.
            val triggerAt = time - advanceMillis(type)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Before Android 12 exact alarms need no grant. Without the grant, the inexact call is
            // used and the system may fire it later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
            }
        }

        fun cancelJob(context: Context, noteId: Int) {
            val intent = Intent(context, ReminderReceiver::class.java)
            // FLAG_NO_CREATE yields null when this note has no pending alarm, and then there is
            // nothing to cancel. A bare intent still matches, since extras play no part in
            // matching.
            val pendingIntent = PendingIntent.getBroadcast(context, noteId, intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
            // Cancelling the PendingIntent too makes a later FLAG_NO_CREATE lookup return null.
            pendingIntent.cancel()
        }

        /**
         * Types 3 to 7 give 60, 30, 20, 10 or 5 minutes of lead; any other type gives none. For
         * example, type 5 gives 20 × 60,000 = 1,200,000 ms.
         */
        private fun advanceMillis(type: Int): Long = when (type) {
            3 -> 60L
            4 -> 30L
            5 -> 20L
            6 -> 10L
            7 -> 5L
            else -> 0L
        } * 60_000L

        /**
         * Type 1 adds a year and every other type adds a week, as calendar fields in the default
         * zone, so the local clock time is kept.
         */
        private fun nextTime(time: Long, type: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.add(if (type == 1) Calendar.YEAR else Calendar.WEEK_OF_YEAR, 1)
            return calendar.timeInMillis
        }
    }

    /**
     * A restart clears every alarm: sets them again for the notes that NoteDB.getAllHasReminder
     * lists, a repeating reminder at its next time to come.
     */
    class BootReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other broadcast is ignored.
            if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
            NoteDB(context).use { noteDB ->
                for (note in noteDB.allHasReminder) {
                    var time = note.reminder()
                    // Only repeating types step forward; a past one-off is scheduled as stored and
                    // fires at once. For example, a weekly 09:00 Monday reminder from sixteen days
                    // ago steps three times, to next Monday. The stepped time is not written back
                    // here.
                    while (time < System.currentTimeMillis() && (note.reminderType() == 1 || note.reminderType() == 2)) {
                        time = nextTime(time, note.reminderType())
                    }
                    scheduleNote(context, ScheduleInfo(note.id(), time, note.reminderType()))
                }
            }
        }
    }

    /**
     * Fired by the note's alarm: posts the notification (sound and vibration per the
     * NOTIFICATION_SOUND and NOTIFICATION_VIBRATE settings; a tap opens the app) and, for a
     * yearly or weekly reminder, stores and schedules the next time.
     */
    class ReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val noteId = intent.getIntExtra(EXTRA_NOTE_ID, 0)
            val time = intent.getLongExtra(EXTRA_TIME, 0L)
            val type = intent.getIntExtra(EXTRA_TYPE, 0)
            // use closes the database only after notify, including its write of the next time.
            NoteDB(context).use { noteDB -> notify(context, noteDB, noteId, time, type) }
        }

        private fun notify(context: Context, noteDB: NoteDB, noteId: Int, time: Long, type: Int) {
            // If the note is gone, nothing is posted, and a repeating chain stops here.
            val noteInfo = noteDB.getOneItemForReminder(context, noteId) ?: return

            val sound = DataController.getData(context, "NOTIFICATION_SOUND", true)
            val vibrate = DataController.getData(context, "NOTIFICATION_VIBRATE", true)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A channel's sound and vibration are fixed once created, so each combination has its own.
            val channelId = "reminder_" + (if (sound) "s" else "") + (if (vibrate) "v" else "")
            // Channels exist only from Android 8. For example, sound on with vibration off uses
            // "reminder_s", and both off uses "reminder_".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, context.getString(R.string.reminder),
                    NotificationManager.IMPORTANCE_HIGH)
                // A null sound leaves the channel silent.
                channel.setSound(if (sound) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else null,
                    if (sound) AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build() else null)
                channel.enableVibration(vibrate)
                if (vibrate) channel.vibrationPattern = VIBRATE_PATTERN
                manager.createNotificationChannel(channel)
            }

            // NEW_TASK is required to start an activity from a receiver. CLEAR_TOP brings an
            // existing MainActivity forward and closes what is above it.
            val open = Intent().setClassName(context, "com.quadevio.opennote.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A request code per note keeps each note's tap intent separate.
            val contentIntent = PendingIntent.getActivity(context, noteId, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentTitle(noteInfo.title())
                .setContentText(noteInfo.content())
                .setStyle(NotificationCompat.BigTextStyle().bigText(noteInfo.content()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
            // Below Android 8 these builder settings apply; from Android 8 on, the channel's
            // settings decide.
            if (sound) builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            if (vibrate) builder.setVibrate(VIBRATE_PATTERN)
            // Using the note id as the notification id means a later reminder for the same note
            // replaces the earlier notification.
            manager.notify(noteId, builder.build())

            // The next time is stored before it is scheduled, so BootReceiver finds it after a
            // restart. For example, Monday 09:00 becomes the next Monday at 09:00.
            if (type == 1 || type == 2) {
                val next = nextTime(time, type)
                noteDB.updateReminder(noteId, next, type)
                scheduleNote(context, ScheduleInfo(noteId, next, type))
            }
        }
    }
}
