/*
 * Tests for the currency converter. The screen loads rates from a per-language JSON path and
 * converts between the QAR field and the chosen currency's field as either is edited. It lists
 * every currency's value, and the convert button rebuilds that list from the typed amount. A
 * picker dialog changes the chosen currency. start must run first in each test, since it builds
 * the screen and fills the shared view fields; tearDown restores the English default locale that
 * one test changes.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyExchangeTest {

    /**
     * Three rates; INR at 22.5 is first and is the currency a new screen starts with.
     */
    private static final String RATES = "[{\"name\":\"Indian Rupee\",\"country_code\":\"INR\",\"rate\":22.5},"
            + "{\"name\":\"PK\",\"country_code\":\"PKR\",\"rate\":76.9},{\"name\":\"LK\",\"country_code\":\"LKR\",\"rate\":82.3}]";

    private MockWebServer server;
    /**
     * The screen and its fields, set by start and reused by the helpers.
     */
    private MoneyExchangeActivity a;
    private EditText qar;
    private EditText req;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        server.shutdown();
    }

    /**
     * Sets the static language that picks the rates path, serves the body only at that path, and
     * builds the screen. It then waits until the list has an adapter, meaning the rates have
     * arrived, and checks the request path; for example "ar" must ask for
     * /exchange/currency_ar.json.
     */
    private void start(String lang, String path, String body) throws Exception {
        MainActivity.lang = lang;
        server = TestApi.serve(Map.of(path, TestApi.json(body)));
        a = Robolectric.buildActivity(MoneyExchangeActivity.class).setup().get();
        qar = a.findViewById(R.id.et_currency_default);
        req = a.findViewById(R.id.et_currency_req);
        list = a.findViewById(R.id.rv_money_exchange_list);
        TestApi.idleUntil(() -> list.getAdapter() != null);
        // takeRequest blocks until the server has seen a request, so the path check waits for the
        // fetch.
        assertEquals(path, TestApi.path(server.takeRequest()));
    }

    /**
     * Focuses the field (the watchers act only for it), types, and returns the other field.
     * Robolectric is not in touch mode, so the first field may hold focus from the first layout,
     * before the screen set its focus listener when the rates arrive late; clearing it first
     * makes the focus change that a tap makes.
     */
    private String type(EditText field, String text) {
        field.clearFocus();
        field.requestFocus();
        field.setText(text);
        return (field == qar ? req : qar).getText().toString();
    }

    /**
     * Binds a freshly created holder of view type 0 instead of reading a laid-out child, so any
     * position can be read whether or not it is on screen.
     */
    private String row(int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        RecyclerView.ViewHolder holder = rows.createViewHolder(list, 0);
        rows.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void typingConvertsPickerChangesCurrencyAndConvertRebuildsList() throws Exception {
        start("en", "/exchange/currency.json", RATES);
        // The QAR field starts at 1, so the other field shows 1 × 22.5 with two decimals, and all
        // three currencies are listed.
        assertEquals("1 22.50 3", qar.getText() + " " + req.getText() + " " + list.getAdapter().getItemCount());
        assertEquals("INR - Indian Rupee", row(0, R.id.currency_name));
        assertEquals("1 QAR = 22.5000", row(0, R.id.currency_value_2));
        // 100 × 22.5 = 2250.00.
        assertEquals("2250.00", type(qar, "100"));
        // Typing alone leaves the list at its 1 QAR values; only the convert button applies the
        // amount.
        assertEquals("22.5000", row(0, R.id.currency_value));
        click(R.id.btn_currency_convert);
        // After convert: 100 × 22.5 = 2250.0000.
        assertEquals("2250.0000", row(0, R.id.currency_value));

        click(R.id.change_currency_dialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 1 is PKR, at rate 76.9.
        shadowOf((ListView) dialog.findViewById(R.id.currency_list_view)).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("PKR", ((TextView) a.findViewById(R.id.currency_code_req)).getText().toString());
        assertEquals(R.drawable.ic_flag_pakistan,
                shadowOf(((ImageView) a.findViewById(R.id.currency_flag_req)).getDrawable()).getCreatedFromResId());
        // The existing 100 QAR is converted at the new rate: 100 × 76.9 = 7690.00.
        assertEquals("7690.00", req.getText().toString());
        assertEquals("7690.0000", row(1, R.id.currency_value));
        assertEquals("769.00", type(qar, "10")); // the picked rate is the one used
        // The request field divides: 1538 / 76.9 = 20.00.
        assertEquals("20.00", type(req, "1538"));

        server.shutdown();
        start("en", "/exchange/currency.json", RATES); // a new screen shows and uses the first currency again
        // 45 / 22.5 = 2.00, so the new screen is back on INR.
        assertEquals("2.00", type(req, "45"));
    }

    @Test
    public void requestFieldDividesZeroAndEmptyGiveZeroEmptyConvertCountsAsOne() throws Exception {
        start("en", "/exchange/currency.json", RATES);
        // 45 / 22.5 = 2.00 and 90 / 22.5 = 4.00. Zero, an empty field and a lone "." all give
        // 0.00, in either direction.
        assertEquals("2.00", type(req, "45"));
        assertEquals("0.00", type(req, "0"));
        assertEquals("4.00", type(req, "90"));
        assertEquals("0.00", type(req, ""));
        assertEquals("0.00", type(qar, ""));
        assertEquals("0.00", type(req, "."));
        assertEquals("0.00", type(qar, "."));
        // The last edit left QAR at ".", and convert then uses 1, so INR shows 1 × 22.5.
        click(R.id.btn_currency_convert);
        assertEquals("22.5000", row(0, R.id.currency_value));
    }

    @Test
    public void arabicLanguageLoadsArabicRates() throws Exception {
        start("ar", "/exchange/currency_ar.json", RATES.replace("Indian Rupee", "روبية هندية"));
        assertEquals("INR - روبية هندية", row(0, R.id.currency_name));
    }

    @Test
    public void arabicDeviceLanguageEditingAShownAmountConvertsTheOtherField() throws Exception {
        // 1000 / 22.5 = 44.444, shown as "44.44" in Latin digits. Typing that text minus its last
        // digit into QAR gives 44.4 × 22.5 = 999.00.
        Locale.setDefault(new Locale("ar")); // as SplashActivity does for the chosen language
        start("ar", "/exchange/currency_ar.json", RATES);
        String shown = type(req, "1000");
        assertEquals("44.44", shown);
        assertEquals("999.00", type(qar, shown.substring(0, shown.length() - 1)));
    }
}
