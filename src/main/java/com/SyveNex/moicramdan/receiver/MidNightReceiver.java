/*
 * Runs at local midnight, first through BootupReceiver's alarm, and schedules that day's one-shot
 * alarms. It sets one AzanReceiver alarm at each prayer time left after two entries are dropped,
 * and one HadesReceiver alarm an hour after every computed time, each carrying a randomly chosen
 * hades. Both methods rebuild today's midnight, compute times from the stored location, method
 * settings and current UTC offset, and skip times already past. Finally, it moves its own
 * repeating alarm to the next midnight.
 */
package com.SyveNex.moicramdan.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import com.SyveNex.moicramdan.data.DataProvider;
import com.SyveNex.moicramdan.main.PrayConfigrator;
import com.SyveNex.moicramdan.main.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MidNightReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleTodayPrayTimeAlarms(context);
        scheduleTodayAhadesAlarms(context);
        // A fixed 24 hours drifts off local midnight when daylight saving starts or ends, so each
        // run moves the repeating alarm that BootupReceiver set to the next local midnight.
        Calendar nextMidNight = Calendar.getInstance();
        // DATE + 1 relies on the lenient Calendar rolling over, so Jan 31 becomes Feb 1 and Dec 31
        // becomes Jan 1 of the next year.
        nextMidNight.set(nextMidNight.get(Calendar.YEAR), nextMidNight.get(Calendar.MONTH), nextMidNight.get(Calendar.DATE) + 1, 0, 0, 0);
        nextMidNight.set(Calendar.MILLISECOND, 0);
        AlarmManager am = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
        // This uses the same receiver and request code -1 as BootupReceiver's PendingIntent, so it
        // replaces that alarm instead of adding a second one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, nextMidNight.getTimeInMillis(), DateUtils.DAY_IN_MILLIS,
                PendingIntent.getBroadcast(context, -1, new Intent(context, MidNightReceiver.class), 0));
    }

    void scheduleTodayPrayTimeAlarms(Context context){
        Calendar midNightCalender = Calendar.getInstance();
        midNightCalender.set(midNightCalender.get(Calendar.YEAR), midNightCalender.get(Calendar.MONTH), midNightCalender.get(Calendar.DATE), 0, 0, 0); // set hours to 00:00:00.000...
        midNightCalender.set(Calendar.MILLISECOND, 0);
        Date now = new Date();
        // cal holds the current instant and selects the date whose prayer times are computed.
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        double latitude = PrayConfigrator.getLatitude(context);
        double longitude = PrayConfigrator.getLongitude(context);
        // Offset in hours at the current instant, daylight saving included. An offset of
        // 19,800,000 ms gives 5.5.
        double timezone = Calendar.getInstance().getTimeZone()
                .getOffset(Calendar.getInstance().getTimeInMillis()) / (1000.0 * 60 * 60);
        // There are two calculators: the 24-hour strings are parsed into trigger times, and the
        // 12-hour strings go only into the notification text.
        PrayTime prayers = PrayConfigrator.getConfiguredPrayInstance(context, PrayConfigrator.Time24);
        PrayTime prayer12Hours = PrayConfigrator.getConfiguredPrayInstance(context, PrayConfigrator.Time12);
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        ArrayList<String> prayerNames = prayers.getTimeNames();
        ArrayList<String> prayerTimes12Hours = prayer12Hours.getPrayerTimes(cal, latitude, longitude, timezone);

        AlarmManager am = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

        // The second removal works on the already shortened list, so together the two calls drop
        // original positions 1 and 4. All three lists must stay in step. The loop then indexes
        // ArabicPrayName by the same position, so at most five entries may remain.
        prayerTimes.remove(1);
        prayerTimes.remove(3);
        prayerTimes12Hours.remove(1);
        prayerTimes12Hours.remove(3);
        prayerNames.remove(1);
        prayerNames.remove(3);

        String[] ArabicPrayName={"الفجر","الظهر","العصر","المغرب","العشاء"};

        for(int i =0 ;i < prayerTimes.size() ;i++){
            // Requires zero-padded HH:MM from the 24-hour format; "04:37" gives 4 h and 37 min,
            // which is 16,620,000 ms after midnight.
            String h=prayerTimes.get(i).substring(0,2);
            String m=prayerTimes.get(i).substring(3,5);
            long hours=Integer.parseInt(h)*60*60*1000;
            long minuts=Integer.parseInt(m)*60*1000;

            long alarmTime=midNightCalender.getTimeInMillis()+hours+minuts;

            // Times that have already passed are skipped, for example when BootupReceiver's first
            // trigger fires late in the day.
            if(alarmTime>=Calendar.getInstance().getTimeInMillis()) {
                Intent alarmIntent = new Intent(context, AzanReceiver.class);
                alarmIntent.putExtra("azanName", ArabicPrayName[i]);
                alarmIntent.putExtra("azanTime", prayerTimes12Hours.get(i));
                alarmIntent.putExtra("azanEnglishName", prayerNames.get(i));

                // The request code is the trigger time cut to an int, which gives each prayer its
                // own PendingIntent, so the FLAG_ONE_SHOT alarms do not overwrite each other.
                PendingIntent pi = PendingIntent.getBroadcast(context, (int)alarmTime, alarmIntent,
                        PendingIntent.FLAG_ONE_SHOT);

                // From KitKat on, set may be deferred and batched by the system, so setExact is
                // used to keep the call on time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pi);
                }
                else{
                    am.set(AlarmManager.RTC_WAKEUP, alarmTime , pi);
                }


            }
        }
    }

    void scheduleTodayAhadesAlarms(Context context){
        Calendar midNightCalender = Calendar.getInstance();
        midNightCalender.set(midNightCalender.get(Calendar.YEAR), midNightCalender.get(Calendar.MONTH), midNightCalender.get(Calendar.DATE), 0, 0, 0); // set hours to 00:00:00.000...
        midNightCalender.set(Calendar.MILLISECOND, 0);
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        double latitude = PrayConfigrator.getLatitude(context);
        double longitude = PrayConfigrator.getLongitude(context);
        double timezone = Calendar.getInstance().getTimeZone()
                .getOffset(Calendar.getInstance().getTimeInMillis()) / (1000.0 * 60 * 60);
        PrayTime prayers = PrayConfigrator.getConfiguredPrayInstance(context, PrayConfigrator.Time24);

        // Unlike the prayer alarms, no entries are removed here, so a hades alarm follows every
        // computed time.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);

        AlarmManager am = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

        for(int i =0 ;i < prayerTimes.size() ;i++){
            String h=prayerTimes.get(i).substring(0,2);
            String m=prayerTimes.get(i).substring(3,5);
            long hours=Integer.parseInt(h)*60*60*1000;
            long minuts=Integer.parseInt(m)*60*1000;

            // one hour after each time
            long alarmTime=midNightCalender.getTimeInMillis()+hours+minuts + 60*60*1000;

            if(alarmTime>=Calendar.getInstance().getTimeInMillis()) {

                DataProvider dataProvider=new DataProvider(context);
                ArrayList<DataProvider.Hades> ahades=dataProvider.getAhades();
                // Math.random()*1000 gives 0 to 999, taken modulo the list size; for example, 523
                // with 7 entries picks index 5. An empty list makes the modulo throw
                // ArithmeticException.
                int RandomIndex=(((int)(Math.random()*1000))%ahades.size());

                Intent alarmIntent = new Intent(context, HadesReceiver.class);
                alarmIntent.putExtra("hades", ahades.get(RandomIndex).hades);
                PendingIntent pi = PendingIntent.getBroadcast(context, (int)alarmTime, alarmIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                // This uses plain set, so on KitKat and later the system may deliver the reminder
                // late.
                am.set(AlarmManager.RTC_WAKEUP, alarmTime , pi);

            }
        }
    }


}
