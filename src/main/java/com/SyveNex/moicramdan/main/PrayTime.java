/*
 * Turns a date, latitude, longitude and UTC offset into seven formatted times. getPrayerTimes
 * finds the Julian date of local midnight. It then gets each time in local solar hours from
 * sunTime or noon, which use sunPosition's declination and equation of time at a fixed first
 * guess. Next it shifts the times to clock time and applies the method's minute-based Maghrib and
 * Isha, the high-latitude bounds and the tune offsets, then formats each one. The setters and tune
 * hold state that every call reads, so they must be set before getPrayerTimes.
 */
package com.SyveNex.moicramdan.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes the day's seven times {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha} from the sun's
 * declination and equation of time on that date, for a place, a time zone and a method.
 */
public class PrayTime {

    /**
     * Per method, numbered as the settings list stores it: Fajr angle, Maghrib as minutes after
     * sunset (1) or as an angle (0) and its value, Isha as minutes after Maghrib (1) or as an angle
     * (0) and its value.
     */
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},     // 0 Jafari
            {18, 1, 0, 0, 18},     // 1 Karachi
            {15, 1, 0, 0, 15},     // 2 ISNA
            {18, 1, 0, 0, 17},     // 3 Muslim World League
            {18.5, 1, 0, 1, 90},   // 4 Umm al-Qura, Makkah
            {19.5, 1, 0, 0, 17.5}, // 5 Egyptian General Authority of Survey
            {18, 1, 0, 0, 17},     // 6 Custom
            {17.7, 0, 4.5, 0, 14}  // 7 Tehran
    };
    // The sun's centre stands this far below the horizon at sunrise and sunset (refraction and
    // semi-diameter).
    private static final double SUNRISE_ANGLE = 0.833;

    /**
     * Compared with PrayConfigrator's Floating, Time24 and Time12 codes in format; any other value
     * gives 12-hour text without am or pm.
     */
    private int timeFormat;
    private int calcMethod;
    /**
     * Added in asrAltitude as the extra shadow-length factor: 0 gives a factor of 1, and 1 gives
     * 2.
     */
    private int asrJuristic;
    /**
     * 0 leaves times as computed, NaN included. 1 and 2 bound them by half or a seventh of the
     * night. Any other value bounds them by the angle divided by 60.
     */
    private int adjustHighLats;
    /**
     * Read at indexes 0 to 6, so an array passed to tune needs at least seven entries.
     */
    private int[] offsets = new int[7];

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    /**
     * Minutes added to each of the seven times, in their order.
     */
    public void tune(int[] offsets) {
        this.offsets = offsets;
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        // calcMethod must be 0 to 7, or this throws ArrayIndexOutOfBoundsException.
        double[] p = METHOD_PARAMS[calcMethod];
        // Julian date of local solar midnight at this longitude.
        double jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);
        // Each time is computed from the sun's position at a first guess of that time.
        double[] times = {
                sunTime(jDate, 5, latitude, -p[0], -1),
                sunTime(jDate, 6, latitude, -SUNRISE_ANGLE, -1),
                noon(jDate, 12),
                sunTime(jDate, 13, latitude, asrAltitude(jDate, latitude), 1),
                sunTime(jDate, 18, latitude, -SUNRISE_ANGLE, 1),
                sunTime(jDate, 18, latitude, -p[2], 1),
                sunTime(jDate, 18, latitude, -p[4], 1)};
        // From local solar time to the time zone's clock.
        for (int i = 0; i < times.length; i++) {
            // Example: Giza at longitude 31.18 in zone 2 shifts every time by 2 - 2.079 = -0.079
            // hours, about 4.7 minutes earlier.
            times[i] += timeZone - longitude / 15;
        }
        // The minute-based rule overwrites the angle result; every method using it has 0 minutes,
        // so its Maghrib equals sunset.
        if (p[1] == 1) {
            times[5] = times[4] + p[2] / 60;
        }
        if (p[3] == 1) {
            // Umm al-Qura uses 90 / 60, which puts Isha 1.5 hours after Maghrib.
            times[6] = times[5] + p[4] / 60;
        }
        if (adjustHighLats != 0) {
            // fixHour wraps the negative difference into the length of the night: sunrise 3.8 and
            // sunset 21.3 give 6.5 hours.
            double night = fixHour(times[1] - times[4]);
            // With rule 3 and an 18-degree angle the share is 0.3, so in an 8-hour night Fajr may
            // sit at most 2.4 hours before sunrise.
            times[0] = bound(times[0], times[1], -1, nightPortion(p[0]) * night);
            // Only angle-based Maghrib and Isha are bounded; minute-based ones follow sunset.
            if (p[1] == 0) {
                times[5] = bound(times[5], times[4], 1, nightPortion(p[2]) * night);
            }
            if (p[3] == 0) {
                times[6] = bound(times[6], times[4], 1, nightPortion(p[4]) * night);
            }
        }
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            // Dividing by 60.0 keeps the offset minutes in floating point. A NaN time stays NaN
            // and prints as dashes.
            result.add(format(times[i] + offsets[i] / 60.0));
        }
        return result;
    }

    /**
     * Local solar time, in hours, at which the sun reaches this altitude before (-1) or after (1)
     * noon; NaN where it never does.
     */
    private double sunTime(double jDate, double guess, double latitude, double altitude, int direction) {
        double lat = Math.toRadians(latitude);
        double decl = Math.toRadians(sunPosition(jDate + guess / 24)[0]);
        // This is the cosine of the hour angle, from altitude, latitude and declination. Outside
        // -1..1 the sun never reaches that altitude, and acos returns NaN.
        double cosHour = (Math.sin(Math.toRadians(altitude)) - Math.sin(decl) * Math.sin(lat))
                / (Math.cos(decl) * Math.cos(lat));
        // The hour angle in degrees divided by 15 gives hours, which are subtracted from or added
        // to noon according to direction.
        return noon(jDate, guess) + direction * Math.toDegrees(Math.acos(cosHour)) / 15;
    }

    private double noon(double jDate, double guess) {
        // Solar noon is 12 minus the equation of time. fixHour also absorbs a 24-hour jump when
        // sunPosition's two wrapped terms fall on opposite sides of the wrap.
        return fixHour(12 - sunPosition(jDate + guess / 24)[1]);
    }

    /**
     * The sun's altitude when a shadow is its length times the juristic factor plus the noon shadow.
     */
    private double asrAltitude(double jDate, double latitude) {
        double decl = sunPosition(jDate + 13.0 / 24)[0];
        // Example: Giza on the equinox has declination near 0, so with factor 1 this is 1 + tan
        // 30° = 1.577, and the Asr altitude is atan(1 / 1.577), about 32.4 degrees.
        double factor = asrJuristic + 1 + Math.tan(Math.toRadians(Math.abs(latitude - decl)));
        return Math.toDegrees(Math.atan(1 / factor));
    }

    /**
     * A time that lies further than portion before (-1) or after (1) the base, or does not exist,
     * is moved to that limit.
     */
    private static double bound(double time, double base, int direction, double portion) {
        // fixHour wraps the signed gap into 0..24, so a time on the wrong side of base counts as a
        // gap near 24 hours and is moved to the limit as well.
        if (Double.isNaN(time) || fixHour(direction * (time - base)) > portion) {
            return base + direction * portion;
        }
        return time;
    }

    /**
     * The share of the night that may pass between sunset and Isha, or Fajr and sunrise.
     */
    private double nightPortion(double angle) {
        if (adjustHighLats == 1) {
            return 1.0 / 2;
        } else if (adjustHighLats == 2) {
            return 1.0 / 7;
        }
        // Rule 3 and any other code use angle / 60, so 18 degrees gives 0.3 of the night.
        return angle / 60;
    }

    /**
     * {declination in degrees, equation of time in hours} at a Julian date.
     */
    private static double[] sunPosition(double jd) {
        // d counts days from the J2000.0 epoch; g is the mean anomaly, q the mean longitude, l the
        // ecliptic longitude and e the obliquity, in degrees before conversion.
        double d = jd - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double declination = Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l)));
        // The equation of time is the mean longitude in hours minus the right ascension in hours,
        // each wrapped into 0..24 on its own.
        return new double[]{declination, fixHour(q / 15) - fixHour(rightAscension)};
    }

    private static double julianDate(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before, and b is the
        // Gregorian correction. Example: 20 March 2024 gives a = 20 and b = -13, so 2461785 + 122
        // + 20 - 13 - 1524.5 = 2460389.5, the start of that day in UT.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static double fixHour(double hours) {
        // Flooring keeps negative values in 0..24: -1.5 becomes 22.5.
        return hours - 24 * Math.floor(hours / 24);
    }

    private String format(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        if (timeFormat == PrayConfigrator.Floating) {
            // Unrounded decimal hours, for example 18.23 for 18:13.8.
            return String.valueOf(fixHour(time));
        }
        // Rounded to the nearest minute.
        time = fixHour(time + 0.5 / 60);
        // The half minute added above makes truncation round: 18.2299 hours is 18:13.79, plus 0.5
        // minutes gives 18:14.29, printed as 18:14.
        int hours = (int) time;
        int minutes = (int) ((time - hours) * 60);
        if (timeFormat == PrayConfigrator.Time24) {
            return String.format(Locale.US, "%02d:%02d", hours, minutes);
        }
        String suffix = timeFormat == PrayConfigrator.Time12 ? (hours >= 12 ? " pm" : " am") : "";
        // (hours + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 18 to 6.
        return String.format(Locale.US, "%d:%02d", (hours + 11) % 12 + 1, minutes) + suffix;
    }
}
