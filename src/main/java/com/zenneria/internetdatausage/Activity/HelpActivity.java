/*
 * Shows the help layout under a toolbar titled "Help", and treats the toolbar's up arrow as the
 * back key so it closes this screen.
 */
package com.zenneria.internetdatausage.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenneria.internetdatausage.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is a literal string, so it is not looked up from the string resources like
            // other text.
            getSupportActionBar().setTitle("Help");
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            // Any item other than the up arrow gets the default handling.
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
