/*
 * Tests how TimeHelper turns a stored timestamp into a label. computeDiff measures the timestamp's
 * age, and getStringTime picks the text from that age and the original date. Recent ages read in
 * their largest whole unit, older dates show day and month, and text that does not parse gives no
 * difference.
 */
package com.elvedex.jobzellapp.app_helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.elvedex.jobzellapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats the instant millis before now in TimeHelper.DATE_FORMAT, written in GMT.
     */
    private static String gmtAgo(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TimeHelper.DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("gmt"));
        return format.format(new Date(System.currentTimeMillis() - millis));
    }

    private String label(String date) {
        return TimeHelper.getStringTime(context, TimeHelper.computeDiff(date), date);
    }

    @Test
    public void recentTimesAreCountedInTheLargestWholeUnit() {
        assertEquals(context.getString(R.string.just_now), label(gmtAgo(5_000)));
        // Each age carries a remainder past the whole unit, for example 7 minutes 5 seconds, so
        // the label must round down to 7. Unit labels end with a trailing space.
        assertEquals("7 " + context.getString(R.string.minutes) + " ", label(gmtAgo(7 * 60_000 + 5_000)));
        assertEquals("3 " + context.getString(R.string.hrs) + " ", label(gmtAgo(3 * 3_600_000 + 60_000)));
        assertEquals("2 " + context.getString(R.string.day) + " ", label(gmtAgo(2 * 86_400_000 + 60_000)));
    }

    @Test
    public void olderThanTwoDaysShowsDayAndMonth() {
        String date = "2020-03-05 10:00:00";
        // new Date(120, 2, 5) is 5 March 2020, since the year counts from 1900 and the month from
        // zero. It is formatted in the default locale so it matches the label.
        assertEquals(new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(120, 2, 5)), label(date));
    }

    @Test
    public void unparsableDateGivesNoDifference() {
        // A date that cannot be parsed gives null rather than an exception or a zero age.
        assertEquals(null, TimeHelper.computeDiff("yesterday"));
    }
}
