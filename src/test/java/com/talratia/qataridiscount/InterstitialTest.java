/*
 * Tests the ads around the home screen: banners placed in each screen's banner_ad slot, and
 * interstitials shown before some navigation. setUp opens the home screen on one page of twelve
 * offers using HomeOffersGridTest's helpers. tap reports what a click started and whether that
 * came only after an interstitial closed, so the tests can check how often mall rows, offer cards
 * and drawer items show an ad.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static com.talratia.qataridiscount.HomeOffersGridTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private MockWebServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApi.serve(Map.of(POSTS + "1", page(12, 100, 1)));
        main = home("en");
        loaded(main.findViewById(R.id.rv_offer_list));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private View row(int list, int position) {
        // The row must be laid out; an off-screen position has no view holder, which ends in a
        // NullPointerException.
        return ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    // Taps the view and returns what it opened, "ad:" first when nothing opened before an ad's close.
    private String tap(View view) {
        view.performClick();
        // An intent already started by the click means no interstitial came first.
        Intent now = shadowOf(main).getNextStartedActivity();
        // Idling lets the interstitial close and the delayed start happen; that result gets the
        // "ad:" prefix.
        shadowOf(getMainLooper()).idle();
        Intent next = now != null ? now : shadowOf(main).getNextStartedActivity();
        // getShortClassName begins with a dot, which substring(1) drops.
        return (now == null ? "ad:" : "") + next.getComponent().getShortClassName().substring(1);
    }

    @Test
    public void bannersJoinTheirSlotsOnceLoaded() throws Exception {
        // The home banner is in its slot right after setup, while the mall screen's slot is still
        // empty after create and only gets its AdView once the activity is resumed and visible.
        assertTrue(((ViewGroup) main.findViewById(R.id.banner_ad)).getChildAt(0) instanceof AdView);
        // The mall_id and mall_name extras choose the mall whose offers are listed.
        ActivityController<MallOfferListActivity> mall = Robolectric.buildActivity(MallOfferListActivity.class,
                new Intent().putExtra("mall_id", 1).putExtra("mall_name", "Lulu")).create();
        ViewGroup slot = mall.get().findViewById(R.id.banner_ad);
        assertEquals(0, slot.getChildCount());
        mall.start().resume().visible();
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // The mall screen fills a second slot with the Facebook AdView as well.
        assertTrue(((ViewGroup) mall.get().findViewById(R.id.fb_banner)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void aBannerThatLoadsAgainStaysAloneInItsSlot() {
        // Each screen is built without extras; loading the existing AdView again stands for a
        // refresh, after which the slot must still hold one child.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, MallOfferListActivity.class, AllMallListActivity.class,
                ImagePageViewer.class, GoldRatesActivity.class, SilverRatesActivity.class, MoneyExchangeActivity.class)) {
            ViewGroup slot = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.banner_ad);
            ((AdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build()); // a refresh
            shadowOf(getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), 1, slot.getChildCount());
        }
    }

    @Test
    public void mallTapsShowAnInterstitialEveryOtherTapAndOpenOnlyAfterItCloses() {
        List<String> opened = new ArrayList<>();
        // Mall rows 0 to 3: the first and third taps go through the interstitial, the second and
        // fourth open directly.
        for (int i = 0; i < 4; i++) opened.add(tap(row(R.id.rv_mall_list, i)));
        assertEquals(List.of("ad:MallOfferListActivity", "MallOfferListActivity", "ad:MallOfferListActivity", "MallOfferListActivity"), opened);
    }

    @Test
    public void offerTapsShowAnInterstitialThenOpenTwiceWithoutOne() {
        // Position 1 is the second offer card, id 101, since this page's ids start at 100.
        View card = row(R.id.rv_offer_list, 1);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) opened.add(tap(card));
        // Offer cards run in a cycle of three taps: an ad, then two direct opens, then an ad
        // again.
        assertEquals(List.of("ad:OfferDetailsActivity", "OfferDetailsActivity", "OfferDetailsActivity", "ad:OfferDetailsActivity"), opened);
        // The fifth tap opens directly and carries the post id and the mall name from the served
        // page.
        card.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(101, details.getIntExtra("post_id", -1));
        assertEquals("Lulu", details.getStringExtra("post_mall_name"));
    }

    @Test
    public void drawerNavigationShowsTheFacebookInterstitialEveryOtherTime() {
        List<String> opened = new ArrayList<>();
        // Drawer mall item: the first and third taps go through the interstitial.
        for (int i = 0; i < 3; i++) opened.add(tap(main.findViewById(R.id.mall)));
        assertEquals(List.of("ad:AllMallListActivity", "AllMallListActivity", "ad:AllMallListActivity"), opened);
    }
}
