package com.SyveNex.moicramdan.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.main.Operation;
import com.SyveNex.moicramdan.service.KhatmQuranService;

/**
 * Sets up a single daily Quran reading reminder from a start page, a number of full completions
 * and a number of days. Only one reminder can be active at a time.
 */
public class KhatmQuranFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_khatm_quran, container, false);
        final NumberPicker pageNumberPicker = (NumberPicker)rootView.findViewById(R.id.NumberPicker1);
        // Pages run from 1 to 604. The same 604 is used in the pages-per-day calculation.
        pageNumberPicker.setMaxValue(604);
        pageNumberPicker.setMinValue(1);
        final NumberPicker numberOfTimes = (NumberPicker)rootView.findViewById(R.id.NumberPicker2);
        numberOfTimes.setMaxValue(6);
        numberOfTimes.setMinValue(1);
        final NumberPicker numberOfDays = (NumberPicker)rootView.findViewById(R.id.NumberPicker3);
        numberOfDays.setMaxValue(120);
        numberOfDays.setMinValue(5);
        final Button save = (Button)rootView.findViewById(R.id.save);
        final Button del = (Button)rootView.findViewById(R.id.del);
        // Delete starts hidden. "khatmQuranReminderOpend" == false means a reminder is active;
        // true, the default when unset, means none is. An active reminder swaps Save for Delete.
        del.setVisibility(View.GONE);
        // get if khatm Quran notification is opened , so if it opend we not allow the user to apply a new notification
        boolean khatmQuranReminderClosed =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).
                        getBoolean("khatmQuranReminderOpend",true);
        //there is previous reminders opend so , it's not allowed to add new one
        if(khatmQuranReminderClosed == false)
        {
            save.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
        }
        del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteKhatmQuranNotification(save, del);
            }
        });
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addNewKhatmQuranNotification(pageNumberPicker, numberOfTimes, numberOfDays, save, del);

            }
        });


    return rootView;

    }

    /**
     * Saves only when the "khatmQuran" setting is on (true if unset) and no reminder is active.
     * Otherwise it shows a toast and changes nothing.
     */
    private void addNewKhatmQuranNotification(NumberPicker pageNumber, NumberPicker numberOfTimes, NumberPicker days, Button save, Button del)
    {
        //if our khatmquran is not enabled yet, we can't go on
        boolean iskhatmQuranEnabled =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).
                        getBoolean("khatmQuran",true);

        // get if khatm Quran notification is opened , so if it opend we not allow the user to apply a new notification
        boolean khatmQuranReminderClosed =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).
                        getBoolean("khatmQuranReminderOpend",true);
        //if our khatmquran is not enabled yet, we can't go on

        if(iskhatmQuranEnabled!= true)
        Toast.makeText(getActivity(), "يجب ان تقوم بقتح خاصيه التذكير بالورد اليومى من خانه الظبط", Toast.LENGTH_LONG).show();
        else
        {
            //there is previous reminders opend so , it's not allowed to add new one
            if( khatmQuranReminderClosed== false)
                Toast.makeText(getActivity(), "لقد وجد التطبيق تذكير سابق يجب ان تزيله اولا حتى تستطيع تسجيل ورد اخر", Toast.LENGTH_LONG).show();
            else
            {
                //accpet user Data and start the service for getting the data


                int PageNumber_value = pageNumber.getValue();
                int numberOfTimes_value = numberOfTimes.getValue();
                int numberOfDays_value = days.getValue();
                // Remaining pages = times*604 - (start page - 1), divided by days and then by 5,
                // and rounded up so the reading ends within the days. For example, times 2, page
                // 100, 60 days gives 1109/60/5 = 3.69, so 4. Times 1, page 604, 5 days gives 1.
                int PagePerDay_v = (int) Math.ceil(((numberOfTimes_value * 604.0) - (PageNumber_value - 1.0)) / numberOfDays_value/5.0);
                //save values to perfrence file
                saveSharedPrefrenceValues(PageNumber_value, numberOfTimes_value, numberOfDays_value, PagePerDay_v);




                //start service
                StartKhatmQuranNotificationService(Operation.ADD_NOTIFICATION);

                // The buttons are swapped only after the preferences are saved and the service is
                // started.
                Toast.makeText(getActivity(), "سوف يقوم التطبيق بتذكيرك كل صلاه بالورد اليومى", Toast.LENGTH_LONG).show();
                save.setVisibility(View.GONE);
                del.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * The "operation" extra is an Operation code telling the service to add or remove the reminder.
     */
    private void StartKhatmQuranNotificationService(int op)
    {
        //create an Intent to start the reminder service
        Intent khatmQuranNotificationservice = new Intent(getActivity(),KhatmQuranService.class);
        // determine the required operation for the service
        khatmQuranNotificationservice.putExtra("operation", op);
        getActivity().startService(khatmQuranNotificationservice);
    }

    private void deleteKhatmQuranNotification(Button save,Button del)
    {
        save.setVisibility(View.VISIBLE);
        del.setVisibility(View.GONE);
        // This method leaves "khatmQuranReminderOpend" unchanged.
        StartKhatmQuranNotificationService(Operation.DELETE_NOTIFICATION);
        Toast.makeText(getActivity(),"تم ازاله تذكير الورد بنجاح",Toast.LENGTH_LONG).show();
    }

    /**
     * commit() writes synchronously, so these values are stored before the service started right
     * after it reads them.
     */
    private void saveSharedPrefrenceValues(int PageNumber_value, int numberOfTimes_value, int numberOfDays_value, int PagePerDay_v)
    {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putInt("PagePerDay", PagePerDay_v);
        editor.putInt("pageNumber", PageNumber_value);
        editor.putInt("times", numberOfTimes_value);
        editor.putInt("numberOfDays", numberOfDays_value);
        // Marks a reminder as active. From now on onCreateView shows Delete instead of Save.
        editor.putBoolean("khatmQuranReminderOpend", false);
        //Commit the edits!
        editor.commit();
    }
}
