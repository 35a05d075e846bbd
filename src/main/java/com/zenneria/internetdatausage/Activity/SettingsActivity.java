package com.zenneria.internetdatausage.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.zenneria.internetdatausage.R;

/**
 * The app's settings: the battery-full alert and the app language. The preferences are stored in
 * the default shared preferences, where BatteryChargingStatusReceiver, ChargingFullService and
 * LocaleHelper read them. The action bar comes from this activity's own theme.
 */
public class SettingsActivity extends DelegatePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.settings_title);
        }
        addPreferencesFromResource(R.xml.pref_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
