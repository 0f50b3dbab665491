/*
 * Test helper. set picks a half-hour UTC offset that puts the default clock in the first hour of
 * the day, and stores a matching longitude in the default preferences. todaysTimes turns the
 * 24-hour strings from PrayConfigrator into epoch millis counted from today's local midnight. set
 * must run first, because todaysTimes reads both the default zone and the stored longitude.
 */
package com.SyveNex.moicramdan.main;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Makes the default time zone one in which it is now between 00:00 and 01:00, with a half-hour
 * offset, and moves the place's longitude to match it, so that all of today's times lie ahead.
 */
class EarlyMorning {

    private static final long HALF_HOUR = 30 * 60 * 1000;

    /**
     * Returns the offset in hours.
     */
    static double set(Context context) {
        // Milliseconds since UTC midnight; utcOfDay / HALF_HOUR is k, the number of half hours
        // already past.
        long utcOfDay = System.currentTimeMillis() % (48 * HALF_HOUR);
        long halfHours = -(utcOfDay / HALF_HOUR);
        // An offset of -k leaves local time at the minutes past that last half hour, and an even k
        // gets one more half hour. Either way the offset is odd, and local time is 0 to 60 minutes
        // past midnight.
        if (halfHours % 2 == 0) {
            halfHours += 1;
        }
        // Offsets below -12 hours move forward one day. Example: UTC 14:10 gives k = 28, then -27,
        // then 21 half hours, which is +10:30 and 00:40 local time the next day.
        if (halfHours < -24) {
            halfHours += 48;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) (halfHours * HALF_HOUR), "EarlyMorning"));
        // 7.5 degrees per half hour keeps solar time near the clock, so 21 half hours store 157.5.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("longitude", Double.toString(halfHours * 7.5)).commit();
        return halfHours / 2.0;
    }

    /**
     * Today's seven times as the alarms hold them: local midnight plus each 24-hour time.
     */
    static long[] todaysTimes(Context context, double timeZone) {
        Calendar midnight = Calendar.getInstance();
        // The times are computed before the calendar fields are zeroed; only the date matters to
        // the calculation.
        ArrayList<String> times = PrayConfigrator.getConfiguredPrayInstance(context, PrayConfigrator.Time24).getPrayerTimes(
                midnight, PrayConfigrator.getLatitude(context), PrayConfigrator.getLongitude(context), timeZone);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long[] millis = new long[times.size()];
        for (int i = 0; i < millis.length; i++) {
            // Hours and minutes are read from fixed positions of the zero-padded HH:MM string that
            // Time24 produces.
            millis[i] = midnight.getTimeInMillis() + (Integer.parseInt(times.get(i).substring(0, 2)) * 60
                    + Integer.parseInt(times.get(i).substring(3, 5))) * 60000L;
        }
        return millis;
    }
}
