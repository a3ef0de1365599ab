/*
 * Shows silver rates per gram, ounce, kilo and tola for two grades fetched from a REST endpoint,
 * along with an AdMob adaptive banner and a Facebook rectangle ad. onCreate starts the
 * asynchronous fetch first. The rate views are filled only inside the success callback, after the
 * response list has been copied into metals. The AdMob banner joins its container only once it
 * reports a load, while the Facebook view is added before loading. Both are destroyed in
 * onDestroy.
 */
package com.talratia.qataridiscount;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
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

public class SilverRatesActivity extends AppCompatActivity {

    private LinearLayout adLayout;
    private com.google.android.gms.ads.AdView adView;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Filled from the response body. Only its first element's first 24- and 22-carat silver
     * entries are displayed.
     */
    private final List<Metal> metals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silver_rates);
        // Returns immediately. The rate views stay as the layout draws them until the response
        // arrives.
        loadData();
        initToolbar();
        loadAdmobAds();
        loadFbAds();
    }

    /**
     * Called only after a successful response has filled metals, since every line reads
     * metals.get(0) and the first entry of each grade list.
     */
    private void initializeVariables(){
        final TextView gram_24 = findViewById(R.id.s_gram_rate_24);
        final TextView ounce_24 = findViewById(R.id.s_ounce_rate_24);
        final TextView kilo_24 = findViewById(R.id.s_kilo_rate_24);
        final TextView tola_24 = findViewById(R.id.s_tola_rate_24);
        final TextView gram_22 = findViewById(R.id.s_gram_rate_22);
        final TextView ounce_22 = findViewById(R.id.s_ounce_rate_22);
        final TextView kilo_22 = findViewById(R.id.s_kilo_rate_22);
        final TextView tola_22 = findViewById(R.id.s_tola_rate_22);
        final TextView gold_last_update = findViewById(R.id.last_update_gold);
        final TextView silver_last_update = findViewById(R.id.last_update_silver);

        // At least one integer digit and exactly four decimals: 0.5 becomes 0.5000 and 12.34567
        // becomes 12.3457.
        DecimalFormat format = new DecimalFormat("#0.0000");

        String g24 = format.format(metals.get(0).getSilver24carat().get(0).getGram());
        String o24 = format.format(metals.get(0).getSilver24carat().get(0).getOunce());
        String k24 = format.format(metals.get(0).getSilver24carat().get(0).getKilo());
        String t24 = format.format(metals.get(0).getSilver24carat().get(0).getTola());
        String g22 = format.format(metals.get(0).getSilver22carat().get(0).getGram());
        String o22 = format.format(metals.get(0).getSilver22carat().get(0).getOunce());
        String k22 = format.format(metals.get(0).getSilver22carat().get(0).getKilo());
        String t22 = format.format(metals.get(0).getSilver22carat().get(0).getTola());

        gram_24.setText(g24);
        ounce_24.setText(o24);
        kilo_24.setText(k24);
        tola_24.setText(t24);
        gram_22.setText(g22);
        ounce_22.setText(o22);
        kilo_22.setText(k22);
        tola_22.setText(t22);

        // The timestamp is the device's time when the response was handled, not a value taken from
        // the response.
        final Date date = new Date();
        // The English locale keeps day and month names in English whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", new Locale("en"));
        String update = getString(R.string.last_update) + " " + simpleDateFormat.format(date);
        gold_last_update.setText(update);
        // The gold and silver labels get the same text.
        silver_last_update.setText(update);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.silver_rate);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData(){
        // The Metal items returned by the getGoldRates call carry the silver lists read in
        // initializeVariables.
        Call<List<Metal>> call = RestApiClient.getApiClient().getGoldRates();
        call.enqueue(new Callback<List<Metal>>() {
            @Override
            public void onResponse(Call<List<Metal>> call, Response<List<Metal>> response) {
                // An unsuccessful HTTP response, like a failure reaching onFailure, leaves metals
                // empty and the rate views untouched.
                if (response.isSuccessful()){
                    final List<Metal> list = response.body();
                    metals.addAll(list);
                    initializeVariables();
                }
            }

            @Override
            public void onFailure(Call<List<Metal>> call, Throwable t) {

            }
        });
    }

    private void loadAdmobAds() {
        adLayout = findViewById(R.id.banner_ad);
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        // The size is computed from the current screen width before loadAd is called.
        adView.setAdSize(getAdSize());
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A refresh reports another load; the banner is already in its slot then.
                if (adView.getParent() == null) {
                    adLayout.addView(adView);
                }
            }
        });
    }

    private void loadFbAds() {
        // Unlike the AdMob banner, this view is placed in its container immediately, before it has
        // loaded.
        LinearLayout fbLayout = findViewById(R.id.rectangle_banner_ad);
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rectangle), AdSize.RECTANGLE_HEIGHT_250);
        fbAdView.loadAd();
        fbLayout.addView(fbAdView);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp: a 1080-pixel-wide screen at density 3.0 yields an ad
        // width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Facebook and AdMob ad views when the activity goes away.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
