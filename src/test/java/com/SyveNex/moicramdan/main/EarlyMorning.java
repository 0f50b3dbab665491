package com.SyveNex.moicramdan.main;

import android.content.Context;
import android.preference.PreferenceManager;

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
        long utcOfDay = System.currentTimeMillis() % (48 * HALF_HOUR);
        long halfHours = -(utcOfDay / HALF_HOUR);
        if (halfHours % 2 == 0) {
            halfHours += 1;
        }
        if (halfHours < -24) {
            halfHours += 48;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) (halfHours * HALF_HOUR), "EarlyMorning"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("longitude", Double.toString(halfHours * 7.5)).commit();
        return halfHours / 2.0;
    }
}
