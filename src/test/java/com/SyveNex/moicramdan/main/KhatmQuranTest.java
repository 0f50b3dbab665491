/*
 * Drives KhatmQuranFragment through MainActivity's menu: it sets the three number pickers, clicks
 * save or del, then runs the started KhatmQuranService by hand. The results are checked in the
 * default preferences, the alarms aimed at KhatmQuranReceiver and the posted notifications.
 * EarlyMorning keeps today's prayer times ahead of the clock so that every reading alarm is
 * scheduled.
 */
package com.SyveNex.moicramdan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.receiver.KhatmQuranReceiver;
import com.SyveNex.moicramdan.service.KhatmQuranService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class KhatmQuranTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreTimeZone() {
        // EarlyMorning.set changes the default zone for the whole process, so each test ends by
        // restoring the system zone.
        TimeZone.setDefault(null);
    }

    private MainActivity openKhatmQuran() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.menu)).performItemClick(null, 2, 2);
        // Menu position 2 commits KhatmQuranFragment asynchronously; idling the main looper
        // creates its views before the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the service that the last click started, as Android would.
     */
    private void runStartedService() {
        // getNextStartedService takes the intent off the queue, so a later call returns null
        // unless something else was started.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(KhatmQuranService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(KhatmQuranService.class, intent).create().startCommand(0, 1);
        // Idling every looper lets work queued by the service finish before the assertions.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    private List<ScheduledAlarm> readingAlarms() {
        List<ScheduledAlarm> reading = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Filtering by target component leaves out MainActivity's midnight alarm.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(KhatmQuranReceiver.class.getName())) {
                reading.add(alarm);
            }
        }
        // Sorted by trigger time, so index 0 is the earliest reading alarm.
        Collections.sort(reading);
        return reading;
    }

    @Test
    public void saveSetsReadingAlarmsAfterEachPrayerAndDeleteCancelsThem() throws Exception {
        // set runs before the activity opens, so the fragment and service see the same zone and
        // longitude as this Fajr.
        long fajr = EarlyMorning.todaysTimes(app, EarlyMorning.set(app))[0];
        MainActivity activity = openKhatmQuran();
        ((NumberPicker) activity.findViewById(R.id.NumberPicker1)).setValue(590);
        ((NumberPicker) activity.findViewById(R.id.NumberPicker2)).setValue(2);
        ((NumberPicker) activity.findViewById(R.id.NumberPicker3)).setValue(10);
        View save = activity.findViewById(R.id.save);
        View del = activity.findViewById(R.id.del);
        save.performClick();
        // (2 * 604 - 589) pages over 10 days and 5 prayers, rounded up so that none are left over.
        assertEquals(13, preferences.getInt("PagePerDay", 0));
        assertEquals(590, preferences.getInt("pageNumber", 0));
        assertFalse(preferences.getBoolean("khatmQuranReminderOpend", true));
        assertEquals(View.GONE, save.getVisibility());
        assertEquals(View.VISIBLE, del.getVisibility());
        runStartedService();

        List<ScheduledAlarm> alarms = readingAlarms();
        // Ten days times five prayers gives one alarm after each prayer, and each alarm's key is
        // kept in the "alarms" set.
        assertEquals(10 * 5, alarms.size());
        assertEquals(50, preferences.getStringSet("alarms", null).size());
        // The first alarm fires 30 minutes after today's Fajr.
        assertEquals(fajr + 30 * 60000, alarms.get(0).triggerAtTime);
        // Pages advance by 13 and wrap past 604: 590, then 603, then 616 - 604 = 12.
        int[] pages = {590, 603, 12};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], shadowOf(alarms.get(i).operation).getSavedIntent().getIntExtra("curPageNumber", 0));
        }
        // Index 5 is the first alarm of the second day.
        assertEquals(2, shadowOf(alarms.get(5).operation).getSavedIntent().getIntExtra("DayNumber", 0));

        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("يجبب عليك قراءه 13\nصفحه رقم 590\n اليوم رقم 1",
                shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)).getContentText().toString());
        // The test expects the alarm that fired to leave the schedule.
        assertEquals(49, readingAlarms().size());

        // With "khatmQuran" off, the next firing posts no notification but still drops its alarm.
        preferences.edit().putBoolean("khatmQuran", false).commit();
        readingAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        assertEquals(48, readingAlarms().size());

        // del shows save again, and its service run cancels every remaining reading alarm and
        // marks the reminder free for a new plan.
        del.performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        runStartedService();
        assertEquals(0, readingAlarms().size());
        assertTrue(preferences.getBoolean("khatmQuranReminderOpend", false));
    }

    @Test
    public void saveIsRefusedWhenTheReminderIsOffOrAlreadyActive() {
        // With "khatmQuran" off, save only shows a toast, writes no reminder flag and starts no
        // service.
        preferences.edit().putBoolean("khatmQuran", false).commit();
        openKhatmQuran().findViewById(R.id.save).performClick();
        assertEquals("يجب ان تقوم بقتح خاصيه التذكير بالورد اليومى من خانه الظبط", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.contains("khatmQuranReminderOpend"));
        assertNull(shadowOf(app).getNextStartedService());

        // A stored false flag means an active plan: save starts hidden, and a forced click only
        // shows the other toast.
        preferences.edit().putBoolean("khatmQuran", true).putBoolean("khatmQuranReminderOpend", false).commit();
        MainActivity activity = openKhatmQuran();
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();
        assertEquals("لقد وجد التطبيق تذكير سابق يجب ان تزيله اولا حتى تستطيع تسجيل ورد اخر", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
