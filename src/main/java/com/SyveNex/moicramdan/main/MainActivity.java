/*
 * Launcher screen. onCreate arms the daily alarm with a broadcast to BootupReceiver, fills the
 * menu from menue_array, and sends clicks to selectItem. selectItem either swaps a fragment into
 * content_frame and sets the title to match, or opens SettingsActivity.
 */
package com.SyveNex.moicramdan.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.SyveNex.moicramdan.R;
import com.SyveNex.moicramdan.fragment.AzkarFragment;
import com.SyveNex.moicramdan.fragment.HomeFragment;
import com.SyveNex.moicramdan.fragment.KhatmQuranFragment;
import com.SyveNex.moicramdan.receiver.BootupReceiver;

/**
 * The app's start: a menu of the menue_array sections beside the content frame that shows the
 * chosen one, home first.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Nothing else arms the midnight alarm before the first reboot; BootupReceiver sets it once.
        sendBroadcast(new Intent(this, BootupReceiver.class));
        ListView menu = (ListView) findViewById(R.id.menu);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menue_array)));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // On recreation the fragment manager puts back the fragment that was showing, so home is
        // forced only on a fresh start.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * Positions follow menue_array: home, azkar, Quran reading, settings.
     */
    private void selectItem(int position) {
        Fragment fragment;
        // Position 0, and any position past 3, falls through to HomeFragment.
        if (position == 1) {
            fragment = new AzkarFragment();
        } else if (position == 2) {
            fragment = new KhatmQuranFragment();
        } else if (position == 3) {
            startActivity(new Intent(this, SettingsActivity.class));
            // Returning here skips setTitle and the transaction, so the current section's title
            // and fragment stay behind the settings screen.
            return;
        } else {
            fragment = new HomeFragment();
            Bundle args = new Bundle();
            // HomeFragment receives the clicked position, which from this menu is 0 unless
            // menue_array holds more than four items.
            args.putInt("position", position);
            fragment.setArguments(args);
        }
        setTitle(getResources().getStringArray(R.array.menue_array)[position]);
        // replace drops whatever fragment is in content_frame. commit runs asynchronously, which
        // is why the tests idle the main looper after each click.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
