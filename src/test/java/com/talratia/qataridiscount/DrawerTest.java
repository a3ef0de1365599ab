/*
 * Picks items from the home screen's navigation drawer and checks which activity each starts,
 * using the intents the shadow activity records. Share and rate only show a confirmation at first
 * and start nothing until its positive button is clicked, which confirm does. The last test checks
 * that back closes an open drawer and otherwise asks before exiting.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The share text must end with this store address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.talratia.qataridiscount";
    private MockWebServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApi.serveEnglishHome();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Calls the menu handler directly rather than tapping the drawer, and returns the next started
     * intent, or null when the item only opened a dialog.
     */
    private Intent select(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        // Lets anything the handler posted to the main looper run before the started intents are
        // read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent confirm() {
        // Expects the latest dialog to be an AlertDialog; any other dialog type makes the cast
        // throw ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void privacyItemShowsThePolicy() {
        Intent next = select(R.id.privacy);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is used to build the policy screen, whose text is checked against
        // the policy string.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy_text),
                ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
    }

    @Test
    public void emailShareAndRateItemsOpenTheirTargets() {
        // Email opens a chooser wrapping an ACTION_VIEW intent whose mailto URI carries both the
        // subject and the recipient.
        Intent email = select(R.id.email);
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:?subject=Qatari Discount&to=support@example.com", mail.getDataString());

        // Share and rate each return null at first because they only show a confirmation; their
        // intent appears after confirm.
        assertNull(select(R.id.share_app));
        Intent share = confirm();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        assertNull(select(R.id.rate_app));
        Intent rate = confirm();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market URI rather than the web store address used in the share text.
        assertEquals("market://details?id=com.talratia.qataridiscount", rate.getDataString());
    }

    @Test
    public void exitItemClosesTheApp() {
        // Unlike back, the exit item finishes at once with no confirmation.
        select(R.id.exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksBeforeExiting() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // Gives the closing slide up to one second of simulated time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // Robolectric does not draw: end the closing slide
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer must not bring up the exit confirmation or finish the activity.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(main.isFinishing());

        // With the drawer shut, back shows the exit confirmation, and only its positive button
        // finishes the activity.
        main.onBackPressed();
        confirm();
        assertTrue(main.isFinishing());
    }
}
