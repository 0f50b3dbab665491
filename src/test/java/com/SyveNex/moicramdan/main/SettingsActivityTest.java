/*
 * Checks that SettingsActivity shows each stored preference as its summary and reacts to toggling
 * the reading reminder. It also checks that values entered on the screen are what PrayConfigrator
 * and AzanReceiver later read. Each test builds a fresh activity. The second test compares
 * computed prayer times rather than raw strings, so it proves the values are parsed and applied,
 * not just stored.
 */
package com.SyveNex.moicramdan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.SyveNex.moicramdan.receiver.AzanReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("deprecation")
    public void showsEachValueAndWarnsWhenTheReadingReminderIsUnchecked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // These summaries are the values a fresh install starts with, so they move whenever the
        // preference defaults change.
        assertEquals("الهيئة المصرية العامة للمساحة", settings.findPreference("PrayTimeMethod").getSummary());
        assertEquals("الشافعي", settings.findPreference("JuristicMethod").getSummary());
        assertEquals("حسب الزاوية", settings.findPreference("HigherLatitudes").getSummary());
        assertEquals("30.0255789", settings.findPreference("latitude").getSummary());
        assertEquals("true", settings.findPreference("Isha").getSummary());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Idles first so the list view is populated before its first item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the khatmQuran checkbox, so the click flips it to false, as the next lines
        // check.
        settings.getListView().performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("khatmQuran", true));
        assertEquals("false", settings.findPreference("khatmQuran").getSummary());
        // Unchecking the reading reminder must raise a warning dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(MainActivity.class.getName(), settings.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void valuesSetOnTheScreenReachTheirReaders() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference("PrayTimeMethod")).setValue("4");
        ((ListPreference) settings.findPreference("JuristicMethod")).setValue("1");
        ((ListPreference) settings.findPreference("HigherLatitudes")).setValue("1");
        ((EditTextPreference) settings.findPreference("latitude")).setText("60.5");
        ((EditTextPreference) settings.findPreference("longitude")).setText("10.25");
        ((CheckBoxPreference) settings.findPreference(new PrayTime().getTimeNames().get(0))).setChecked(false);

        // A PrayTime configured directly with the same values is the reference. Comparing whole
        // prayer-time lists proves each setting was parsed and applied by PrayConfigrator, not
        // merely saved.
        PrayTime expected = new PrayTime();
        expected.setTimeFormat(PrayConfigrator.Floating);
        expected.setCalcMethod(4);
        expected.setAsrJuristic(1);
        expected.setAdjustHighLats(1);
        Calendar today = Calendar.getInstance();
        // The trailing argument is the same on both sides, so only the settings can make the lists
        // differ.
        assertEquals(expected.getPrayerTimes(today, 60.5, 10.25, 1),
                PrayConfigrator.getConfiguredPrayInstance(app, PrayConfigrator.Floating).getPrayerTimes(
                        today, PrayConfigrator.getLatitude(app), PrayConfigrator.getLongitude(app), 1));

        // The checkbox keyed by time name 0 was unchecked above, so the receiver must neither open
        // the adhan screen nor post a notification for Fajr. onReceive is called directly, so the
        // intent needs no component.
        new AzanReceiver().onReceive(app, new Intent().putExtra("azanName", "الفجر").putExtra("azanEnglishName", "Fajr"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
