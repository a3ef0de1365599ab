/*
 * Launches the home screen again and again against a mock server and reads the app_rater
 * preferences to check when the rate dialog shows. Time is not faked: the stored first-launch time
 * is moved back instead, so a few launches can stand for days passing.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private MockWebServer server;
    private SharedPreferences rater;

    @Before
    public void setUp() throws Exception {
        // The home screen requests offers on start, so a mock server answers it; tearDown shuts it
        // down.
        server = TestApi.serveEnglishHome();
        rater = RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Launches the home screen; returns its rate dialog, or null when it shows none. */
    private AlertDialog launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Any other kind of latest dialog, or one that is no longer showing, counts as no prompt.
        return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    }

    /** Moves the recorded first launch back by the given time. */
    private void age(long millis) {
        // commit writes synchronously, so the next launch already reads the older first-launch
        // time.
        rater.edit().putLong("first_launch", rater.getLong("first_launch", 0) - millis).commit();
    }

    @Test
    public void promptsFromTheFifthLaunchThreeDaysAfterTheFirstUntilRated() {
        // Launch 1 stores the first-launch time; once that is three days old only the count is
        // missing, so launches 2 to 4 stay silent and launch 5 prompts.
        assertNull(launch());
        age(TimeUnit.DAYS.toMillis(3));
        for (int i = 2; i <= 4; i++) {
            assertNull("launch " + i, launch());
        }
        AlertDialog prompt = launch();
        assertEquals(prompt.getContext().getString(R.string.rate_app_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Later leaves the rated flag unset, so launch 6 prompts again; rate now on launch 7 sets
        // it and launch 8 shows nothing.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(launch());

        launch().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the next launch checks for a prompt.
        shadowOf(getMainLooper()).idle();
        assertNull(launch());
    }

    @Test
    public void noPromptBeforeThreeDaysWhateverTheLaunches() {
        for (int i = 1; i <= 6; i++) {
            assertNull("launch " + i, launch());
        }
        // One hour short of three days, launch 7 is still counted (launch_count 7) but silent; one
        // hour more and launch 8 prompts.
        age(TimeUnit.DAYS.toMillis(3) - TimeUnit.HOURS.toMillis(1));
        assertNull(launch());
        assertEquals(7, rater.getLong("launch_count", 0));
        age(TimeUnit.HOURS.toMillis(1));
        assertNotNull(launch());
    }
}
