package com.SyveNex.moicramdan.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Calendar;

/**
 * Re-arms the daily midnight alarm after boot, because alarms do not survive a restart.
 */
public class BootupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PutMidNightAlarm(context);

    }

    private void PutMidNightAlarm(Context context) {
        //every 24 hours, starting from yesterday's midnight

        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0); // set hours to 00:00:00.000...
        cal.set(Calendar.MILLISECOND, 0);

        AlarmManager am = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
        Intent alarmIntent = new Intent(context, MidNightReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the repeating
        // alarm is set only once. Request code -1 must match in both calls.
        PendingIntent pi = PendingIntent.getBroadcast(context, -1, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        if (pi == null) {
            pi = PendingIntent.getBroadcast(context, -1, alarmIntent, 0);
            // The first trigger is yesterday's midnight, already past, so it fires at once. After
            // that each run of MidNightReceiver moves it to the next local midnight.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis() - DateUtils.DAY_IN_MILLIS,
                    DateUtils.DAY_IN_MILLIS, pi);
            Log.e("Alarm setted", "yes");
        }
    }
}
