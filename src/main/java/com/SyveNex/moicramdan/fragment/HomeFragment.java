package com.SyveNex.moicramdan.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.main.PrayConfigrator;
import com.SyveNex.moicramdan.main.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the picture and title for the selected menu entry, then a table of today's prayer times
 * for the configured location.
 */
public class HomeFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        //recive view to be inflated
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Getting the position from the bundle
        // and extract the item at that position
        int i = getArguments().getInt("position");
        // Requires a "position" argument that is a valid index into menue_array.
        String menuEntry = getResources().getStringArray(R.array.menue_array)[i];
        // get the image according to the position and set in to imageView
        int imageId = getResources().getIdentifier(menuEntry.toLowerCase(Locale.getDefault()),
                                                   "drawable", getActivity().getPackageName());
        // The drawable is found by the lower-cased menu title. getIdentifier returns 0 when no
        // drawable has that name.
        ImageView image = (ImageView) rootView.findViewById(R.id.image);
        image.setImageResource(imageId);
        // set the title of the current Fragment with the alement title
        getActivity().setTitle(menuEntry);

        //////////////////////////////// prayTime Code Snipit//////////////////////////////////////////////////////////
        ///////////////// Get ptayTime object
        double lat =PrayConfigrator.getLatitude(getActivity());
        double lng =PrayConfigrator.getLongitude(getActivity());
        //// get time zone in hours ///////
        double tz = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis())
                    /(1000.0*3600);
        // get prayTime object instanse
        PrayTime prayers = getPrayTimeObject();

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // tz is the current UTC offset in hours, daylight saving included. For example, 10,800,000
        // ms gives 3.0.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, lat, lng, tz);


        // Names and times are matched by index. The loop runs over the names, so prayerTimes needs
        // at least as many entries.
        ArrayList<String> prayTimesNames = prayers.getTimeNames();
        TableLayout prayTimeTable = (TableLayout)rootView.findViewById(R.id.prayTable);
        prayTimeTable.setGravity(Gravity.CENTER);
        for(int h= 0 ; h < prayTimesNames.size() ; h++)
        {
            setPrayTableRow(prayerTimes,prayTimesNames,prayTimeTable,h);
            
        }

        //////////////////////////////// end pray time code snipit ////////////////////////////////////////////
        
        
        


        //return the configrated view
        return rootView;
        
    }

    /**
     * Adds one row holding the name at index i and the time at index i.
     */
    private void setPrayTableRow(ArrayList prayerTimes , ArrayList prayTimesNames , TableLayout prayTimeTable , int i )
    {
        //////////////////////////////////////// pray time row //////////////////////////
        //create the row object
        TableRow currentRow = new TableRow(getActivity());

        currentRow.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        //////////////////////// pray Name view /////////////////////
        TextView prayNameTv = new TextView(getActivity());

        prayNameTv.setTextColor(Color.parseColor("#0d6386"));
        prayNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        prayNameTv.setText(prayTimesNames.get(i).toString());
        prayNameTv.setGravity(Gravity.CENTER);
        // Padding is given in dp and converted to px. With density 2.0, the 130 dp right pad
        // becomes 260 px, which spaces the name from the time.
        prayNameTv.setPadding(pxFromDp(40), pxFromDp(15), pxFromDp(130), pxFromDp(15));

        currentRow.addView(prayNameTv);
        ///////////////////////// pray time view ////////////////////
        TextView prayTimeTv = new TextView(getActivity());

        prayTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        prayTimeTv.setGravity(Gravity.CENTER);
        prayTimeTv.setTextColor(Color.parseColor("#0d6386"));
        prayTimeTv.setText(prayerTimes.get(i).toString());

        currentRow.addView(prayTimeTv);
        ///////////////////// add row to the table //////////////
        prayTimeTable.addView(currentRow);
        ////////////////////////// end of pray time row ///////////////////
    }

    //       ************
    //      ***Pray time inregration code snippet ****************
    //     get PrayTime object instance
    private PrayTime getPrayTimeObject()
    {
        PrayTime prayers ;

        //////////////// Get Ptayer configration from the Prfrence values /////////////////////
        ///PrayTime Perfrences
        prayers= PrayConfigrator.getConfiguredPrayInstance(getActivity(), PrayConfigrator.Time12);
        return prayers;
    }
    //convert dp to px and return it
    private int pxFromDp(final float dp) {
        // For example, 15 dp at density 1.5 is 22.5, and the int cast truncates it to 22 px.
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density);
    }
}
