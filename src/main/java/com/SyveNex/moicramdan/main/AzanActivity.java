/*
 * Alarm-time screen. onCreate fills two text views from the launching intent's "azanName" and
 * "azanTime" extras, then plays once the asset named by "azanFile". The player lives from onCreate
 * until onDestroy releases it.
 */
package com.SyveNex.moicramdan.main;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.SyveNex.moicramdan.R;

import java.io.IOException;

/**
 * Shows the prayer's name and time from AzanReceiver's extras and plays the "azanFile" asset
 * until the screen goes away.
 */
public class AzanActivity extends Activity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azan);
        ((TextView) findViewById(R.id.azanName)).setText(getIntent().getStringExtra("azanName"));
        ((TextView) findViewById(R.id.azanTime)).setText(getIntent().getStringExtra("azanTime"));
        // Created before the try, so onDestroy always has a player to release, even when the asset
        // fails to open.
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor azan = getAssets().openFd(getIntent().getStringExtra("azanFile"));
            mediaPlayer.setDataSource(azan.getFileDescriptor(), azan.getStartOffset(), azan.getLength());
            // The descriptor may be closed as soon as setDataSource returns; the player keeps its
            // own reference.
            azan.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // If the asset is missing or unreadable, the screen still shows the name and time, but
            // silently.
            Log.e("Azan ", "Error in playing azan", e);
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
