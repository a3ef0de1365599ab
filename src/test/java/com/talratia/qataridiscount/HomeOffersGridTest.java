/*
 * Tests the home screen's offer grid: each test serves WordPress post pages from a mock server
 * keyed by request path and reads the RecyclerView's adapter. Pages of twelve posts are asked for
 * as page=1, 2 and so on, and the adapter puts a banner row after every six offers, so twelve
 * offers make fourteen rows. The helpers are static because InterstitialTest imports them. The
 * scroll helpers keep loading pages until the adapter reports no more data, and the tests check
 * both the order of requests and the row counts.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talratia.qataridiscount.adapter.OfferListAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class HomeOffersGridTest {

    /**
     * Every posts request starts with this path; the page number is appended, e.g. POSTS + "2" for
     * the second page.
     */
    static final String POSTS = "/wp-json/wp/v2/posts?_embed&per_page=12&page=";
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A JSON response with that many posts, ids counting up from firstId, all under the given
     * mall; page(0, 0, 0) is an empty page, which ends loading.
     */
    static MockResponse page(int offers, int firstId, int mall) {
        return TestApi.json(TestApi.offers(offers, firstId, mall, "Lulu"));
    }

    static MainActivity home(String lang) {
        // The language goes into the settings file before the activity is built, so setup already
        // uses it; commit makes the write synchronous.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("lang", lang).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static OfferListAdapter loaded(RecyclerView list) throws InterruptedException {
        // Callers read the adapter only after it holds rows, so the first response must have
        // arrived.
        TestApi.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return (OfferListAdapter) list.getAdapter();
    }

    // The offer requests the server got (Glide's image requests left out).
    static List<String> posts(MockWebServer server) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        // Drains the recorded requests, stopping once none arrives within 300 ms; image requests
        // reach the same server and are dropped by their path.
        for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
            if (TestApi.path(r).startsWith("/wp-json")) paths.add(TestApi.path(r));
        }
        return paths;
    }

    static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is how these tests make the grid ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
    }

    // Scrolls to the end until loading stops, then once more.
    static List<String> scrollUntilLoadingStops(MockWebServer server, RecyclerView list) throws InterruptedException {
        OfferListAdapter offers = (OfferListAdapter) list.getAdapter();
        // Capped at five rounds; each round waits until rows were added or the adapter reports no
        // more data.
        for (int i = 0; i < 5 && offers.isDataAvailable(); i++) {
            int count = offers.getItemCount();
            scrollToEnd(list);
            TestApi.idleUntil(() -> offers.getItemCount() > count || !offers.isDataAvailable());
        }
        // The extra scroll after loading stops checks that no further request goes out; the
        // LinkedHashSet drops repeated paths and keeps the order of their first appearance.
        scrollToEnd(list);
        return new ArrayList<>(new LinkedHashSet<>(posts(server)));
    }

    @Test
    public void firstPageShowsTwelveOffersInTwoColumnsWithBannersBehindALoadingDialog() throws Exception {
        server = TestApi.serve(Map.of(POSTS + "1", page(12, 100, 1)));
        RecyclerView grid = home("en").findViewById(R.id.rv_offer_list);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // 12 offers plus two banner rows make 14, with the banners at positions 6 and 13, each
        // after a group of six offers.
        assertEquals(14, loaded(grid).getItemCount());
        assertEquals(POSTS + "1", TestApi.path(server.takeRequest()));
        assertTrue(grid.getAdapter().getItemViewType(6) == 1 && grid.getAdapter().getItemViewType(13) == 1);
        GridLayoutManager columns = (GridLayoutManager) grid.getLayoutManager();
        GridLayoutManager.SpanSizeLookup span = columns.getSpanSizeLookup();
        // Two columns: an offer fills one span and a banner row fills both.
        assertEquals(List.of(2, 1, 2), List.of(columns.getSpanCount(), span.getSpanSize(5), span.getSpanSize(6)));
        // The loading dialog stays up after the rows arrive and closes only after about a second
        // of simulated time.
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
    }

    @Test
    public void aDroppedFirstPageClosesTheLoadingDialog() throws Exception {
        // The connection is dropped at once, so no page arrives; each check advances simulated
        // time by a second until the dialog is gone.
        server = TestApi.serve(Map.of(POSTS + "1", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)));
        home("en");
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApi.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !loading.isShowing();
        });
        assertFalse(loading.isShowing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilAnEmptyPage() throws Exception {
        // Pages 1 and 2 bring 12 offers each and page 3 is empty, so 24 offers plus four banners
        // give 28 rows and page 4 is never asked for.
        server = TestApi.serve(Map.of(POSTS + "1", page(12, 100, 1),
                POSTS + "2", page(12, 200, 2), POSTS + "3", page(0, 0, 0)));
        RecyclerView grid = home("en").findViewById(R.id.rv_offer_list);
        loaded(grid);
        assertEquals(List.of(POSTS + "1", POSTS + "2", POSTS + "3"), scrollUntilLoadingStops(server, grid));
        assertEquals(28, grid.getAdapter().getItemCount());
    }

    @Test
    public void aDroppedConnectionLetsALaterScrollLoadThatPageAgainButAnHttpErrorStopsLoading() throws Exception {
        // The mock server reads this map from its own threads while the test swaps the page 2
        // answer, hence a concurrent map.
        Map<String, MockResponse> answers = new ConcurrentHashMap<>(Map.of(POSTS + "1", page(12, 100, 1),
                POSTS + "2", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                POSTS + "3", new MockResponse().setResponseCode(500)));
        server = TestApi.serve(answers);
        RecyclerView grid = home("en").findViewById(R.id.rv_offer_list);
        loaded(grid);
        // This scroll asks for page 2, whose connection drops; once the answer is swapped, later
        // scrolls fetch page 2 again, and the HTTP 500 for page 3 ends loading at 28 rows.
        scrollToEnd(grid);
        assertEquals(List.of(POSTS + "1", POSTS + "2"), new ArrayList<>(new LinkedHashSet<>(posts(server))));
        answers.put(POSTS + "2", page(12, 200, 1));
        assertEquals(List.of(POSTS + "2", POSTS + "3"), scrollUntilLoadingStops(server, grid));
        assertEquals(28, grid.getAdapter().getItemCount());
    }

    private static String offer(int id, int mall, int hoursOld, int hoursLeft) {
        // Swaps the sample post time and end time for times relative to now, then strips the outer
        // brackets so several posts can be joined into one array.
        String json = TestApi.offers(1, id, mall, "Lulu").replace("2026-01-01T10:00:00", ToolsTest.hoursFromNow("yyyy-MM-dd'T'HH:mm:ss", -hoursOld))
                .replace("31-Dec-2030 11:59 PM", ToolsTest.hoursFromNow("dd-MMM-yyyy hh:mm aa", hoursLeft));
        return json.substring(1, json.length() - 1);
    }

    // What each row shows when bound through the list's adapter ("ad" for rows without those views).
    static List<String> shown(RecyclerView list, int... ids) {
        // A raw adapter, since rows of every view type are created and bound through the same
        // calls.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound outside the grid, so rows it never laid out are checked
            // as well.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            StringJoiner texts = new StringJoiner("|");
            for (int id : ids) {
                View v = row.itemView.findViewById(id);
                texts.add(v == null ? "ad" : v instanceof TextView ? ((TextView) v).getText() : v.getVisibility() == View.VISIBLE ? "shown" : "hidden");
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    @Test
    public void eachCardShowsMallNameTitleImageCountDaysLeftAndNewTag() throws Exception {
        // Four posts: one an hour old with 73 hours left, two 40 hours old with 30 and 5 hours
        // left, and one under mall 99 that ran out an hour ago.
        server = TestApi.serve(Map.of(POSTS + "1", TestApi.json("[" + offer(1, 1, 1, 73).replace("Offer 1", "Eid &amp; Sale")
                + "," + offer(2, 1, 40, 30) + "," + offer(3, 1, 40, 5) + "," + offer(4, 99, 40, -1) + "]")));
        // Only the hour-old post gets the new tag; 73 hours reads as three days left, 30 as
        // tomorrow, 5 as today, the entity in the title is decoded, and mall 99 shows an empty
        // mall name.
        RecyclerView grid = home("ar").findViewById(R.id.rv_offer_list);
        loaded(grid);
        assertEquals(List.of("لولو هايبر ماركت|Eid & Sale|2 \nOffers|3 days left|shown",
                "لولو هايبر ماركت|Offer 2|2 \nOffers|Expires tomorrow|hidden", "لولو هايبر ماركت|Offer 3|2 \nOffers|Expires today|hidden",
                "|Offer 4|2 \nOffers|Expired|hidden"),
                shown(grid, R.id.offer_mall_name, R.id.offer_mall_excerpt, R.id.offer_count_txt, R.id.offer_days_left, R.id.new_tag));
    }

    /**
     * A tall screen, so the grid lays out enough rows for the 1200-pixel scroll.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void fabAppearsAfterScrollingDownAndScrollsBackToTheTop() throws Exception {
        server = TestApi.serve(Map.of(POSTS + "1", page(12, 100, 1)));
        MainActivity main = home("en");
        RecyclerView grid = main.findViewById(R.id.rv_offer_list);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        View fab = main.findViewById(R.id.fab);
        loaded(grid);
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        grid.scrollBy(0, 1200);
        shadowOf(getMainLooper()).idle();
        // The scroll must carry the first fully visible row past position 2 before the fab is
        // expected.
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() > 2);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Three seconds of simulated time let the smooth scroll back to the top finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
        assertNotEquals(View.VISIBLE, fab.getVisibility());
    }
}
