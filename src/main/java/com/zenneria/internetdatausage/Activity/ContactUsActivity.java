/*
 * Collects a feedback message and hands it to an e-mail app. An optional "Title" intent extra
 * labels the screen and starts the mail subject, and the feedback string is used when the extra is
 * absent. On submit the text is validated, placed under the device details from buildDeviceInfo,
 * and sent through an ACTION_SEND intent. attachEmailApp addresses that intent and, when it can,
 * pins it to one resolved handler.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.internetdatausage.R;

public class ContactUsActivity extends AppCompatActivity {

    /**
     * Produces three lines: manufacturer in upper case, model, then SDK level with the release
     * name in parentheses. The result heads the mail body.
     */
    private static String buildDeviceInfo() {
        return "Manufacturer: " + Build.MANUFACTURER.toUpperCase() + " \n Model: " + Build.MODEL + "\n SDK Version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")\n";
    }

    /**
     * Changes the given intent in place. The type is set before the activity query because the
     * query matches on action and type. When several handlers qualify, the loop keeps the last
     * match.
     */
    public void attachEmailApp(Intent intent) {
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        Toast.makeText(this, "Preparing an E-Mail", Toast.LENGTH_SHORT).show();
        // Prefer the Gmail app when it can handle the intent
        ResolveInfo gmailResInfo = null;
        for (ResolveInfo resInfo : getPackageManager().queryIntentActivities(intent, 0)) {
            if (resInfo.activityInfo.packageName.endsWith(".gm") || resInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                gmailResInfo = resInfo;
            }
        }
        // With no match the intent stays implicit and the system resolves the handler.
        if (gmailResInfo != null) {
            intent.setClassName(gmailResInfo.activityInfo.packageName, gmailResInfo.activityInfo.name);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Contact Us");
        }
        final String title = getIntent().getStringExtra("Title");
        TextView subject = (TextView) findViewById(R.id.suggestion);
        StringBuilder stringBuilder = new StringBuilder();
        // With a title the label reads "Title: ". Without one it shows only the feedback string,
        // with no colon.
        if (title != null) {
            stringBuilder.append(title);
            stringBuilder.append(": ");
        } else {
            stringBuilder.append(getResources().getString(R.string.feedback));
        }
        subject.setText(stringBuilder.toString());
        try {
            // These calls skip the null check above and rely on setSupportActionBar having
            // installed an action bar.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            Button btnSubmitReview = (Button) findViewById(R.id.btnSubmit);
            final EditText textField = (EditText) findViewById(R.id.textField);
            btnSubmitReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText;
                    String str;
                    // Empty or whitespace-only text gets one error. Text of 20 or more characters,
                    // counted before trimming, is sent. Anything else gets the other error, so "
                    // too short  " (13 characters) is rejected.
                    if (textField.getText().toString().length() == 0 || textField.getText().toString().trim().isEmpty()) {
                        editText = textField;
                        str = "Please describe your problem";
                    } else if (textField.getText().toString().length() >= 20) {
                        StringBuilder s = new StringBuilder();
                        // Without a title the subject starts with the feedback string, as the
                        // label does.
                        s.append(title != null ? title : getResources().getString(R.string.feedback));
                        // The subject ends with a label and version fixed in code, after the title
                        // or feedback string.
                        s.append(":  Data Usage  1.3 (5)");
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, s.toString());
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(ContactUsActivity.buildDeviceInfo());
                        stringBuilder.append("\n ");
                        stringBuilder.append(textField.getText().toString().trim());
                        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                        ContactUsActivity.this.attachEmailApp(intent);
                        // If no installed activity accepts the intent, startActivity throws
                        // ActivityNotFoundException, and a toast reports it instead.
                        try {
                            ContactUsActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ContactUsActivity.this, "No E-Mail app found", Toast.LENGTH_SHORT).show();
                        }
                        // Returning here skips setError below, which only the two rejecting
                        // branches reach.
                        return;
                    } else {
                        editText = textField;
                        str = "Please describe your issue at least in 6 words";
                    }
                    editText.setError(str);
                }
            });
        } catch (Exception e1) {
            // A failure while wiring the button is only printed, leaving the screen without a
            // working submit handler.
            e1.printStackTrace();
        }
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
