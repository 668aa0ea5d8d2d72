package com.quadevio.opennote.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of a time in millis, in the device's locale and time zone.
 */
public class DateTimeUtils {

    /**
     * Date with year, e.g. "January 5, 2024".
     */
    public static String getDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * 24-hour clock time, e.g. "14:05".
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Editor header date, e.g. "Fri, Jan 5, 2024".
     */
    public static String getDateNoteInfo(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * Date and time of a note card, e.g. "Jan 5, 2024, 14:05".
     */
    public static String getDateTime(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Date with the weekday, e.g. "Friday, January 5, 2024".
     */
    public static String getDateWithE(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Elapsed time in millis as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05".
     */
    public static String getPeriod(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if(hours > 0) {
            return hours + ":" + StringUtils.pad((int) (seconds % 3600 / 60)) + ":" + StringUtils.pad((int) (seconds % 60));
        }
        return StringUtils.pad((int) (seconds / 60)) + ":" + StringUtils.pad((int) (seconds % 60));
    }
}
