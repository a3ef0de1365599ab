/*
 * Tests for malls. It covers the mall strip on home, the all-malls list opened from the drawer,
 * and each mall's paged offers screen. Each test starts a mock server with answers keyed by
 * request path: POSTS plus a page number, plus "&categories=" and the mall id for mall pages. The
 * helpers POSTS, page, shown, home, posts, scrollToEnd and scrollUntilLoadingStops come statically
 * from HomeOffersGridTest. Expected mall names are read from the same asset JSON files the app
 * uses, one per language.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static com.talratia.qataridiscount.HomeOffersGridTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class MallsTest {

    /**
     * Assigned by each test rather than in a setup method, so tearDown relies on every test having
     * started a server.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the "name" of each object in an asset JSON array, in file order. This is the order
     * the lists are expected to show.
     */
    private static List<String> asset(String file) throws Exception {
        // Decoded as UTF-8 so that the Arabic names compare equal to what the screen shows.
        JSONArray malls = new JSONArray(new String(RuntimeEnvironment.getApplication().getAssets().open(file).readAllBytes(), "UTF-8"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < malls.length(); i++) names.add(malls.getJSONObject(i).getString("name"));
        return names;
    }

    /**
     * Waits until the first page has been handled either way: rows in the list, or the no-item
     * view shown. Without this wait, the assertions would race the network call.
     */
    private static RecyclerView mallOffers(Intent intent) throws InterruptedException {
        MallOfferListActivity screen = Robolectric.buildActivity(MallOfferListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_offer_list);
        View noItem = screen.findViewById(R.id.no_item_view);
        TestApi.idleUntil(() -> list.getAdapter().getItemCount() > 0 || noItem.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Opens a mall's offers with a fixed title, for tests that only look at paging and rows.
     */
    private static RecyclerView mallOffers(int id) throws InterruptedException {
        return mallOffers(new Intent(RuntimeEnvironment.getApplication(), MallOfferListActivity.class).putExtra("mall_id", id).putExtra("mall_name", "Mall"));
    }

    @Test
    public void homeStripShowsTheMallsOfTheAssetOfTheSavedLanguage() throws Exception {
        // Only home's first offers page is answered, and it is empty, so the home grid stays empty
        // while the mall strip loads from assets.
        server = TestApi.serve(Map.of(POSTS + "1", page(0, 0, 0)));
        List<String> english = asset("mall_list.json"), arabic = asset("mall_list_ar.json");
        // The English asset holds six malls; the Arabic strip must match its own asset file.
        assertEquals(6, english.size());
        assertEquals(english, shown(home("en").findViewById(R.id.rv_mall_list), R.id.mall_name));
        assertEquals(arabic, shown(home("ar").findViewById(R.id.rv_mall_list), R.id.mall_name));
    }

    @Test
    public void tappingAStripMallOpensItsOffersTitledWithItsName() throws Exception {
        Map<String, MockResponse> answers = new LinkedHashMap<>();
        answers.put(POSTS + "1&categories=2", page(2, 500, 2));
        answers.put(POSTS + "1", page(0, 0, 0));
        server = TestApi.serve(answers);
        MainActivity main = home("en");
        ((RecyclerView) main.findViewById(R.id.rv_mall_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("mall_id", -1));
        assertEquals("Carrefour", next.getStringExtra("mall_name"));
        // The requests made so far are read and dropped here, so that the later get(0) refers to
        // the offers screen's own first request.
        posts(server);

        RecyclerView list = mallOffers(next);
        // The toolbar sits in the list's grandparent layout, not in the list's parent.
        Toolbar toolbar = ((View) list.getParent().getParent()).findViewById(R.id.toolbar);
        assertEquals("Carrefour", toolbar.getTitle().toString());
        assertEquals(POSTS + "1&categories=2", posts(server).get(0));
        // page(2, 500, 2) yields two offers numbered from 500. With fewer than six offers, one ad
        // row follows them at the end.
        assertEquals(List.of("Offer 500", "Offer 501", "ad"), shown(list, R.id.offer_mall_excerpt));
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.no_item_view).getVisibility());
    }

    @Test
    public void mallOffersLoadPageByPageUntilAnEmptyPage() throws Exception {
        // Pages of 12 and 3 offers, then an empty page that ends loading.
        server = TestApi.serve(Map.of(POSTS + "1&categories=5", page(12, 100, 5),
                POSTS + "2&categories=5", page(3, 200, 5), POSTS + "3&categories=5", page(0, 0, 0)));
        RecyclerView list = mallOffers(5);
        assertEquals(List.of(POSTS + "1&categories=5", POSTS + "2&categories=5", POSTS + "3&categories=5"), scrollUntilLoadingStops(server, list));
        // 15 offers plus two ad rows give 17.
        assertEquals(17, list.getAdapter().getItemCount());
    }

    @Test
    public void aDroppedConnectionLetsALaterScrollLoadThatMallPageAgain() throws Exception {
        String mall = "&categories=5";
        // A mutable concurrent map, because the test replaces answers while the server may be
        // reading them.
        Map<String, MockResponse> answers = new ConcurrentHashMap<>(Map.of(POSTS + "1" + mall, page(12, 100, 5),
                POSTS + "2" + mall, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)));
        server = TestApi.serve(answers);
        RecyclerView list = mallOffers(5);
        scrollToEnd(list);
        // The set removes repeated requests for the failed page while keeping order. This shows
        // that no page after 2 was asked for.
        assertEquals(List.of(POSTS + "1" + mall, POSTS + "2" + mall), new ArrayList<>(new LinkedHashSet<>(posts(server))));
        answers.put(POSTS + "2" + mall, page(3, 200, 5));
        answers.put(POSTS + "3" + mall, page(0, 0, 0));
        // Scrolling again asks for page 2, not page 3, so a failed page is not counted as loaded.
        assertEquals(List.of(POSTS + "2" + mall, POSTS + "3" + mall), scrollUntilLoadingStops(server, list));
        assertEquals(17, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrFailedFirstPageShowsTheNoItemView() throws Exception {
        // Mall 7 gets an empty first page and mall 8 a server error; both must end on the no-item
        // view.
        server = TestApi.serve(Map.of(POSTS + "1&categories=7", page(0, 0, 0), POSTS + "1&categories=8", new MockResponse().setResponseCode(500)));
        for (int mall : new int[] {7, 8}) {
            assertEquals(View.VISIBLE, ((View) mallOffers(mall).getParent()).findViewById(R.id.no_item_view).getVisibility());
        }
    }

    @Test
    public void mallPageAdsUnderSixOneAtTheEndSixNoneThirteenAtSixAndThirteen() throws Exception {
        server = TestApi.serve(Map.of(POSTS + "1&categories=3", page(3, 100, 3),
                POSTS + "1&categories=6", page(6, 100, 6),
                POSTS + "1&categories=13", page(13, 100, 13)));
        List<String> rows = new ArrayList<>();
        // Every offer row shows "Lulu", which is shortened to "o" so the ad rows stand out.
        for (int mall : new int[] {3, 6, 13}) rows.add(String.join(",", shown(mallOffers(mall), R.id.offer_mall_name)).replace("Lulu", "o"));
        // 3 offers get one ad at the end, 6 offers get none, and 13 offers get ads at positions 6
        // and 13, after each run of six.
        assertEquals(List.of("o,o,o,ad", "o,o,o,o,o,o", "o,o,o,o,o,o,ad,o,o,o,o,o,o,ad,o"), rows);
    }

    @Test
    public void drawerMallOpensAllMallsWhichListsEveryMallAndOpensItsOffers() throws Exception {
        server = TestApi.serve(Map.of(POSTS + "1", page(0, 0, 0)));
        MainActivity main = home("en");
        main.findViewById(R.id.mall).performClick();
        shadowOf(getMainLooper()).idle();
        AllMallListActivity all = Robolectric.buildActivity(AllMallListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_mall_list);
        assertEquals(asset("mall_list.json"), shown(list, R.id.mall_name));
        // Position 2 is the mall with id 5, "Grand Hypermarket", in the English asset.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent offers = shadowOf(all).getNextStartedActivity();
        assertEquals(MallOfferListActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals(5, offers.getIntExtra("mall_id", -1));
        assertEquals("Grand Hypermarket", offers.getStringExtra("mall_name"));
    }
}
