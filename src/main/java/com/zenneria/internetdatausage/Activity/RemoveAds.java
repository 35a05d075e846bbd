/*
 * Shows a remove-ads screen whose button runs a purchase of AdManager.REMOVE_ADS_ITEM, refreshes
 * the ad state and reports the outcome in a toast. The screen closes only when the purchase
 * succeeded.
 */
package com.zenneria.internetdatausage.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.billing.BillingStandIn;
import com.zenneria.internetdatausage.task.AdManager;

/**
 * Offers removing the ads through the store. The premium flag is never set here directly:
 * after the store answers, AdManager.init stores whatever the store reports as bought.
 */
public class RemoveAds extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.remove_ads_title);
        }

        ((Button) findViewById(R.id.btnRemoveAds)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes from the return value, so every step below runs only after
                // purchase returns.
                boolean bought = BillingStandIn.purchase(RemoveAds.this, AdManager.REMOVE_ADS_ITEM);
                // Runs on success and on failure alike, so the stored state is refreshed either
                // way.
                AdManager.init(getApplicationContext());
                if (bought) {
                    // The toast uses the application context because finish() follows at once.
                    Toast.makeText(getApplicationContext(), R.string.remove_ads_done, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // On failure the screen stays open, so the button can be tapped again.
                    Toast.makeText(getApplicationContext(), R.string.remove_ads_not_completed, Toast.LENGTH_LONG).show();
                }
            }
        });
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
