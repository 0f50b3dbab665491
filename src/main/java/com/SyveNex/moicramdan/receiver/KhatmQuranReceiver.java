/*
 * Posts the daily reading reminder with the pages-per-day setting and the page and day numbers
 * carried by the alarm, then removes the alarm's PendingIntent by its request code. The reminder
 * appears only when khatmQuran is on, but the removal runs either way.
 */
package com.SyveNex.moicramdan.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.SyveNex.moicramdan.R;

public class KhatmQuranReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // PagePerDay is read with getInt, so it must be stored as an int; when it is unset the
        // reminder shows 0.
        int pagePerDay=PreferenceManager.getDefaultSharedPreferences(context).getInt("PagePerDay", 0);
        boolean sendNotification=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("khatmQuran", true);

        int curPageNumber=intent.getIntExtra("curPageNumber",0);
        int DayNumber=intent.getIntExtra("DayNumber",0);
        // pendingIntentID is both the notification id and the alarm's request code, and all three
        // extras fall back to 0.
        int ID=intent.getIntExtra("pendingIntentID",0);
        if(sendNotification)
        {
            Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setSound(uri)
                            .setContentTitle("الورد اليومى")
                            .setContentText("يجبب عليك قراءه " + pagePerDay + "\nصفحه رقم " +curPageNumber + "\n اليوم رقم " +DayNumber);
            Log.e("ID ", Integer.toString(ID));
            NotificationManager mNotificationManager =(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
            // Because the request code is reused as the notification id, a later reminder with the
            // same code replaces this one.
            mNotificationManager.notify(ID , mBuilder.build());

        }

        removePendingIntent(context,ID);

    }

    private void removePendingIntent(Context context,int id) {
        AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent(context,KhatmQuranReceiver.class);
        // With FLAG_NO_CREATE the call only looks up an existing PendingIntent for this receiver
        // and request code, ignoring extras, and returns null instead of creating one.
        PendingIntent pi= PendingIntent.getBroadcast(context, id , intent,PendingIntent.FLAG_NO_CREATE);
        if(pi!=null){
            Log.e("deleted ", Integer.toString(id));
            alarmManager.cancel(pi);
            // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups for this
            // code return null.
            pi.cancel();
        }

    }
}
