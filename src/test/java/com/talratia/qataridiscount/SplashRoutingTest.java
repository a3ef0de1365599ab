/*
 * Tests for the splash screen's routing after its one-second delay. A saved language with a
 * network goes to home, and no saved language goes to the language picker. Offline, it shows a
 * snackbar whose connect button opens system settings, or goes home once the network is back.
 * Resuming the splash again during the delay still starts home only once and finishes the splash.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Clears the preferences, then stores the language. With null, putString removes the key, so
     * nothing is saved.
     */
    private static SplashActivity splashWithLang(String lang) {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .clear().putString("lang", lang).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void savedLanguageAndOnlineGoesToHomeWithMallStrip() {
        Context context = RuntimeEnvironment.getApplication();
        // Written without clearing, so any other saved keys stay in place.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("lang", "en").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView malls = main.findViewById(R.id.rv_mall_list);
        // Home shows all six malls from the English asset.
        assertEquals(6, malls.getAdapter().getItemCount());
    }

    @Test
    public void aSplashResumedAgainWithinTheSecondStartsHomeOnceAndFinishes() {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("lang", "en").commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pauses and resumes halfway through the delay; two more seconds cover any delay the
        // resume restarts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read finds nothing, so home was started exactly once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void noSavedLanguageGoesToLanguagePickerAfterOneSecond() {
        SplashActivity splash = splashWithLang(null);
        // Nothing starts at 900 ms, and 100 ms more reaches the full second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SelectLanguageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsSnackbarWhoseConnectOpensSettingsOrHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that the test can restore it later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        // No active network makes the splash treat the device as offline.
        network.setActiveNetworkInfo(null);
        SplashActivity splash = splashWithLang("en");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.no_internet),
                ((TextView) splash.findViewById(R.id.sb_text)).getText().toString());
        TextView connect = splash.findViewById(R.id.sb_connect);

        connect.performClick();
        // While still offline, connect opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // With the network restored, the same button goes straight to home.
        network.setActiveNetworkInfo(online);
        connect.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
