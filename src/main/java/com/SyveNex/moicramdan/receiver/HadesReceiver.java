/*
 * Posts a notification with the hades text carried by an alarm from MidNightReceiver, but only
 * when the ahadesNotification preference is on. Tapping the notification opens HadesActivity with
 * the same text and the notification's id.
 */
package com.SyveNex.moicramdan.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.main.HadesActivity;

public class HadesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean isHadesNotificationEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ahadesNotification", true);
        if (isHadesNotificationEnabled == true) {
            sendHadesNotification(context, intent);
        }
    }

    private void sendHadesNotification(Context context, Intent intent) {
        String hades = intent.getStringExtra("hades");
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setSound(uri)
                        .setContentTitle("حديث شريف")
                        .setContentText(hades);
        // The id is passed to HadesActivity so it can cancel this exact notification.
        int nId = (int) System.currentTimeMillis();

        Intent resultIntent = new Intent(context, HadesActivity.class);
        resultIntent.putExtra("hades", hades);
        resultIntent.putExtra("nId", nId);

        // PendingIntents are matched without comparing their extras. A fresh request code plus
        // FLAG_ONE_SHOT therefore stops each notification from reusing an earlier one's intent and
        // text.
        PendingIntent pi = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), resultIntent,
                PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(pi);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // The time-based id keeps earlier hades notifications on screen.
        mNotificationManager.notify(nId, mBuilder.build());
    }
}
