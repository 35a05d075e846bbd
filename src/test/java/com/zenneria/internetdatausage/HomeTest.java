/*
 * Checks HomeActivity on a 360 x 640 dp screen: the today figure and its SIM or Wi-Fi picker, the
 * tiles, drawer and toolbar items, and the back key. Before each test, Launch.host seeds one SIM's
 * and Wi-Fi's traffic for the app's own uid. Home is then set up, made visible and the main looper
 * idled, so figures and layout are final. Started screens are inspected through next(), which
 * takes the oldest started intent not yet taken. Each click that starts a screen is therefore
 * paired with one next() call, keeping later assertions aligned with their own intent.
 */
package com.zenneria.internetdatausage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenneria.internetdatausage.Activity.AboutUs;
import com.zenneria.internetdatausage.Activity.AppUsageActivity;
import com.zenneria.internetdatausage.Activity.BackgroundForegroundActivity;
import com.zenneria.internetdatausage.Activity.ContactUsActivity;
import com.zenneria.internetdatausage.Activity.DataUsageActivity;
import com.zenneria.internetdatausage.Activity.FAQ;
import com.zenneria.internetdatausage.Activity.HelpActivity;
import com.zenneria.internetdatausage.Activity.HomeActivity;
import com.zenneria.internetdatausage.Activity.HotSpotUsageActivity;
import com.zenneria.internetdatausage.Activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the window size that the tile layout check measures against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {

    private HomeActivity home;

    @Before
    public void startHome() {
        Launch.host(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Runs posted work so the usage text views are filled before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins number and unit with a space, giving strings such as "2.9 MB".
     */
    private String shown() {
        return ((TextView) home.findViewById(R.id.txtDataUsed)).getText() + " "
                + ((TextView) home.findViewById(R.id.txtDataUnit)).getText();
    }

    /** Opens the screen Home started last, checks that its up arrow closes it, and names it. */
    private Class<?> next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume, so the up arrow has a toolbar to act on.
        Activity screen = Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent)
                .setup().get();
        // android.R.id.home is the up arrow; a screen that does not finish on it fails here.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.getClass() + " stays after up", screen.isFinishing());
        return screen.getClass();
    }

    /**
     * Turns a missing class into an AssertionError so the test fails without needing a throws
     * clause.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTodaysUsageOfThePickedSimOrWifi() {
        // SIM 1: 2,000,000 + 1,000,000 bytes today; Wi-Fi: 4,000,000 + 1,000,000 bytes.
        assertEquals("2.9 MB", shown());
        // Values are shown in units of 1,048,576 bytes: SIM 1 3,000,000 / 1,048,576 ≈ 2.86, shown
        // as 2.9. Wi-Fi 5,000,000 gives ≈ 4.77, shown as 4.8 once entry 1 is picked.
        Spinner spinner = home.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.8 MB", shown());
    }

    @Test
    public void tilesDrawerAndMenuOpenTheirScreens() {
        // Each tile lies inside a 360 x 640 dp window, under the today figure.
        int[] tiles = {R.id.dataUsageLinearLayout, R.id.appUsageLinearLayout,
                R.id.hotspotUsageLinearLayout, R.id.backgroundForegroundUsageLinearLayout};
        Class<?>[] tileScreens = {DataUsageActivity.class, AppUsageActivity.class,
                HotSpotUsageActivity.class, BackgroundForegroundActivity.class};
        // Each tile's bottom edge must lie within the decor view's height, so none is pushed off
        // screen.
        int windowHeight = home.getWindow().getDecorView().getHeight();
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            int[] at = new int[2];
            tile.getLocationInWindow(at);
            assertTrue(tile.isShown() && tile.getHeight() > 0 && at[1] + tile.getHeight() <= windowHeight);
            tile.performClick();
            assertEquals(tileScreens[i], next());
        }

        NavigationView nav = home.findViewById(R.id.nav_view);
        // Suggestion and Contact us both lead to ContactUsActivity, so that class appears twice in
        // the expected list.
        int[] items = {R.id.drawerDataUsage, R.id.drawerAppUsage, R.id.drawerSetting,
                R.id.drawerContactUs, R.id.drawerFaq, R.id.drawerSuggestion, R.id.drawerAboutUs};
        Class<?>[] screens = {DataUsageActivity.class, AppUsageActivity.class, SettingsActivity.class,
                ContactUsActivity.class, FAQ.class, ContactUsActivity.class, AboutUs.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], next());
        }
        // Share and rate leave the app, so only their intents are checked and nothing is opened.
        nav.getMenu().performIdentifierAction(R.id.drawerShareWithFriends, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.package_name)));
        nav.getMenu().performIdentifierAction(R.id.drawerRateThisApp, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market", rate.getData().getScheme());

        shadowOf(home).clickMenuItem(R.id.imageSetting);
        assertEquals(SettingsActivity.class, next());
        shadowOf(home).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class, next());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer state changes at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // With the drawer open, back only closes it and shows no dialog.
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());

        drawer.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_application), shadowOf(dialog).getTitle());
        // The exit dialog's neutral button starts a VIEW intent; idling lets its click handler
        // run.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
