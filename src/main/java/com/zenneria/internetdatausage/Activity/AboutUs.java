/*
 * Shows a static about screen with a toolbar and a version label. The toolbar gets a colored title
 * and an up arrow. The label joins a string resource to a version number fixed in code. The up
 * arrow is routed to the back key.
 */
package com.zenneria.internetdatausage.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenneria.internetdatausage.R;

public class AboutUs extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int color;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getColor(int, Theme) exists only from API 23, so older devices use the single-argument
        // form to resolve the same color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.selectedTabIndicatorColor, null);
        } else {
            color = getResources().getColor(R.color.selectedTabIndicatorColor);
        }
        toolbar.setTitleTextColor(color);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.about_us);
        }
        // These calls skip the null check above and rely on setSupportActionBar having installed
        // an action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView version = (TextView) findViewById(R.id.txtVersion);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getResources().getString(R.string.version));
        // The label reads as the version string followed by ": 1.3".
        stringBuilder.append(": 1.3");
        version.setText(stringBuilder.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the up arrow gets the default handling. The up arrow acts as back
        // and reports the event as consumed.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
