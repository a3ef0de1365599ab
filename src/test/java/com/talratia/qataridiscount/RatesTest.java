/*
 * Tests for the gold and silver rate screens. Both fetch the same metals JSON, show eight rates
 * with four decimals and a last-update date, and stay empty on a server error. shown builds a
 * screen, waits for the data, and joins the shown texts for a single comparison.
 */
package com.talratia.qataridiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

    /**
     * Values that show rounding to four decimals: 1.23456 becomes 1.2346, 7.12344 becomes 7.1234
     * and 16.66666 becomes 16.6667. The gold screen uses the gold entries and the silver screen
     * the silver ones.
     */
    private static final String METALS = "[{\"gold_24carat\":[{\"gram\":1.23456,\"ounce\":2,\"kilo\":3.5,\"tola\":4.25}],"
            + "\"gold_22carat\":[{\"gram\":5.1,\"ounce\":6,\"kilo\":7.12344,\"tola\":8}],"
            + "\"silver_24carat\":[{\"gram\":9,\"ounce\":10.5,\"kilo\":11,\"tola\":12.00004}],"
            + "\"silver_22carat\":[{\"gram\":13,\"ounce\":14.7,\"kilo\":15,\"tola\":16.66666}]}]";

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The eight rate fields (24 then 22 carat), then the date. */
    private String shown(Class<? extends Activity> type, String prefix, MockResponse answer) throws Exception {
        server = TestApi.serve(Map.of("/exchange/metalrates.json", answer));
        Activity a = Robolectric.buildActivity(type).setup().get();
        TextView update = a.findViewById(R.id.last_update_gold);
        // A failed fetch never fills the date, so the three-second deadline ends the wait.
        long end = System.currentTimeMillis() + 3000;
        TestApi.idleUntil(() -> update.length() > 0 || System.currentTimeMillis() > end);
        assertEquals("/exchange/metalrates.json", TestApi.path(server.takeRequest()));
        StringBuilder texts = new StringBuilder();
        for (String field : new String[]{"gram_rate_24", "ounce_rate_24", "kilo_rate_24", "tola_rate_24",
                "gram_rate_22", "ounce_rate_22", "kilo_rate_22", "tola_rate_22"}) {
            // The ids are looked up by name, with the "g_" or "s_" prefix choosing the screen's
            // set.
            int id = a.getResources().getIdentifier(prefix + field, "id", a.getPackageName());
            texts.append(((TextView) a.findViewById(id)).getText()).append(' ');
        }
        return texts.append(update.getText()).toString();
    }

    private static void assertRates(String rates, String shown) {
        SimpleDateFormat day = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.ENGLISH);
        long now = System.currentTimeMillis(); // today, or yesterday just past midnight
        // A date one minute earlier is also accepted, in case the day changed between the screen's
        // render and this check.
        assertTrue(shown, shown.equals(rates + " Last update: " + day.format(now))
                || shown.equals(rates + " Last update: " + day.format(now - 60_000)));
    }

    @Test
    public void goldRatesShowFourDecimalsAndLastUpdate() throws Exception {
        assertRates("1.2346 2.0000 3.5000 4.2500 5.1000 6.0000 7.1234 8.0000",
                shown(GoldRatesActivity.class, "g_", TestApi.json(METALS)));
    }

    @Test
    public void silverRatesShowFourDecimalsAndLastUpdate() throws Exception {
        assertRates("9.0000 10.5000 11.0000 12.0000 13.0000 14.7000 15.0000 16.6667",
                shown(SilverRatesActivity.class, "s_", TestApi.json(METALS)));
    }

    @Test
    public void serverErrorLeavesRatesEmpty() throws Exception {
        // trim removes the spaces that separate the eight empty fields and the empty date.
        assertEquals("", shown(GoldRatesActivity.class, "g_", new MockResponse().setResponseCode(500)).trim());
    }
}
