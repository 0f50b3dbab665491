/*
 * Schedules and cancels reading-reminder alarms from a background intent service, chosen by the
 * "operation" extra. Scheduling reads the reading plan from default shared preferences, computes
 * each day's prayer times for the configured location, and sets one wake-up broadcast per
 * qualifying prayer time, saving every request code in the "alarms" string set. Deletion reads
 * that set back to find and cancel the matching pending broadcasts, so it relies on the IDs stored
 * by the last scheduling run.
 */
package com.SyveNex.moicramdan.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.SyveNex.moicramdan.main.Operation;
import com.SyveNex.moicramdan.main.PrayConfigrator;
import com.SyveNex.moicramdan.main.PrayTime;
import com.SyveNex.moicramdan.receiver.KhatmQuranReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class KhatmQuranService extends IntentService {

    public  KhatmQuranService(){

        super("KhatmQuranService");

    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        if (intent != null) {

            // Any code other than an Operation is only logged.
            int op = intent.getIntExtra("operation", -1);

            if(op == Operation.ADD_NOTIFICATION){

                scheduleKhatmQuranAlarms();

            }else if (op == Operation.DELETE_NOTIFICATION) {

                deleteKhatmQuranAlarms();
                
            } else {
                Log.e("Code operation error ", "Error in starting service");

            }
        }else {
            Log.e("Error ", "Error in starting service");
        }

    }


    /**
     * Walks numberOfDays days from today's midnight; each alarm carries the current page and then
     * advances it by PagePerDay. For example, pageNumber 600 and PagePerDay 5 give page 600 on the
     * first alarm, then (599 + 5) % 604 = 0, so the next alarm shows page 1.
     */
    public void scheduleKhatmQuranAlarms()
    {

        int numberOfDays = PreferenceManager.getDefaultSharedPreferences(this).getInt("numberOfDays",0);
        int PagePerDay = PreferenceManager.getDefaultSharedPreferences(this).getInt("PagePerDay",0);
        int pageNumber = PreferenceManager.getDefaultSharedPreferences(this).getInt("pageNumber",0);
        // Zero-based page so the modulo by 604 wraps back to page 1 rather than to 0.
        int curPage = pageNumber - 1;
        double latitude = PrayConfigrator.getLatitude(this);
        double longitude = PrayConfigrator.getLongitude(this);
        // Offset in hours at the current instant, e.g. 10800000 ms gives 3.0; the same offset is
        // used for every scheduled day.
        double timezone = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / (1000.0 * 60 * 60);
        PrayTime prayers = PrayConfigrator.getConfiguredPrayInstance(this, PrayConfigrator.Time24);
        Calendar cal = Calendar.getInstance();
        // Midnight of today, so adding a prayer's hours and minutes gives its absolute time.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        AlarmManager am = (AlarmManager) getSystemService(this.ALARM_SERVICE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Set<String> alarmsID = new HashSet<>();
        int ID = 0;

        for(int i = 0; i < numberOfDays; i++){

            ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);

            for(int x = 0; x< prayerTimes.size(); x++ ){               // skip indexes 1 and 4 (sunrise and sunset)

                if(x != 1 && x != 4){

                    // Expects "HH:mm" text from the 24-hour configuration, e.g. "05:12" gives h
                    // "05" and m "12".
                    String h = prayerTimes.get(x).substring(0, 2);
                    String m = prayerTimes.get(x).substring(3, 5);
                    long hours = Integer.parseInt(h) * 60 * 60 * 1000;
                    long minuts = Integer.parseInt(m) * 60 * 1000;

                    // The extra 10 * 60 * 1000 * 3 is 1,800,000 ms, so a 05:12 prayer yields an
                    // alarm at 05:42.
                    Long timeInterval = cal.getTimeInMillis() + hours + minuts + (10 * 60 * 1000 * 3);

                    Calendar now = Calendar.getInstance();

                    // Times already passed are skipped without using an ID or advancing the page.
                    if(timeInterval >= now.getTimeInMillis()){
                        Intent alarmIntent = new Intent(this, KhatmQuranReceiver.class);
                        alarmIntent.putExtra("curPageNumber",curPage + 1);
                        alarmIntent.putExtra("DayNumber",i + 1);
                        alarmIntent.putExtra("pendingIntentID",ID);
                        // The request code ID keeps each day's pending broadcasts distinct;
                        // deletion looks them up by the same code.
                        PendingIntent pi = PendingIntent.getBroadcast(this, ID, alarmIntent, 0);
                        am.set(AlarmManager.RTC_WAKEUP, timeInterval, pi);
                        alarmsID.add(Integer.toString(ID));
                        ID++;
                        curPage += PagePerDay;
                        curPage %= 604;
                    }
                }

            }
            prayerTimes.clear();
            cal.add(Calendar.DATE,1);
        }

        // Replaces any stored set with this run's IDs only, which is empty when nothing was
        // scheduled.
        editor.putStringSet("alarms", alarmsID);
        editor.commit();

    }


    public void deleteKhatmQuranAlarms()
    {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("khatmQuranReminderOpend", true);
        Set<String> defValues = new HashSet<>();
        defValues.add("0");
        // With no stored set, the default makes the loop still try request code 0.
        Set<String> alarmsID = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("alarms",defValues);
        // The stored set is removed before cancelling, so a second call finds only the default.
        editor.remove("alarms");
        editor.commit();
        int m = 0;
        if(alarmsID != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            for(String id : alarmsID){
                Integer ID = Integer.parseInt(id);
                Intent intent = new Intent(this, KhatmQuranReceiver.class);
                // FLAG_NO_CREATE returns null when no matching broadcast exists; extras are not
                // compared, so this plain intent matches the scheduled one.
                PendingIntent pi = PendingIntent.getBroadcast(this,ID, intent, PendingIntent.FLAG_NO_CREATE);
                if (pi != null) {
                    Log.e("ID inside ", Integer.toString(ID));
                    alarmManager.cancel(pi);
                    pi.cancel();
                    m++;
                }
            }
            Log.e("alarm ", Integer.toString(m));
            alarmsID.clear();
        }

    }





}
