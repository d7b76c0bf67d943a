/*
 * Formats the current time as strings and turns a stored timestamp into a short relative label.
 * computeDiff parses a timestamp in DATE_FORMAT, subtracts it from the current GMT time and splits
 * the gap into whole days, hours, minutes and smaller units. getStringTime reads that map to pick
 * a label in days, hours, minutes or "just now", or a day-and-month date once the gap is over two
 * days.
 */
package com.elvedex.jobzellapp.app_helper;

import android.content.Context;
import android.util.Log;

import com.elvedex.jobzellapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeHelper {
    /**
     * kk is the hour from 1 to 24, so midnight is written as 24 rather than 00.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd kk:mm:ss";
    private static final String DATE_FORMAT_2 = "dd MMM";

    public static String getCurrentDateByGMT() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // Only this method formats in GMT; the others use the device's default time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));

        return sdf.format(new Date());
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        return sdf.format(new Date());
    }

    public static Map<TimeUnit, Long> computeDiff(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            // Both strings are parsed in the default zone; since the current one was written in
            // GMT, the difference is right when the input is also a GMT timestamp.
            Date date1 = dateFormat.parse(date);
            Date date2 = dateFormat.parse(getCurrentDateByGMT());

            // A timestamp in the future gives a negative difference, and each unit then gets a
            // count of zero or below.
            long diffInMillies = date2.getTime() - date1.getTime();

            List<TimeUnit> units = new ArrayList<>(EnumSet.allOf(TimeUnit.class));
            // EnumSet iterates from NANOSECONDS up to DAYS; reversing puts DAYS first so larger
            // units are taken out before smaller ones.
            Collections.reverse(units);

            Map<TimeUnit, Long> result = new LinkedHashMap<>();
            long milliesRest = diffInMillies;

            for (TimeUnit unit : units) {
                // whole amount of this unit in the remaining difference
                long diff = unit.convert(milliesRest, TimeUnit.MILLISECONDS);
                long diffInMillisForUnit = unit.toMillis(diff);
                milliesRest = milliesRest - diffInMillisForUnit;
                result.put(unit, diff);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();

            // A null result makes getStringTime fail on unboxing inside its try block, and it
            // returns "".
            return null;
        }
    }

    public static String getStringTime(Context context, Map<TimeUnit, Long> time, String date) {
        try {
            if (time.get(TimeUnit.DAYS) > 0) {
                // One or two days give a count label such as "2 day " with a trailing space.
                if (time.get(TimeUnit.DAYS) <= 2) {
                    return String.valueOf(time.get(TimeUnit.DAYS)) + " " + context.getString(R.string.day) + " ";
                } else {
                    // if older than 2 days
                    try {
                        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
                        Date startDate = df.parse(date);
                        // Formats the original timestamp, not the difference, as a day and short
                        // month, e.g. "05 Mar".
                        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_2);

                        return dateFormat.format(startDate);
                    } catch (ParseException e) {
                        // On a parse failure the code falls through to the log line and returns
                        // "".
                        e.printStackTrace();
                    }
                }
            } else if (time.get(TimeUnit.HOURS) > 0) {
                return String.valueOf(time.get(TimeUnit.HOURS)) + " " + context.getString(R.string.hrs) + " ";
            } else if (time.get(TimeUnit.MINUTES) > 0) {
                return String.valueOf(time.get(TimeUnit.MINUTES)) + " " + context.getString(R.string.minutes) + " ";
            } else if (time.get(TimeUnit.DAYS) == 0 && time.get(TimeUnit.HOURS) == 0 && time.get(TimeUnit.MINUTES) == 0) {
                return context.getString(R.string.just_now);
            }

            Log.e("time", String.valueOf(time.get(TimeUnit.DAYS)) + "HOURS=" + String.valueOf(time.get(TimeUnit.HOURS)) + "MINUTES=" + String.valueOf(time.get(TimeUnit.MINUTES)) + "SECONDS=" + String.valueOf(time.get(TimeUnit.SECONDS)));

            return "";
        } catch (Exception e) {
        }

        return "";
    }
}
