/*
 * Builds a scrolling list of azkar at run time rather than from XML. The method inflates
 * fragment_azkar and first adds a title. It then walks the list from DataProvider.getAzkar in
 * order, adding two text views per entry: the zekr text and its repeat count. All views go into
 * the azkar_layout container in the order added.
 */
package com.SyveNex.moicramdan.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.data.DataProvider;

import java.util.ArrayList;

public class AzkarFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        //the returened view
        View rootView = inflater.inflate(R.layout.fragment_azkar, container, false);
        // The cast requires azkar_layout to be a LinearLayout in fragment_azkar; any other view
        // type throws ClassCastException here.
        LinearLayout scrollViewcontainer = (LinearLayout)rootView.findViewById(R.id.azkar_layout);
        //create title  view of the fragment
        TextView fragmentTitleText = new TextView(getActivity());
        fragmentTitleText.setGravity(Gravity.CENTER);
        fragmentTitleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Sizes are in sp, so they follow the user's system font scale.
        fragmentTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        fragmentTitleText.setTextColor(Color.parseColor("#990000"));
        fragmentTitleText.setText("أذكار الصباح والمساء");
        scrollViewcontainer.addView(fragmentTitleText);
        // create data provider
        DataProvider dataProvider = new DataProvider(getActivity());
        //Get the Arraylist of the fragment data
        ArrayList<DataProvider.Zekr> azkar = dataProvider.getAzkar();
        //create rowLayout elements
        for (int i = 0; i < azkar.size(); i++)
        {
            //get the current zekr to show the details of it
            DataProvider.Zekr zekr = azkar.get(i);
            // rendering row view ////////////////////////////////////////////////////////////////
            //render the zekr title text view
            TextView zekrTextView = new TextView(getActivity());
            // Each view gets its own LayoutParams object, so changing one view's margins never
            // affects another.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so their on-screen spacing shrinks on denser
            // displays.
            llp.setMargins(5, 20, 5, 0);
            zekrTextView.setLayoutParams(llp);
            zekrTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
            zekrTextView.setTextColor(Color.parseColor("#008080"));
            zekrTextView.setText(zekr.zekr);


            //render zekr details
            TextView zekrTimesTextView = new TextView(getActivity());
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp1.setMargins(5, 20, 5, 0);
            zekrTimesTextView.setLayoutParams(llp1);
            zekrTimesTextView.setGravity(Gravity.CENTER);
            zekrTimesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0f);
            zekrTimesTextView.setTextColor(Color.parseColor("#ff0000"));
            // For example, times 3 gives the text "(3 مره)".
            zekrTimesTextView.setText("("+Integer.toString(zekr.times)+" مره)");

            //////////////////////// add current zekr row to the scroll view /////////////////////////////
            scrollViewcontainer.addView(zekrTextView);
            // The count view is added directly after its zekr text, so each pair stays adjacent in
            // the vertical list.
            scrollViewcontainer.addView(zekrTimesTextView);
        }

        // If getAzkar returns an empty list, the returned view shows only the title.
        return rootView;
        
    }
}
