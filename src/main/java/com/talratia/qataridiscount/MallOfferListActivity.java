/*
 * Shows a two-column grid of offers for one mall and loads more pages from the REST API as the
 * user scrolls. The mall id and name arrive as intent extras. The first page replaces the list and
 * later pages are appended to it. Each page gets AdMob rectangle views spliced in before it joins
 * the shared offers list that the adapter reads. The adapter's load-more callback moves page_no
 * forward, and a tapped offer's fields are copied into extras for the details screen; two banners
 * outside the grid are destroyed, along with the latest request, in onDestroy.
 */
package com.talratia.qataridiscount;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.adapter.OfferListAdapter;
import com.talratia.qataridiscount.api.RestApiClient;
import com.talratia.qataridiscount.constants.Constants;
import com.talratia.qataridiscount.model.Offer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallOfferListActivity extends AppCompatActivity {

    /**
     * Holds only the most recent request, because each load overwrites it, so onDestroy can cancel
     * just that one.
     */
    private Call<List<Offer>> oCall = null;
    private RecyclerView oRecyclerView;
    /**
     * Mixed list shared with the adapter, holding Offer items and AdView rows side by side.
     * Positions from the adapter index into it with the ads counted.
     */
    private final List<Object> offers = new ArrayList<>();
    private OfferListAdapter oAdapter;

    /**
     * Counts from 1. It is incremented before each load-more request and stepped back when that
     * request fails, so a later scroll asks for the failed page again.
     */
    private int page_no = 1;

    //Intent Data
    private int mallId = -1;
    private String mallName = "";

    //Facebook Ads
    private com.facebook.ads.AdView fbAdView;

    //AdMob Ads
    private AdView adView;
    private LinearLayout adLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_offer_list);

        // Order matters here. The extras come first because the toolbar title and the request use
        // them. loadOfferData runs before the adapter exists; this works because Retrofit delivers
        // its callback on the main thread, only after onCreate returns, and by then
        // initializeVariables has set oAdapter. The two listener setups at the end also need that
        // adapter.
        getIntentExtra();
        loadAdmobAds();
        loadFbAds();
        initToolbar();
        loadOfferData();
        initializeVariables();
        onLoadMoreListener();
        clickListeners();
    }

    private void getIntentExtra(){
        Intent intent = getIntent();
        if(intent!=null){
            // Stays -1 when the extra is missing, and that value is then sent as the mall filter.
            mallId = intent.getIntExtra("mall_id",-1);
            mallName = intent.getStringExtra("mall_name");
        }
    }

    private void initializeVariables() {
        oRecyclerView = findViewById(R.id.rv_offer_list);
        oRecyclerView.setHasFixedSize(true);

        // With two columns, a span of 2 gives an ad a row to itself, while offers take 1 each and
        // so sit two to a row.
        GridLayoutManager gLayoutManager = new GridLayoutManager(this, 2);
        gLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows span both columns
                if (oAdapter.getItemViewType(position) != OfferListAdapter.VIEW_TYPE_AD) {
                    return 1;
                }
                return 2;
            }
        });
        gLayoutManager.setOrientation(RecyclerView.VERTICAL);
        oRecyclerView.setLayoutManager(gLayoutManager);
        oAdapter = new OfferListAdapter(this,offers);
        oRecyclerView.setAdapter(oAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mallName);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like back, and the call still falls through to the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onLoadMoreListener(){
        // The request is posted so it runs after the adapter's callback returns. page_no advances
        // every time this fires; a failed request steps it back.
        oAdapter.setOnLoadMoreListener(() -> oRecyclerView.post(() -> loadMorePostData(++page_no)));
    }

    private void loadOfferData(){
        // First page, built from page_no, which is still 1 at this point.
        oCall = RestApiClient.getApiClient().getMallOfferList(Constants.PER_PAGE,page_no,mallId);
        oCall.enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(Call<List<Offer>> call, Response<List<Offer>> response) {
                if(response.isSuccessful() && response.body() != null){
                    // Cleared before adding so that this load replaces any earlier content.
                    offers.clear();
                    List<Object> post = new ArrayList<>(response.body());
                    // An empty first page shows the no-item view and turns off load-more. A
                    // non-empty one gets its ads inserted before joining offers.
                    if(post.size()>0) {
                        getRecAds(post);
                        offers.addAll(post);
                    } else {
                        showNoItemView(true);
                        oAdapter.setDataAvailable(false);
                    }
                    oAdapter.setLoaded();
                } else {
                    showNoItemView(true);
                    oAdapter.setDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<Offer>> call, Throwable t) {
                // A network failure shows the no-item view but leaves load-more enabled.
                showNoItemView(true);
            }
        });
    }

    /**
     * Appends one more page. An empty page or an unsuccessful response turns off further loading.
     * A failed call lets a later scroll ask for the same page again.
     */
    private void loadMorePostData(final int pageNo){

        // Uses the pageNo captured when the load was posted rather than the field.
        oCall = RestApiClient.getApiClient().getMallOfferList(Constants.PER_PAGE,pageNo,mallId);
        oCall.enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(Call<List<Offer>> call, Response<List<Offer>> response) {

                if(response.isSuccessful() && response.body() != null){
                    List<Object> post = new ArrayList<>(response.body());
                    if(post.size()>0) {
                        getRecAds(post);
                        offers.addAll(post);
                    } else {
                        oAdapter.setDataAvailable(false);
                    }
                    oAdapter.setLoaded();
                } else oAdapter.setDataAvailable(false);
            }

            @Override
            public void onFailure(Call<List<Offer>> call, Throwable t) {
                page_no--;
                oAdapter.setLoaded();
            }
        });
    }

    private void clickListeners(){
        oAdapter.setOnOfferClickListener((view, position) -> {
            // position counts ad rows too, since offers holds both kinds, and the cast expects an
            // offer at that spot. The mall name comes from the first term of the first embedded
            // term list and the category from the first category id, so each of those lists needs
            // at least one entry.
            Offer offer = (Offer) offers.get(position);
            int postId = offer.getId();
            String postDate = offer.getDate();
            String postTitle = offer.getTitle().getRendered();
            String postContent = offer.getContent().getRendered();
            String postExcerpt = offer.getExcerpt().getRendered();
            String postEndDate = offer.getEndDate();
            String postMallName = offer.getEmbedded().getWpTerm().get(0).get(0).getName();
            String postMallImage = offer.getMallImage();
            int postMallCatId = offer.getCategories().get(0);

            Intent intent = new Intent(this, OfferDetailsActivity.class);
            intent.putExtra("post_id", postId);
            intent.putExtra("post_date", postDate);
            intent.putExtra("post_title", postTitle);
            intent.putExtra("postContent", postContent);
            intent.putExtra("post_excerpt", postExcerpt);
            intent.putExtra("post_end_date", postEndDate);
            intent.putExtra("post_mall_name", postMallName);
            intent.putExtra("post_mall_image", postMallImage);
            intent.putExtra("post_mall_cat_id", postMallCatId);
            startActivity(intent);
        });
    }

    private void loadAdmobAds(){
        adLayout = findViewById(R.id.banner_ad);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adView.setAdSize(getAdSize());

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner joins the layout only once it has loaded, so the container stays
                // empty until then. A refresh reports another load; the banner is already there.
                if (adView.getParent() == null) {
                    adLayout.addView(adView);
                }
            }
        });
    }

    private void loadFbAds(){
        LinearLayout mAdContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        fbAdView.loadAd();
        mAdContainer.addView(fbAdView);
    }

    /**
     * Splices rectangle ads into a fetched page in place. A page shorter than ITEMS_PER_AD gets
     * one ad at its end. Otherwise an ad goes at index ITEMS_PER_AD and then every ITEMS_PER_AD +
     * 1 steps, the extra step skipping the ad just added. With a spacing of 4 and 10 offers, ads
     * land at 4 and 9 and the list grows to 12. The bound is re-read as the list grows and an ad
     * is only inserted before an existing item, so a page of exactly ITEMS_PER_AD offers gets
     * none.
     */
    private void getRecAds(List<Object> post){
        if(post.size() < Constants.ITEMS_PER_AD){
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            post.add(adView);
        } else {
            for (int i = Constants.ITEMS_PER_AD; i < post.size(); i += Constants.ITEMS_PER_AD + 1) {
                AdView adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.admob_banner_id));
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                post.add(i,adView);
            }
        }
    }

    private com.google.android.gms.ads.AdSize getAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Banner width in dp, which is pixels divided by density; for example, 1080 px at density
        // 3.0 gives 360.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels/density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * true shows the empty-state view and false hides it. Every call in this class passes true.
     */
    private void showNoItemView(boolean value) {
        RelativeLayout noItemView = findViewById(R.id.no_item_view);
        if(value){
            noItemView.setVisibility(View.VISIBLE);
        } else{
            noItemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the request still held in oCall.
        if(oCall!=null){
            oCall.cancel();
        }
        if(fbAdView!=null){
            fbAdView.destroy();
        }
        if(adView!=null){
            adView.destroy();
        }
    }
}
