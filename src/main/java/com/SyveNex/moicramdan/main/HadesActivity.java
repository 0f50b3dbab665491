/*
 * Shows the hades text handed over by HadesReceiver's notification and removes that notification.
 * Leaving with Back opens MainActivity rather than returning to whatever was underneath.
 */
package com.SyveNex.moicramdan.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;

public class HadesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hades);
        // Both extras come from HadesReceiver. nId is the id that notification was posted with,
        // and it defaults to 0 when absent.
        String hades = getIntent().getStringExtra("hades");
        int notificationId = getIntent().getIntExtra("nId", 0);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // HadesReceiver builds its notification without auto-cancel, so it is cancelled here by
        // the id it was posted with.
        notificationManager.cancel(notificationId);
        TextView hadesTextView = (TextView) findViewById(R.id.hades);
        hadesTextView.setText(hades);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to a new MainActivity, kept out of the recents list, instead of to the
        // activity below. finish() then drops this one.
        Intent curIntent = new Intent(this, MainActivity.class);
        curIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(curIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hades, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
