/*
 * Covers the checks the contact screen makes before mailing a suggestion, the app language kept in
 * default preferences and applied at start, and the titles of Help and About. Each test builds its
 * activity with Robolectric and reads views, toasts or the intents the activity starts. The
 * language test puts the JVM default locale back in finally, so later tests run under the locale
 * they began with.
 */
package com.zenneria.internetdatausage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenneria.internetdatausage.Activity.AboutUs;
import com.zenneria.internetdatausage.Activity.ContactUsActivity;
import com.zenneria.internetdatausage.Activity.HelpActivity;
import com.zenneria.internetdatausage.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void suggestionNeedsTwentyCharactersThenSendsAnEmail() {
        // The Title extra becomes the heading, shown with ": " appended.
        Intent start = new Intent().putExtra("Title", "Suggestion");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class, start).setup().get();
        assertEquals("Suggestion: ", ((TextView) screen.findViewById(R.id.suggestion)).getText().toString());
        EditText text = screen.findViewById(R.id.textField);

        // Whitespace alone counts as empty.
        text.setText("   ");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please describe your problem", text.getError().toString());

        // Three words fail the six-word rule, and no activity is started.
        text.setText("Add a widget");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please describe your issue at least in 6 words", text.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Six words pass. The trailing space is trimmed, as the body's ending shows.
        text.setText("Please add a home screen widget ");
        screen.findViewById(R.id.btnSubmit).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The subject joins the title, the app name and the version "1.3 (5)".
        assertEquals("Suggestion:  Data Usage  1.3 (5)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Manufacturer: ") && body.endsWith("\n Please add a home screen widget"));

        // A phone with no mail app is told so, and the screen stays
        shadowOf(screen.getApplication()).checkActivities(true);
        // With checkActivities(true), nothing resolves the send intent, so the click shows a toast
        // instead.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("No E-Mail app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLanguageIsSetAtStartAndTheSavedOneApplied() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Read before any activity runs, so the "en" default is written when the application
        // starts.
        assertEquals("en", prefs.getString("pref_select_language", null));
        Locale before = Locale.getDefault();
        try {
            // commit writes the value before Home is created.
            prefs.edit().putString("pref_select_language", "de").commit();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
            // create alone is enough: the saved language is already applied while the activity is
            // created.
            assertEquals("de", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void helpAndAboutShowTheirTitles() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", help.getSupportActionBar().getTitle());
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(about.getString(R.string.about_us), about.getSupportActionBar().getTitle());
        assertEquals(about.getString(R.string.version) + ": 1.3",
                ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }
}
