/*
 * Checks the Tools helpers for expiry labels and colours, new-offer age, date formatting, URL
 * decoding and per-language lookups, run under Robolectric. Expiry and creation times are built
 * relative to the current clock by hoursFromNow, so each expected label holds whenever the tests
 * run.
 */
package com.talratia.qataridiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.talratia.qataridiscount.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    // The time the given hours from now, in the given date pattern (negative hours for the past).
    static String hoursFromNow(String pattern, int hours) {
        // Locale.ENGLISH keeps "MMM" and "aa" in English whatever the JVM locale. The L literal
        // makes the product a long, so 132 hours gives 475,200,000 ms.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(System.currentTimeMillis() + hours * 3_600_000L);
    }

    private static void assertDaysLeft(String endDate, String label, int colour) {
        Context c = RuntimeEnvironment.getApplication();
        TextView shown = Tools.getDaysLeft(c, endDate, new TextView(c));
        assertEquals(endDate, label, shown.getText().toString());
        // A colour of 0 means no colour is expected, so the view's colour is compared with a fresh
        // TextView's default colour instead.
        assertEquals(endDate, colour == 0 ? new TextView(c).getCurrentTextColor() : c.getColor(colour), shown.getCurrentTextColor());
    }

    @Test
    public void daysLeftLabelsAndColours() {
        String end = "dd-MMM-yyyy hh:mm aa";
        // 5 * 24 + 12 = 132 hours ahead, five and a half days, is expected to read "5 days left".
        assertDaysLeft(hoursFromNow(end, 5 * 24 + 12), "5 days left", R.color.white);
        assertDaysLeft(hoursFromNow(end, 36), "Expires tomorrow", R.color.white);
        assertDaysLeft(hoursFromNow(end, 12), "Expires today", R.color.white);
        assertDaysLeft(hoursFromNow(end, 1), "Expires today", R.color.white);
        assertDaysLeft(hoursFromNow(end, -2), "Expired", R.color.colorPrimary);
        // Text that does not match the pattern is expected to be labelled like a past date.
        assertDaysLeft("next week", "Expired", R.color.colorPrimary);
        assertDaysLeft(null, "", 0); // the view keeps its text and colour
    }

    @Test
    public void newOfferWithin32Hours() {
        String created = "yyyy-MM-dd'T'HH:mm:ss";
        // 31 hours ago falls inside the 32-hour window and 34 hours ago falls outside it.
        assertTrue(Tools.isNewOffer(hoursFromNow(created, -31)));
        assertFalse(Tools.isNewOffer(hoursFromNow(created, -34)));
        assertFalse(Tools.isNewOffer(null));
    }

    @Test
    public void formatDateAndUrlDecode() {
        assertEquals("Tue, 31-Dec-2030", Tools.formatDate("31-Dec-2030 11:59 PM"));
        assertEquals("", Tools.formatDate(null));
        assertEquals("", Tools.formatDate("2030-12-31"));
        // The input is encoded twice: "%2520" becomes "%20" and then a space, so the test expects
        // decoding to repeat until no escapes remain.
        assertEquals("50 off!", Tools.urlDecode("50%2520off%2521"));
        // A "%" with no hex digits after it is expected to stay as it is, while the valid "%20"
        // still decodes.
        assertEquals("50% off today", Tools.urlDecode("50% off%20today"));
    }

    @Test
    public void categoryLanguageAndFlagLookups() {
        assertEquals("لولو هايبر ماركت", Tools.getArCategory(1, "ar", "Lulu"));
        assertEquals("", Tools.getArCategory(999, "ar", "Lulu"));
        assertEquals("Lulu", Tools.getArCategory(1, "ta", "Lulu"));
        assertEquals("English", Tools.getLang("xx"));
        assertEquals(R.drawable.ic_flag_us, Tools.getFlag("xx"));
    }
}
