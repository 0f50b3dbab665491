/*
 * Shows the general preference screen and keeps each preference's summary line equal to its
 * current value; for list preferences that is the visible entry text, not the stored value.
 * Binding calls the change handler once per preference with its saved value, and later user edits
 * go through the same handler. That handler also warns when the khatmQuran reminder is switched
 * off. The mBindingPreference flag tells these two kinds of call apart.
 */
package com.SyveNex.moicramdan.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.SyveNex.moicramdan.R;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    /**
     * True only while bindPreferenceSummaryToValue runs, so the synthetic first call of
     * onPreferenceChange never shows the warning dialog.
     */
    boolean mBindingPreference;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        // Each key must exist in pref_general, because otherwise findPreference returns null and
        // the bind call fails on it.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.khatmQuran)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.AzanSound)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.ahadesNotification)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.PrayTimeMethod)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.JuristicMethod)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.HigherLatitudesMethod)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.fajr)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.duhr)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.asr)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.maghrib)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.isha)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.latitude)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.longitude)));
    }

    /**
     * Registers this activity as the preference's change listener and
     * updates the preference's summary to reflect its current value.
     */
    private void bindPreferenceSummaryToValue(Preference preference) {
        mBindingPreference = true;
        preference.setOnPreferenceChangeListener(this);

        // Checkboxes are read as booleans that default to true. All other preferences are read as
        // strings that default to empty.
        if (preference instanceof CheckBoxPreference) {
            onPreferenceChange(preference, PreferenceManager
                    .getDefaultSharedPreferences(preference.getContext())
                    .getBoolean(preference.getKey(), true));

        } else {
            // Trigger the listener immediately with the preference's current value.
            onPreferenceChange(preference, PreferenceManager
                    .getDefaultSharedPreferences(preference.getContext())
                    .getString(preference.getKey(), ""));
        }

        mBindingPreference = false;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // A Boolean arrives here as "true" or "false", and the khatmQuran check below relies on
        // that string.
        String stringValue = value.toString();
        //khatm quran notification is set to false
        if (mBindingPreference == false && stringValue.equals("false") && preference.getKey().equals(getResources().getString(R.string.khatmQuran))) {
            //showing dialog
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("تنبيه!!");
            alertDialog.setMessage("لن بتم تنبيهك بعد كل صلاه بالورد اليومى , يمكنك اعاده الخاصيه لكن سوف يعتبر التطبيق انك قرأت الورد اليومى بعد كل صلاه او يمكنك ازاله التبيهات من خانه ختم القرأن");
            alertDialog.show();
        }

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when the value is not one of the entry values, such as
            // the empty default on first launch, and the summary then stays unchanged.
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            if (prefIndex >= 0) {
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            }
        } else {
            // For other preferences, set the summary to the value's simple string representation.
            preference.setSummary(stringValue);
        }

        // Returning true lets the preference save the new value, while false would reject the
        // change.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Intent getParentActivityIntent() {
        // CLEAR_TOP makes Up return to the existing parent instance and close anything above it,
        // instead of stacking a new copy.
        return super.getParentActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
