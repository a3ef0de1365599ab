/*
 * Runs the app's home screen: a navigation drawer, a horizontal mall strip read from a bundled
 * JSON asset, and a two-column grid of offers fetched page by page over Retrofit with banner ads
 * mixed in. onCreate fixes the setup order: the locale and dialog helper come first, then views
 * and adapters, then the first page request and the listeners that use those adapters. Mall and
 * offer taps pass through an AdMob interstitial gate driven by counter. Drawer and shortcut
 * navigation goes through changeIntent, which gates on fb_counter and parks the target in cls
 * until the Facebook interstitial is dismissed.
 */
package com.talratia.qataridiscount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.talratia.qataridiscount.adapter.MallListAdapter;
import com.talratia.qataridiscount.adapter.OfferListAdapter;
import com.talratia.qataridiscount.api.RestApiClient;
import com.talratia.qataridiscount.constants.Constants;
import com.talratia.qataridiscount.model.Mall;
import com.talratia.qataridiscount.model.Offer;
import com.talratia.qataridiscount.utils.AppRater;
import com.talratia.qataridiscount.utils.CustomDialog;
import com.talratia.qataridiscount.utils.DeviceUtils;
import com.talratia.qataridiscount.utils.PreCachingLayoutManager;
import com.talratia.qataridiscount.utils.Tools;
import com.sanojpunchihewa.updatemanager.UpdateManager;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = "MainActivity";
    /**
     * Language code read from preferences in getLocale; an empty string when none is saved.
     * parseJSONData picks the Arabic mall asset only when it equals "ar".
     */
    public static String lang = "en";
    private FloatingActionButton mFab;
    private DrawerLayout drawerLayout;
    private Dialog dialog;
    private CustomDialog alert;
    private AppRater appRater;
    private RecyclerView oRecyclerView;
    private OfferListAdapter oAdapter;
    private GridLayoutManager oLayoutManager;
    private MallListAdapter mAdapter;
    private final List<Mall> malls = new ArrayList<>();
    /**
     * Destination held by changeIntent while the Facebook interstitial is on screen;
     * onInterstitialDismissed starts this class, so it must be set before show() is called.
     */
    private Class<?> cls;
    private InterstitialAd fbInterstitialAd;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private LinearLayout adLayout;
    private AdView adView;
    // Offer List
    private Call<List<Offer>> oCall = null;
    /**
     * Mixed list of Offer items and the AdView banners that getRecAds inserts, so positions count
     * ads as well as offers.
     */
    private final List<Object> offers = new ArrayList<>();
    /**
     * Last page requested from the API. onLoadMoreListener increments it before each request, and
     * a failed load-more decrements it again.
     */
    private int page_no = 1;
    // Click counter for Admob interstitial ads
    int counter = Constants.INTS_AD_DELAY_COUNT;
    // FB Ads
    private int fb_counter = Constants.FB_INTS_AD_DELAY_COUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. getLocale creates alert and sets lang before
        // parseJSONData and initializeVariables use them, and initToolbar sets drawerLayout.
        // loadMallData builds mAdapter and initializeVariables builds oAdapter before
        // clickListeners and onLoadMoreListener attach to them. getLoadingDialog must run before
        // showLoadingDialog(true), or dialog is still null.
        super.onCreate(savedInstanceState);

        // Get Locale
        getLocale();
        setContentView(R.layout.activity_main);

        // Call Methods
        initToolbar();
        loadMallData();
        loadAdmobAds();
        loadFbAds();
        // Loading Dialog
        getLoadingDialog();
        // Initialize Variables
        initializeVariables();
        // Load Offers
        showLoadingDialog(true);
        // Requests page 1. The loading dialog shown above is dismissed from either callback, on
        // success or failure.
        loadOfferData();
        // Click Listeners
        clickListeners();
        // for Load More
        onLoadMoreListener();
        // Recycler View Scroll
        rvOnScrollListener();

        // Rate Dialog
        appRater = new AppRater(this);
        appRater.attachToActivity();

        // In-App Update
        UpdateManager.Builder(this)
                .mode(1)
                .start();
    }

    // Get Locale
    private void getLocale() {
        SharedPreferences preferences = getSharedPreferences(Constants.SETTINGS, Context.MODE_PRIVATE);
        // Falls back to an empty string when no language is stored, so lang is never null
        // afterwards.
        lang = preferences.getString("lang", "");
        alert = new CustomDialog();
    }

    // Navigation Item Selected
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer for every item before routing.
        drawerLayout.closeDrawers();

        int id = item.getItemId();
        if(id == R.id.mall) {
            // Only the mall entry goes through changeIntent and its Facebook interstitial gate;
            // settings and privacy start directly.
            changeIntent(MainActivity.this, AllMallListActivity.class);
        } else if(id == R.id.settings) {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        } else if(id == R.id.privacy) {
            startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
        } else if(id == R.id.email) {
            Tools.sendEmail(MainActivity.this);
        } else if(id == R.id.share_app) {
            alert.shareDialog(MainActivity.this);
        } else if(id == R.id.rate_app) {
            appRater.rateDialog();
        } else if(id == R.id.exit) {
            finishAffinity();
        }
        // Returning true reports the item as handled for every id, including ids matched by no
        // branch.
        return true;
    }

    private void initializeVariables() {
        // Floating Action Button
        mFab = findViewById(R.id.fab);
        // RecyclerView
        oRecyclerView = findViewById(R.id.rv_offer_list);
        oRecyclerView.setHasFixedSize(true);
        oAdapter = new OfferListAdapter(MainActivity.this, offers);
        // The layout manager gets the screen height and a column count of 2. The span lookup below
        // sizes rows against those two columns.
        oLayoutManager = new PreCachingLayoutManager(MainActivity.this, DeviceUtils.getScreenHeight(this), 2);
        oLayoutManager.setOrientation(RecyclerView.VERTICAL);
        oLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad and text rows take the full row
                switch (oAdapter.getItemViewType(position)) {
                    case OfferListAdapter.VIEW_TYPE_AD:
                    case OfferListAdapter.VIEW_TYPE_TXT:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        oLayoutManager.setOrientation(RecyclerView.VERTICAL);
        oRecyclerView.setLayoutManager(oLayoutManager);
        oRecyclerView.setAdapter(oAdapter);

        // Initialize TextView
        TextView lang_txt = findViewById(R.id.lang_txt);
        ImageView flag = findViewById(R.id.flag);
        TextView version = findViewById(R.id.current_version);
        // Set Text
        lang_txt.setText(Tools.getLang(lang));
        // The language label opens the language dialog. Flag and label are both derived from the
        // lang value read in getLocale.
        lang_txt.setOnClickListener(view -> alert.langDialog(MainActivity.this));
        flag.setImageResource(Tools.getFlag(lang));
        version.setText(getString(R.string.version) + " - v" + Tools.getAppVersion(MainActivity.this));
        // Layout
        LinearLayout goldRate = findViewById(R.id.gold_rate);
        LinearLayout silverRate = findViewById(R.id.silver_rate);
        LinearLayout moneyExchange = findViewById(R.id.money_exchange);
        LinearLayout products = findViewById(R.id.products);
        // Click Listeners
        goldRate.setOnClickListener(view -> changeIntent(MainActivity.this, GoldRatesActivity.class));
        silverRate.setOnClickListener(view -> changeIntent(MainActivity.this, SilverRatesActivity.class));
        moneyExchange.setOnClickListener(view -> changeIntent(MainActivity.this, MoneyExchangeActivity.class));
        products.setOnClickListener(view -> changeIntent(MainActivity.this, ProductsCategoryActivity.class));
    }

    private void initToolbar() {
        drawerLayout = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        navigationView.setItemTextAppearance(R.style.NavDrawerTextStyle);

        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's hamburger icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    // Admob Ads
    private void loadAdmobAds() {
        adLayout = findViewById(R.id.banner_ad);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        // The banner is sized to the full screen width, as computed in getAdSize.
        adView.setAdSize(getAdSize());

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner joins the layout only after it loads, so a failed load leaves the
                // slot empty. A refresh reports another load; the banner is already there then.
                if (adView.getParent() == null) {
                    adLayout.addView(adView);
                }
            }
        });

        // Interstitial Ads
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Uses the same AdRequest as the banner. Later reloads happen in the onAdClosed handlers
        // that clickListeners sets.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.loadAd(adRequest);
    }

    // Get AdSize
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Converts pixels to dp, as the adaptive size call expects dp. For example, 1080 px at
        // density 2.75 gives 392 dp after the int cast drops the fraction.
        float adWidthPixels = outMetrics.widthPixels;

        // We are using adaptive banner
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // FB Ads
    private void loadFbAds() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener fbInterAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Resets the gate so the next FB_INTS_AD_DELAY_COUNT navigations skip the ad. It
                // then preloads the next interstitial with this same listener and opens the
                // destination that changeIntent stored in cls.
                fb_counter = 0;
                // Load a new interstitial.
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(this).build());
                Intent intent = new Intent(MainActivity.this, cls);
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbInterAdListener).build());
    }

    // Load More Listener
    private void onLoadMoreListener() {
        // Posting defers the request to a later main-thread pass instead of running inside the
        // adapter's callback. The pre-increment means page 1 is followed by requests for 2, 3 and
        // so on.
        oAdapter.setOnLoadMoreListener(() -> oRecyclerView.post(() ->
                // Load the next page
                loadMorePostData(++page_no)));
    }

    // Recycler View
    private void rvOnScrollListener() {
        oRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button appears once the first fully visible item is past position 2. It
                // hides near the top, and also when no item is fully visible, since the layout
                // manager then reports -1.
                int firstCompletelyVisibleItemPosition = oLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition > 2) {
                    mFab.show();
                } else {
                    mFab.hide();
                }
            }
        });
    }

    // Load Mall List
    @SuppressLint("NotifyDataSetChanged")
    public void loadMallData() {
        // RecycleView
        RecyclerView recyclerView = findViewById(R.id.rv_mall_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adapter Class: Pass Arraylist In Its Constructor
        mAdapter = new MallListAdapter(this, malls);
        recyclerView.setAdapter(mAdapter);
        ImageView all_image = findViewById(R.id.all_image);
        // Fit the image in its view, then round its corners with a 100-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transform(new FitCenter(), new RoundedCorners(100));
        Glide.with(MainActivity.this).load(R.drawable.all).apply(requestOptions).into(all_image);

        //Parse JSON Data
        try {
            // Each array entry must have id, image and name. A missing field or malformed text
            // throws JSONException, which is logged, and the malls already added stay in the list.
            JSONArray objJsonArray = new JSONArray(parseJSONData());
            for (int i = 0; i < objJsonArray.length(); i++) {
                JSONObject jsonObject = objJsonArray.getJSONObject(i);
                Integer id = jsonObject.getInt("id");
                String image = jsonObject.getString("image");
                String name = jsonObject.getString("name");

                Mall mall = new Mall(id, name, image);
                malls.add(mall);
            }
        } catch (JSONException e) {
            Log.d("Main", e.getMessage() + "");
        }
        // A single refresh after parsing, because items were added to malls directly rather than
        // through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    // JSON Data
    public String parseJSONData() {
        if (lang.equals("ar")) {
            try {
                InputStream is = getAssets().open("mall_list_ar.json");
                // available() sets the buffer size, and the whole asset is then read in one call
                // and decoded as UTF-8. On an IOException the method returns an empty string
                // instead of throwing.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            try {
                InputStream is = getAssets().open("mall_list.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private void loadOfferData() {
        oCall = RestApiClient.getApiClient().getOfferList(Constants.PER_PAGE, page_no);
        oCall.enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(@NotNull Call<List<Offer>> call, @NotNull Response<List<Offer>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Copies the body into a List<Object> so getRecAds can insert AdView rows
                    // among the offers before they join the list.
                    List<Object> result = new ArrayList<>(response.body());
                    if (result.size() > 0) {
                        // Ads
                        getRecAds(result);

                        offers.addAll(result);
                    } else {
                        // An empty page tells the adapter no further data is available. setLoaded
                        // then runs for both empty and non-empty successful responses.
                        oAdapter.setDataAvailable(false);
                    }
                    oAdapter.setLoaded();
                } else {
                    oAdapter.setDataAvailable(false);
                }
                // The loading dialog only belongs to this first-page request. loadMorePostData
                // never shows or hides it.
                showLoadingDialog(false);
            }

            @Override
            public void onFailure(@NotNull Call<List<Offer>> call, @NotNull Throwable t) {
                showLoadingDialog(false);
            }
        });
    }

    // Load More Data
    private void loadMorePostData(final int page) {
        // Requests the same page size as the first load, at the page number computed in
        // onLoadMoreListener.
        oCall = RestApiClient.getApiClient().getOfferList(Constants.PER_PAGE, page);
        oCall.enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(@NotNull Call<List<Offer>> call, @NotNull Response<List<Offer>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Object> result = new ArrayList<>(response.body());
                    if (result.size() > 0) {
                        // Ads
                        getRecAds(result);

                        offers.addAll(result);
                    } else {
                        oAdapter.setDataAvailable(false);
                    }
                    oAdapter.setLoaded();
                } else {
                    oAdapter.setDataAvailable(false);
                }
            }

            @Override
            public void onFailure(@NotNull Call<List<Offer>> call, @NotNull Throwable t) {
                // Steps back to the failed page and clears the loading flag, so a later scroll
                // asks for that page again.
                page_no--;
                oAdapter.setLoaded();
            }
        });
    }

    private void clickListeners() {
        // Mall List Click Listeners
        mAdapter.setOnMallClickListener((view, pos) -> {
            // pos indexes malls directly, because the mall adapter was built on that same list.
            Mall mall = malls.get(pos);
            int id = mall.getId();
            String category_name = mall.getName();

            // counter starts at INTS_AD_DELAY_COUNT, so the first tap can show an ad. Showing one
            // resets counter to 0 and later taps count back up. For example, with a delay of 3,
            // ads can appear on tap 1 and again once counter reaches 3.
            if(counter >= Constants.INTS_AD_DELAY_COUNT) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    counter = 0;
                    // The listener is set at show time so that closing the ad reloads it if needed
                    // and then opens this mall. Without it, the tap would lead nowhere while the
                    // ad is on screen.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (!mInterstitialAd.isLoaded()) {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                            counter++;
                            Intent intent = new Intent(MainActivity.this, MallOfferListActivity.class);
                            intent.putExtra("mall_id", id);
                            intent.putExtra("mall_name", category_name);
                            startActivity(intent);
                        }
                    });
                } else {
                    // With no interstitial loaded, the tap still counts and navigates at once.
                    counter++;
                    Intent intent = new Intent(MainActivity.this, MallOfferListActivity.class);
                    intent.putExtra("mall_id", id);
                    intent.putExtra("mall_name", category_name);
                    startActivity(intent);
                }
            } else {
                counter++;
                Intent intent = new Intent(MainActivity.this, MallOfferListActivity.class);
                intent.putExtra("mall_id", id);
                intent.putExtra("mall_name", category_name);
                startActivity(intent);
            }
        });

        // Offer List Click Listeners
        oAdapter.setOnOfferClickListener((view, pos) -> {
            // The cast relies on the adapter reporting taps only for offer positions, since offers
            // also holds AdView rows.
            Offer offer = (Offer) offers.get(pos);
            final int post_id = offer.getId();
            final String post_date = offer.getDate();
            final String post_title = offer.getTitle().getRendered();
            final String postContent = offer.getContent().getRendered();
            final String post_excerpt = offer.getExcerpt().getRendered();
            String post_end_date = offer.getEndDate();
            // Takes the first entry of the embedded term lists and the first category, so an offer
            // must carry at least one of each.
            String post_mall_name = offer.getEmbedded().getWpTerm().get(0).get(0).getName();
            String post_mall_image = offer.getMallImage();
            int post_mall_cat_id = offer.getCategories().get(0);

            // Same gate as the mall taps, sharing the same counter. When no ad is due or loaded,
            // the details screen opens directly with the extras below.
            if(counter >= Constants.INTS_AD_DELAY_COUNT) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    counter = 0;
                    // Opening the details screen waits for the ad to close. The offer fields
                    // captured above are passed as extras under the same keys as the direct
                    // branches.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (!mInterstitialAd.isLoaded()) {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                            Intent intent = new Intent(MainActivity.this, OfferDetailsActivity.class);
                            intent.putExtra("post_id", post_id);
                            intent.putExtra("post_date", post_date);
                            intent.putExtra("post_title", post_title);
                            intent.putExtra("postContent", postContent);
                            intent.putExtra("post_excerpt", post_excerpt);
                            intent.putExtra("post_end_date", post_end_date);
                            intent.putExtra("post_mall_name", post_mall_name);
                            intent.putExtra("post_mall_image", post_mall_image);
                            intent.putExtra("post_mall_cat_id", post_mall_cat_id);
                            startActivity(intent);
                        }
                    });
                } else {
                    counter++;
                    Intent intent = new Intent(MainActivity.this, OfferDetailsActivity.class);
                    intent.putExtra("post_id", post_id);
                    intent.putExtra("post_date", post_date);
                    intent.putExtra("post_title", post_title);
                    intent.putExtra("postContent", postContent);
                    intent.putExtra("post_excerpt", post_excerpt);
                    intent.putExtra("post_end_date", post_end_date);
                    intent.putExtra("post_mall_name", post_mall_name);
                    intent.putExtra("post_mall_image", post_mall_image);
                    intent.putExtra("post_mall_cat_id", post_mall_cat_id);
                    startActivity(intent);
                }
            } else {
                counter++;
                Intent intent = new Intent(MainActivity.this, OfferDetailsActivity.class);
                intent.putExtra("post_id", post_id);
                intent.putExtra("post_date", post_date);
                intent.putExtra("post_title", post_title);
                intent.putExtra("postContent", postContent);
                intent.putExtra("post_excerpt", post_excerpt);
                intent.putExtra("post_end_date", post_end_date);
                intent.putExtra("post_mall_name", post_mall_name);
                intent.putExtra("post_mall_image", post_mall_image);
                intent.putExtra("post_mall_cat_id", post_mall_cat_id);
                startActivity(intent);
            }
        });
        // FAB
        mFab.setOnClickListener(v -> oLayoutManager.smoothScrollToPosition(oRecyclerView, null, 0));
    }

    // Change Intent
    private void changeIntent(Activity activity, Class<?> targetClass) {
        cls = targetClass;
        // fb_counter works like counter. Navigations are only counted when no ad is shown, and
        // onInterstitialDismissed resets it to 0.
        if(fb_counter >= Constants.FB_INTS_AD_DELAY_COUNT) {
            if (fbInterstitialAd.isAdLoaded()) {
                // Navigation is deferred here. The listener in loadFbAds starts cls once the ad is
                // dismissed.
                fbInterstitialAd.show();
            } else {
                fb_counter += 1;
                startActivity(new Intent(activity, targetClass));
            }
        } else {
            fb_counter += 1;
            startActivity(new Intent(activity, targetClass));
        }
    }

    // Insert banner ads into the offer list
    private void getRecAds(List<Object> result) {
        // The bound uses the list's size as it grows, and each step skips ITEMS_PER_AD offers plus
        // the inserted ad. For example, with ITEMS_PER_AD of 4 and 10 offers, ads go in at index 4
        // (size becomes 11) and index 9 (size 12), and the loop stops at 14.
        for (int i = Constants.ITEMS_PER_AD; i <= result.size(); i += Constants.ITEMS_PER_AD + 1) {
            // Each inserted row gets its own banner, which loads while the page is added to the
            // list.
            AdView adView = new AdView(MainActivity.this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adView.setAdSize(getAdSize());
            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            result.add(i, adView);
        }
    }

    // Loading Dialog
    private void getLoadingDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by the user, so only showLoadingDialog(false) dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_dialog);
        // A transparent window background leaves only the loading layout visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLoadingDialog(boolean value) {
        // true shows the dialog at once. false dismisses it after a 1000 ms delay on a Handler,
        // which the Retrofit callbacks post to from the main thread.
        if (value) {
            // Show Dialog
            dialog.show();
        } else {
            // For Delay
            new Handler().postDelayed(() -> dialog.dismiss(), 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it asks through the exit dialog rather than
        // finishing directly.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            alert.exitDialog(MainActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Facebook interstitial created in loadFbAds and the banner of loadAdmobAds.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
