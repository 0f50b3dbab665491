/*
 * Plain JVM tests of PrayTime. They compare sunrise, noon and sunset at Greenwich on the 2024
 * equinox with known values, and check each format code. At Giza they check how methods order
 * Fajr, Isha and Maghrib, and how the two Asr rules move Asr. At Greenwich on the solstice they
 * check that each high-latitude rule replaces the missing Fajr and Isha with the expected share of
 * the night.
 */
package com.SyveNex.moicramdan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PrayTimeTest {

    private static final Calendar EQUINOX = new GregorianCalendar(2024, Calendar.MARCH, 20);
    private static final Calendar SOLSTICE = new GregorianCalendar(2024, Calendar.JUNE, 21);

    /**
     * Builds a fresh instance per call and zeroes all seven offsets through tune, so no state
     * carries between cases.
     */
    private static ArrayList<String> times(int format, int method, int asr, int highLats, Calendar date,
                                           double latitude, double longitude, double timeZone) {
        PrayTime prayTime = new PrayTime();
        prayTime.setTimeFormat(format);
        prayTime.setCalcMethod(method);
        prayTime.setAsrJuristic(asr);
        prayTime.setAdjustHighLats(highLats);
        prayTime.tune(new int[7]);
        return prayTime.getPrayerTimes(date, latitude, longitude, timeZone);
    }

    /**
     * Only meaningful for Floating output, which prints decimal hours.
     */
    private static double hours(ArrayList<String> times, int index) {
        return Double.parseDouble(times.get(index));
    }

    @Test
    public void sunAtGreenwichOnTheEquinoxAgreesWithAstronomy() {
        // Solar noon 12:07.4 (equation of time -7.4 min), sunrise 06:01.8 and sunset 18:13.8 UTC.
        ArrayList<String> times = times(PrayConfigrator.Floating, 3, 0, 3, EQUINOX, 51.4769, 0, 0);
        // Each time must fall within two minutes of the reference.
        double twoMinutes = 2 / 60.0;
        assertEquals(6 + 1.8 / 60, hours(times, 1), twoMinutes);
        assertEquals(12 + 7.4 / 60, hours(times, 2), twoMinutes);
        assertEquals(18 + 13.8 / 60, hours(times, 4), twoMinutes);
    }

    @Test
    public void formatsFollowPrayConfigratorCodes() {
        assertEquals("18:14", times(PrayConfigrator.Time24, 3, 0, 3, EQUINOX, 51.4769, 0, 0).get(4));
        assertEquals("06:02", times(PrayConfigrator.Time24, 3, 0, 3, EQUINOX, 51.4769, 0, 0).get(1));
        assertEquals("6:14 pm", times(PrayConfigrator.Time12, 3, 0, 3, EQUINOX, 51.4769, 0, 0).get(4));
        assertEquals("6:02 am", times(PrayConfigrator.Time12, 3, 0, 3, EQUINOX, 51.4769, 0, 0).get(1));
        assertEquals("6:14", times(PrayConfigrator.Time12NS, 3, 0, 3, EQUINOX, 51.4769, 0, 0).get(4));
        assertEquals(18.23, hours(times(PrayConfigrator.Floating, 3, 0, 3, EQUINOX, 51.4769, 0, 0), 4), 0.01);
        // A zone of -15 shifts 18:14 back to 3:14, and format wraps it into the day.
        assertEquals("03:14", times(PrayConfigrator.Time24, 3, 0, 3, EQUINOX, 51.4769, 0, -15).get(4));
    }

    @Test
    public void methodsAndAsrRulesMoveTheirTimes() {
        double giza = 30.0255789;
        double gizaLng = 31.1773614;
        ArrayList<ArrayList<String>> byMethod = new ArrayList<>();
        for (int method = 0; method < 8; method++) {
            byMethod.add(times(PrayConfigrator.Floating, method, 0, 3, EQUINOX, giza, gizaLng, 2));
        }
        // Fajr: Egypt 19.5 deg, before Makkah 18.5, MWL 18, Tehran 17.7, Jafari 16, ISNA 15.
        int[] fajrOrder = {5, 4, 3, 7, 0, 2};
        for (int i = 1; i < fajrOrder.length; i++) {
            assertTrue(hours(byMethod.get(fajrOrder[i - 1]), 0) < hours(byMethod.get(fajrOrder[i]), 0));
        }
        // Karachi and the Muslim World League share an 18-degree Fajr, so their Fajr times match
        // exactly.
        assertEquals(hours(byMethod.get(1), 0), hours(byMethod.get(3), 0), 1e-9);
        // The Custom row repeats the Muslim World League values, so all seven strings are equal.
        assertEquals(byMethod.get(3), byMethod.get(6));
        // Isha: ISNA 15 deg, before MWL 17, Egypt 17.5, Karachi 18; Makkah 90 minutes after Maghrib.
        int[] ishaOrder = {2, 3, 5, 1};
        for (int i = 1; i < ishaOrder.length; i++) {
            assertTrue(hours(byMethod.get(ishaOrder[i - 1]), 6) < hours(byMethod.get(ishaOrder[i]), 6));
        }
        // Umm al-Qura's Isha is Maghrib plus exactly 1.5 hours.
        assertEquals(hours(byMethod.get(4), 5) + 1.5, hours(byMethod.get(4), 6), 1e-9);
        // Maghrib is at sunset, except for Jafari (4 deg) and Tehran (4.5 deg) after it.
        assertEquals(hours(byMethod.get(5), 4), hours(byMethod.get(5), 5), 1e-9);
        // Umm al-Qura's Maghrib falls at sunset, which is earlier than Jafari's 4-degree angle,
        // and that is earlier than Tehran's 4.5 degrees.
        assertTrue(hours(byMethod.get(4), 5) < hours(byMethod.get(0), 5));
        assertTrue(hours(byMethod.get(0), 5) < hours(byMethod.get(7), 5));

        // Shadow length plus the noon shadow (Shafi'i), or twice the length (Hanafi).
        assertEquals("15:30", times(PrayConfigrator.Time24, 5, 0, 3, EQUINOX, giza, gizaLng, 2).get(3));
        // Factor 2 in asrAltitude lowers the Asr altitude, which moves Asr about an hour later.
        assertEquals("16:24", times(PrayConfigrator.Time24, 5, 1, 3, EQUINOX, giza, gizaLng, 2).get(3));
    }

    @Test
    public void highLatitudeRulesBoundFajrAndIsha() {
        // At 51.5 N on the solstice the sun never sinks 18 deg (Fajr) or 17 deg (Isha).
        ArrayList<String> none = times(PrayConfigrator.Floating, 3, 0, 0, SOLSTICE, 51.4769, 0, 1);
        // Rule 0 leaves the NaN from acos, which format prints as dashes.
        assertEquals("-----", none.get(0));
        assertEquals("-----", none.get(6));
        // Sunrise plus 24 minus sunset is the same night length that fixHour(sunrise - sunset)
        // gives in getPrayerTimes.
        double night = hours(none, 1) + 24 - hours(none, 4);
        double[] portions = {1.0 / 2, 1.0 / 7, 18 / 60.0};
        double[] ishaPortions = {1.0 / 2, 1.0 / 7, 17 / 60.0};
        // Rules 1, 2 and 3 use half, a seventh and angle / 60 of the night; Fajr uses 18 degrees
        // and Isha 17.
        for (int rule = 1; rule <= 3; rule++) {
            ArrayList<String> bounded = times(PrayConfigrator.Floating, 3, 0, rule, SOLSTICE, 51.4769, 0, 1);
            assertEquals(hours(none, 1) - portions[rule - 1] * night, hours(bounded, 0), 1e-6);
            // The sum can pass 24 while format wraps it, so the expected value is taken modulo 24.
            assertEquals((hours(none, 4) + ishaPortions[rule - 1] * night) % 24, hours(bounded, 6), 1e-6);
        }
    }
}
