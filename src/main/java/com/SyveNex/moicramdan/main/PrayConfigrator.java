/*
 * Builds PrayTime calculators from the user's stored settings and reads the stored coordinates.
 * Fixed defaults are used when a preference is unset.
 */
package com.SyveNex.moicramdan.main;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrayConfigrator {

    /**
     * Time format codes that are passed unchanged to PrayTime.setTimeFormat as timeFormat.
     */
    public static int Time24 = 0;
    public static int Time12 = 1;
    public static int Time12NS = 2;
    public static int Floating = 3;

    public static PrayTime getConfiguredPrayInstance(Context c, int timeFormat) {
        // List preferences are stored as strings, so each one is parsed to int, and a stored value
        // that is not a number throws NumberFormatException. The defaults apply only when a key is
        // missing.
        int calcMethod = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(c).getString("PrayTimeMethod", "5"));
        int AsrJuristic = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(c).getString("JuristicMethod", "0"));
        int HighLats = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(c).getString("HigherLatitudes", "3"));
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(timeFormat);
        prayers.setCalcMethod(calcMethod);
        prayers.setAsrJuristic(AsrJuristic);
        prayers.setAdjustHighLats(HighLats);
        // All offsets are zero, so tune leaves every computed time unshifted.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);
        return prayers;
    }

    public static float getLongitude(Context c) {
        float longitude = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(c).getString("longitude", "31.1773614"));
        return longitude;
    }

    public static float getLatitude(Context c) {
        float latitude = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(c).getString("latitude", "30.0255789"));
        return latitude;
    }

}
