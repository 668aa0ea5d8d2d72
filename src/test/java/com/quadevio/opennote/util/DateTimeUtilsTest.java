package com.quadevio.opennote.util;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DateTimeUtilsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void formatsFollowTheDeviceZoneAndLocale() {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        long t = 1704463509000L; // Friday 2024-01-05 14:05:09 UTC
        assertEquals("14:05", DateTimeUtils.getTime(t));
        assertEquals("January 5, 2024", DateTimeUtils.getDate(app, t));
        assertEquals("Friday, January 5, 2024", DateTimeUtils.getDateWithE(app, t));
        assertEquals("Fri, Jan 5, 2024", DateTimeUtils.getDateNoteInfo(app, t));
        String dateTime = DateTimeUtils.getDateTime(app, t);
        assertTrue(dateTime, dateTime.startsWith("Jan 5, 2024") && dateTime.contains("2:05"));

        // the same instant seen from Tokyo is already the next day
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("23:05", DateTimeUtils.getTime(t));
        assertEquals("Friday, January 5, 2024", DateTimeUtils.getDateWithE(app, t - 3_600_000L));
        assertEquals("Saturday, January 6, 2024", DateTimeUtils.getDateWithE(app, t + 3_600_000L));

        // recording length: mm:ss, hours only from one hour on
        assertEquals("00:00", DateTimeUtils.getPeriod(0));
        assertEquals("01:05", DateTimeUtils.getPeriod(65_999));
        assertEquals("59:59", DateTimeUtils.getPeriod(3_599_000));
        assertEquals("1:02:05", DateTimeUtils.getPeriod(3_725_000));
    }
}
