/*
 * Drives the app's broadcast receivers end to end under Robolectric. A boot broadcast arms a daily
 * midnight alarm, and firing that alarm schedules the day's adhan and hadith alarms. Firing those
 * in turn posts notifications and opens the adhan or hadith screens. Scheduled alarms are read
 * back from the shadow AlarmManager and grouped by target receiver and trigger time, so each test
 * can pick an alarm by the exact millisecond value it expects. Broadcasts and pending intents are
 * delivered only when the main looper is idled, so every send is followed by an idle before any
 * assertion.
 */
package com.SyveNex.moicramdan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.data.DataProvider;
import com.SyveNex.moicramdan.receiver.AzanReceiver;
import com.SyveNex.moicramdan.receiver.HadesReceiver;
import com.SyveNex.moicramdan.receiver.MidNightReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreTimeZone() {
        // Passing null makes the JVM derive the default zone again, so a zone changed during one
        // test does not leak into the next test's Calendar arithmetic.
        TimeZone.setDefault(null);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Without this idle the broadcast stays queued and no receiver has run, so alarms() would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only alarms whose saved intent targets the given receiver class, keyed by trigger
     * time. Two such alarms at the same millisecond collapse to the later one in list order, so
     * callers can only tell distinct times apart.
     */
    private static Map<Long, Intent> alarmsFor(List<ScheduledAlarm> alarms, Class<?> receiver) {
        Map<Long, Intent> byTime = new HashMap<>();
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName())) {
                byTime.put(alarm.triggerAtTime, intent);
            }
        }
        return byTime;
    }

    /**
     * Boots, fires the midnight alarm that boot set, and returns the adhan alarms by time.
     */
    private Map<Long, Intent> fireMidnight() throws Exception {
        boot();
        // Index 0 is taken as the midnight alarm because boot leaves exactly one alarm, as the
        // first test checks. Sending its operation runs MidNightReceiver once the looper idles.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return alarmsFor(alarms(), AzanReceiver.class);
    }

    @Test
    public void bootArmsTheRepeatingMidnightAlarmOnce() {
        boot();
        assertEquals(1, alarms().size());
        ScheduledAlarm midnight = alarms().get(0);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 60 * 60 * 1000L, midnight.interval);
        // The first trigger is before the current time, so the alarm is due as soon as it is armed
        // rather than a day later.
        assertTrue(midnight.triggerAtTime < System.currentTimeMillis());
        assertEquals(MidNightReceiver.class.getName(),
                shadowOf(midnight.operation).getSavedIntent().getComponent().getClassName());
        // A second boot must leave the very same alarm object in place, neither adding another nor
        // replacing it, so repeated boots never stack midnight alarms.
        boot();
        assertEquals(1, alarms().size());
        assertSame(midnight, alarms().get(0));
    }

    @Test
    public void midnightSetsTodaysAdhanAlarmsAndAHadithAnHourAfterEachTime() throws Exception {
        long[] times = EarlyMorning.todaysTimes(app, EarlyMorning.set(app));
        Map<Long, Intent> adhan = fireMidnight();

        String[] names = {"الفجر", "الظهر", "العصر", "المغرب", "العشاء"};
        // These are positions in times, aligned with PrayTime.getTimeNames(), that get an adhan
        // alarm; the other positions get none, which is why exactly five are expected. names[i] is
        // the Arabic label expected for prayers[i].
        int[] prayers = {0, 2, 3, 5, 6};
        assertEquals(5, adhan.size());
        for (int i = 0; i < prayers.length; i++) {
            Intent intent = adhan.get(times[prayers[i]]);
            assertEquals(names[i], intent.getStringExtra("azanName"));
            assertEquals(new PrayTime().getTimeNames().get(prayers[i]),
                    intent.getStringExtra("azanEnglishName"));
            // Matches a 12-hour label with a lower-case suffix, such as "5:07 am" or "12:03 pm".
            assertTrue(intent.getStringExtra("azanTime").matches("\\d{1,2}:\\d\\d [ap]m"));
        }
        Map<Long, Intent> ahades = alarmsFor(alarms(), HadesReceiver.class);
        ArrayList<String> seeded = new ArrayList<>();
        for (DataProvider.Hades hades : new DataProvider(app).getAhades()) {
            seeded.add(hades.hades);
        }
        // Every entry of times, including those without an adhan, must have a hadith alarm exactly
        // 3,600,000 ms (one hour) later whose text is one of the seeded hadiths.
        for (long time : times) {
            assertTrue(seeded.contains(ahades.get(time + 60 * 60 * 1000).getStringExtra("hades")));
        }
        Calendar tomorrow = Calendar.getInstance();
        // Day + 1 relies on lenient Calendar rollover, so on the last day of a month this still
        // lands on the 1st of the next month at 00:00:00.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE) + 1, 0, 0, 0);
        // set(y, m, d, h, min, s) keeps the current milliseconds, so they are zeroed to match the
        // alarm's exact trigger value.
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertTrue(alarmsFor(alarms(), MidNightReceiver.class).containsKey(tomorrow.getTimeInMillis()));
    }

    @Test
    public void fajrAlarmNotifiesAndOpensTheAdhanScreenPlayingFajr() throws Exception {
        long[] times = EarlyMorning.todaysTimes(app, EarlyMorning.set(app));
        Intent fajr = fireMidnight().get(times[0]);
        // Sends every alarm due at the Fajr time, which fires its adhan alarm. The hadith alarm is
        // an hour later and is not sent.
        for (ScheduledAlarm alarm : alarms()) {
            if (alarm.triggerAtTime == times[0]) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AzanActivity.class.getName(), started.getComponent().getClassName());
        // Turns file-descriptor sources into keys built from the offset. This lets the data source
        // the activity set be compared by value with one built from the same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Gives every source a 1000 ms duration with no preparation delay, so the shadow player
        // has media info and can be prepared and started during setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AzanActivity> controller = Robolectric.buildActivity(AzanActivity.class, started).setup();
        AzanActivity activity = controller.get();
        assertEquals("الفجر", ((TextView) activity.findViewById(R.id.azanName)).getText().toString());
        assertEquals(fajr.getStringExtra("azanTime"), ((TextView) activity.findViewById(R.id.azanTime)).getText().toString());
        AssetFileDescriptor fajrMp3 = app.getAssets().openFd("fajr.mp3");
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        assertEquals(DataSource.toDataSource(fajrMp3.getFileDescriptor(), fajrMp3.getStartOffset(), fajrMp3.getLength()),
                player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        fajrMp3.close();
        controller.destroy();
        // Destroying the activity must leave the player in END, showing it is released together
        // with the screen.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void adhanForOtherPrayersPlaysAzanAndSoundOffOnlyNotifies() {
        Intent dhuhr = new Intent(app, AzanReceiver.class).putExtra("azanName", "الظهر")
                .putExtra("azanTime", "12:03 pm").putExtra("azanEnglishName", "Dhuhr");
        new AzanReceiver().onReceive(app, dhuhr);
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // activities started after this point.
        assertEquals("azan.mp3", shadowOf(app).getNextStartedActivity().getStringExtra("azanFile"));
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());

        // commit rather than apply, so the value is written before the receiver reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AzanSound", false).commit();
        new AzanReceiver().onReceive(app, dhuhr.putExtra("azanTime", "12:04 pm"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The count rises to 2, so the sound-off notification is posted alongside the first one,
        // not in place of it.
        assertEquals(2, shadowOf(notificationManager).getAllNotifications().size());
    }

    @Test
    public void hadithNotificationOpensTheHadithScreenWhichClearsItAndGoesBackToMain() throws Exception {
        String hades = new DataProvider(app).getAhades().get(0).hades;
        app.sendBroadcast(new Intent(app, HadesReceiver.class).putExtra("hades", hades));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(hades, shadowOf(notifications.get(0)).getContentText().toString());

        // Sending the content intent starts the activity it wraps, just as a tap would.
        notifications.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HadesActivity.class.getName(), opened.getComponent().getClassName());
        HadesActivity activity = Robolectric.buildActivity(HadesActivity.class, opened).setup().get();
        assertEquals(hades, ((TextView) activity.findViewById(R.id.hades)).getText().toString());
        // Opening the hadith screen by itself must remove the hadith notification.
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ahadesNotification", false).commit();
        // With the hadith notification preference off, the receiver must post nothing.
        new HadesReceiver().onReceive(app, opened);
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }
}
