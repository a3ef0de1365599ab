/*
 * Fetches metal rates with a REST call and shows 24- and 22-carat gold prices per gram, ounce,
 * kilo and tola, a last-update date, an AdMob banner and a Facebook medium-rectangle ad. onCreate
 * starts the asynchronous request first, then sets up the toolbar and both ads. The response
 * callback fills metals and only then calls initializeVariables, which reads the first element of
 * that list. The rate views are looked up only after the data arrives, which works because
 * setContentView has run before any callback.
 */
package com.talratia.qataridiscount;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.api.RestApiClient;
import com.talratia.qataridiscount.model.Metal;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldRatesActivity extends AppCompatActivity {
    /**
     * Filled only by a successful response; only index 0 is read, so later elements are ignored.
     */
    private final List<Metal> metals = new ArrayList<>();
    private AdView adView;
    private LinearLayout adLayout;
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rates);
        loadData();
        initToolbar();
        loadAdmobAds();
        loadFbAds();
    }


    /**
     * Formats the first entry of each carat list in metals.get(0) and writes them into the eight
     * rate views. It needs at least one Metal whose 24- and 22-carat lists are both non-empty;
     * otherwise get(0) throws IndexOutOfBoundsException.
     */
    private void initializeVariables() {
        TextView g_gram_rate_24 = findViewById(R.id.g_gram_rate_24);
        TextView g_ounce_rate_24 = findViewById(R.id.g_ounce_rate_24);
        TextView g_kilo_rate_24 = findViewById(R.id.g_kilo_rate_24);
        TextView g_tola_rate_24 = findViewById(R.id.g_tola_rate_24);

        TextView g_gram_rate_22 = findViewById(R.id.g_gram_rate_22);
        TextView g_ounce_rate_22 = findViewById(R.id.g_ounce_rate_22);
        TextView g_kilo_rate_22 = findViewById(R.id.g_kilo_rate_22);
        TextView g_tola_rate_22 = findViewById(R.id.g_tola_rate_22);

        TextView last_update_gold = findViewById(R.id.last_update_gold);
        TextView last_update_silver = findViewById(R.id.last_update_silver);

        // The pattern always gives at least one integer digit and exactly four decimals, so 215.5
        // becomes "215.5000" and 0.5 becomes "0.5000".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0000");

        String gram24 = decimalFormat.format(metals.get(0).getGold24carat().get(0).getGram());
        String ounce24 = decimalFormat.format(metals.get(0).getGold24carat().get(0).getOunce());
        String kilo24 = decimalFormat.format(metals.get(0).getGold24carat().get(0).getKilo());
        String tola24 = decimalFormat.format(metals.get(0).getGold24carat().get(0).getTola());

        String gram22 = decimalFormat.format(metals.get(0).getGold22carat().get(0).getGram());
        String ounce22 = decimalFormat.format(metals.get(0).getGold22carat().get(0).getOunce());
        String kilo22 = decimalFormat.format(metals.get(0).getGold22carat().get(0).getKilo());
        String tola22 = decimalFormat.format(metals.get(0).getGold22carat().get(0).getTola());

        g_gram_rate_24.setText(gram24);
        g_ounce_rate_24.setText(ounce24);
        g_kilo_rate_24.setText(kilo24);
        g_tola_rate_24.setText(tola24);

        g_gram_rate_22.setText(gram22);
        g_ounce_rate_22.setText(ounce22);
        g_kilo_rate_22.setText(kilo22);
        g_tola_rate_22.setText(tola22);

        // The date is the device clock when the rates are shown, not a value from the response,
        // and the gold and silver labels get the same text.
        Date currentTime = new Date();
        // The English locale keeps day and month abbreviations in English whatever the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy", new Locale("en"));
        String currDate = getString(R.string.last_update) + " " + sdf.format(currentTime);

        last_update_gold.setText(currDate);
        last_update_silver.setText(currDate);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.gold_rate);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // enqueue sends the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so onResponse may touch views.
        RestApiClient.getApiClient().getGoldRates().enqueue(new Callback<List<Metal>>() {
            @Override
            public void onResponse(@NonNull Call<List<Metal>> call, @NonNull Response<List<Metal>> response) {
                // A non-2xx status leaves metals empty and the rate views as the layout defines
                // them.
                if (response.isSuccessful()) {
                    List<Metal> metalList = response.body();
                    metals.addAll(metalList);
                    initializeVariables();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Metal>> call, @NonNull Throwable t) {
            }
        });
    }


    private void loadAdmobAds() {
        adLayout = findViewById(R.id.banner_ad);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A refresh reports another load; the banner is already in its slot then.
                if (adView.getParent() == null) {
                    // Added only on the first load, since a refreshed banner already has this
                    // parent.
                    adLayout.addView(adView);
                }
            }
        });
    }

    /**
     * Unlike the AdMob banner, the Facebook view is added to its slot at once, before its ad
     * loads, with a fixed 250 height.
     */
    private void loadFbAds() {
        LinearLayout fb_banner = findViewById(R.id.rectangle_banner_ad);
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rectangle),
                AdSize.RECTANGLE_HEIGHT_250);
        fbAdView.loadAd();
        fb_banner.addView(fbAdView);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // For example, 1440 px at density 3.5 gives 411.4, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad views created in loadFbAds and loadAdmobAds.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

}
