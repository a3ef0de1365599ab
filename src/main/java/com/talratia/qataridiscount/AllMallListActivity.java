/*
 * Shows a vertical list of malls read from a bundled JSON asset, with an adaptive AdMob banner
 * below, and opens a mall's offer list when its row is tapped. onCreate sets up the toolbar and
 * starts the banner request. It then fills the shared malls list through loadMallData, after which
 * initializeVariables binds a fresh adapter over that same list and clickListeners attaches the
 * tap handler to it. Adapter positions in the listener index straight into malls, so the list is
 * the state every step shares.
 */
package com.talratia.qataridiscount;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.adapter.AllMallListAdapter;
import com.talratia.qataridiscount.model.Mall;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMallListActivity extends AppCompatActivity {
    /**
     * Backing list handed to both adapters; it is only appended to in loadMallData, so adapter
     * positions and list indexes stay aligned.
     */
    private final List<Mall> malls = new ArrayList<>();
    private AllMallListAdapter mAdapter;
    private AdView adView;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_list);
        initToolbar();
        loadAdmobAds();
        loadMallData();

        // Replaces the horizontal layout manager and adapter set in loadMallData, so the list ends
        // up vertical; it must run before clickListeners, which registers on whatever mAdapter
        // holds at that moment.
        initializeVariables();
        clickListeners();
    }


    private void initializeVariables() {
        RecyclerView rv_mall_list = findViewById(R.id.rv_mall_list);
        rv_mall_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_mall_list.setLayoutManager(layoutManager);
        // The adapter gets the malls list that loadMallData has already filled, so the entries
        // show without another notify call.
        mAdapter = new AllMallListAdapter(this, malls);
        rv_mall_list.setAdapter(mAdapter);
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.all_malls);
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


    private void clickListeners() {
        mAdapter.setOnMallClickListener((view, position) -> {

            // position is the tapped adapter row and indexes malls directly, so the list and the
            // adapter must keep the same order.
            Mall mall = malls.get(position);
            int mall_id = mall.getId();
            String mall_name = mall.getName();

            Intent intent = new Intent(AllMallListActivity.this, MallOfferListActivity.class);
            intent.putExtra("mall_id", mall_id);
            intent.putExtra("mall_name", mall_name);
            startActivity(intent);
        });
    }

    /**
     * Turns the asset into Mall objects appended to malls. Each element needs an int "id" and
     * string "image" and "name". A missing or mistyped key throws JSONException, which ends the
     * loop and is logged. The malls added before it are kept; for example, a bad third element
     * leaves two malls.
     */
    private void loadMallData() {
        RecyclerView rv_mall_list = findViewById(R.id.rv_mall_list);
        rv_mall_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_mall_list.setLayoutManager(layoutManager);
        mAdapter = new AllMallListAdapter(this, malls);
        rv_mall_list.setAdapter(mAdapter);

        try {
            String data_set = parseJSONData();

            JSONArray jsonArray = new JSONArray(data_set);
            Mall mall;
            Integer id;
            String img_link, name;
            JSONObject jsonObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                id = jsonObject.getInt("id");
                img_link = jsonObject.getString("image");
                name = jsonObject.getString("name");

                mall = new Mall(id, name, img_link);
                malls.add(mall);

            }
        } catch (JSONException e) {
            Log.d("Main", "" + e.getMessage());
        }
        // Runs whether or not parsing failed, so the list shows whatever entries were parsed.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the whole asset decoded as UTF-8, using the Arabic file when MainActivity.lang
     * equals "ar" and the default file otherwise. The buffer is sized from available() and filled
     * by a single read call. On IOException the stack trace is printed and json is returned still
     * holding its initial value.
     */
    public String parseJSONData() {
        String json = "";
        // equals is called on lang itself, so lang must be non-null by the time this screen loads.
        if (MainActivity.lang.equals("ar")) {
            try {
                InputStream is = getAssets().open("mall_list_ar.json");

                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                json = new String(buffer, StandardCharsets.UTF_8);

            } catch (IOException ex) {
                ex.printStackTrace();
                return json;
            }
        } else {
            try {
                InputStream is = getAssets().open("mall_list.json");

                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                json = new String(buffer, StandardCharsets.UTF_8);

            } catch (IOException ex) {
                ex.printStackTrace();
                return json;
            }
        }
        return json;
    }


    private void loadAdmobAds() {
        adLayout = findViewById(R.id.banner_ad);
        // The banner is built in code and only added to the layout when an ad loads, so the slot
        // stays empty until then.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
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

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The adaptive size call takes dp, so the full display width is divided by density; for
        // example, 1080 px at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
