/*
 * Handles a prayer alarm set by MidNightReceiver. If that prayer's own preference, keyed by its
 * English name, is on, it posts a notification and, when AzanSound is also on, opens AzanActivity
 * with the chosen audio file.
 */
package com.SyveNex.moicramdan.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.main.AzanActivity;

public class AzanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String[] avalibleAzan = new String[]{"azan.mp3", "fajr.mp3"};


        String azanName = intent.getStringExtra("azanName");
        String azanTime = intent.getStringExtra("azanTime");
        String azanEnglishName = intent.getStringExtra("azanEnglishName");

        // Only the name equal to the first entry of MidNightReceiver's ArabicPrayName gets
        // fajr.mp3, and every other prayer gets azan.mp3. A missing azanName extra would throw
        // here.
        String azanFile = azanName.equals("الفجر") ? avalibleAzan[1] : avalibleAzan[0];
        boolean isAzanSoundOpend = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AzanSound", true);
        // The key is the prayer's name from PrayTime.getTimeNames, so each prayer has its own
        // toggle, which defaults to on.
        boolean isAzanNotificationOpend = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(azanEnglishName, true);

        if (isAzanNotificationOpend == true) {
            sendNotification(context, azanName);

            // Sound depends on the notification: when the prayer's toggle is off, nothing plays
            // even if AzanSound is on.
            if (isAzanSoundOpend == true) {
                startAzanActivity(context, azanName, azanTime, azanFile);
            }
        }

    }

    private void startAzanActivity(Context context, String azanName, String azanTime, String azanFile) {
        Intent azanIntent = new Intent(context, AzanActivity.class);
        azanIntent.putExtra("azanFile", azanFile);
        azanIntent.putExtra("azanName", azanName);
        azanIntent.putExtra("azanTime", azanTime);
        // A receiver has no activity task, so NEW_TASK is needed to start one. CLEAR_TASK drops
        // any activities already in that task.
        azanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(azanIntent);
    }

    private void sendNotification(Context context, String azanName) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setSound(uri)
                        .setContentTitle("صلاة" + azanName)
                        .setContentText("حان الأن موعد صلاه  " + azanName);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // The current time in ms, cut to an int, serves as the id, so each new notification sits
        // beside earlier ones instead of replacing them.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }
}
