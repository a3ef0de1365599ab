/*
 * Shows one offer: its title, its validity date and a two-column grid of offer images taken from
 * the post's HTML, with ad views mixed into the grid. Tapping an image opens a full-screen image
 * viewer. onCreate reads the intent extras and parses postContent into images, then builds
 * imagesWithAds, the ad-interleaved list that the adapter displays. images keeps only Image
 * objects and is what the viewer receives. The calls in onCreate depend on their order: loadFbAds
 * reads the image count, and clickListeners needs the adapter and the interstitial to exist.
 */
package com.talratia.qataridiscount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talratia.qataridiscount.adapter.DetailsImageAdapter;
import com.talratia.qataridiscount.constants.Constants;
import com.talratia.qataridiscount.model.Image;
import com.talratia.qataridiscount.utils.ImageArrayUtilityClass;
import com.talratia.qataridiscount.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class OfferDetailsActivity extends AppCompatActivity {

    private String postContent;
    private String postTitle;
    private int postId = 0;
    /**
     * Running number given to each parsed image. It is not reset between the two loopImages
     * passes, so data-page-srcset images continue the numbering after the srcset ones, and each
     * index equals the image's position in images.
     */
    private int index = 0;
    String postMallName;
    int postMallCatId = 0;
    private DetailsImageAdapter adapter;
    private String postEndDate = "";
    /**
     * Image objects only, in parse order. This list is handed to the image viewer, so an image's
     * index is its slot here.
     */
    final List<Object> images = new ArrayList<>();
    /**
     * Grid contents shown by the adapter: every image from images plus the banner AdViews that
     * getRecAds inserts. Its positions drift from those in images once an ad comes before them.
     */
    private final List<Object> imagesWithAds = new ArrayList<>();

    private com.facebook.ads.AdView fbRecAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        // Must run first, because getImages parses postContent and initializeVariables reads
        // postTitle and postEndDate.
        getIntentExtra();
        getImages(postContent);
        // Creates mInterstitialAd, whose isLoaded the tap handler calls, so this must happen
        // before any tap.
        loadAdmobAds();
        // Runs after getImages because it decides based on the parsed image count.
        loadFbAds();
        initToolbar();
        initializeVariables();
        // Needs adapter, which initializeVariables creates.
        clickListeners();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            postId = intent.getIntExtra("post_id", 0);
            postTitle = intent.getStringExtra("post_title");
            postContent = intent.getStringExtra("postContent");
            postEndDate = intent.getStringExtra("post_end_date");
            postMallName = intent.getStringExtra("post_mall_name");
            postMallCatId = intent.getIntExtra("post_mall_cat_id", 0);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Tools.getArCategory(postMallCatId, MainActivity.lang, postMallName));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeVariables() {
        RecyclerView recyclerView = findViewById(R.id.image_rv);
        recyclerView.setHasFixedSize(true);
        // The adapter gets imagesWithAds itself, so ad rows count among its positions.
        adapter = new DetailsImageAdapter(this, imagesWithAds);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A single image and ads take the full row of the two-column grid; other images
                // take one cell.
                switch (adapter.getItemViewType(position)) {
                    case DetailsImageAdapter.SINGLE_IMAGE_VIEW:
                        return 2;
                    case DetailsImageAdapter.VIEW_TYPE_AD:
                        return 2;
                    default:
                        return 1;

                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        TextView title = findViewById(R.id.post_title);
        TextView endDate = findViewById(R.id.post_end_date);

        // The title goes through Html.fromHtml, so markup or entities in the post title are
        // rendered rather than shown raw.
        title.setText(Html.fromHtml(postTitle));

        // Builds the offer_valid label, a space, then the end date as formatted by
        // Tools.formatDate.
        String valid = getString(R.string.offer_valid) + " " + Tools.formatDate(postEndDate);
        endDate.setText(valid);
    }

    private void clickListeners() {
        adapter.setOnItemClickListener((view, position) -> {
            // position counts rows in imagesWithAds, including ad rows. image.getIndex() then
            // gives the matching slot in the ad-free images list for the viewer.
            Image image = (Image) imagesWithAds.get(position);
            // When an interstitial is ready, the viewer opens only after the ad is dismissed
            // (onAdClosed). Otherwise it opens at once with the same extras.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // The image list reaches the viewer through the ImageArrayUtilityClass
                        // singleton, not the intent. The extras carry only the start position and
                        // the mall details.
                        ImageArrayUtilityClass.getInstance().setList(images);
                        Intent intent = new Intent(OfferDetailsActivity.this, ImagePageViewer.class);
                        intent.putExtra("current_position", image.getIndex());
                        intent.putExtra("mall_name", postMallName);
                        intent.putExtra("mall_cat_id", postMallCatId);
                        startActivity(intent);
                    }
                });
            } else {
                ImageArrayUtilityClass.getInstance().setList(images);
                Intent intent = new Intent(this, ImagePageViewer.class);
                intent.putExtra("current_position", image.getIndex());
                intent.putExtra("mall_name", postMallName);
                intent.putExtra("mall_cat_id", postMallCatId);
                startActivity(intent);
            }
        });
    }

    private void loadAdmobAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadFbAds() {
        // The extra rectangle ad appears only for posts with five or fewer parsed images.
        if (images.size() <= 5) {
            LinearLayout rectangleAd = findViewById(R.id.fb_rec_banner);
            fbRecAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rectangle), AdSize.RECTANGLE_HEIGHT_250);
            fbRecAdView.loadAd();
            rectangleAd.addView(fbRecAdView);
        }
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void getImages(String htmlString) {
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(htmlString);
            // Matches source elements whose srcset contains .webp in any letter case. Other image
            // formats are skipped.
            Elements imgs = doc.select("source[srcset~=(?i)\\.(webp)]");
            loopImages(imgs, images, "srcset");
            // A second pass over data-page-srcset. These images are appended after the srcset
            // ones.
            Elements pageImgs = doc.select("source[data-page-srcset~=(?i)\\.(webp)]");
            loopImages(pageImgs, images, "data-page-srcset");
            // Ads are inserted only after both passes, so their positions are counted over the
            // complete image list.
            getRecAds(imagesWithAds);
        } catch (Exception e) {
            // A parse failure is only logged. It leaves both lists with whatever was added before
            // it, possibly nothing.
            Log.d("images", Objects.requireNonNull(e.getMessage()));
        }

    }

    private void loopImages(Elements elements, List<Object> list, String attribute) {
        for (org.jsoup.nodes.Element el : elements) {
            // The attribute's whole value becomes the image URL.
            String imgUrl = el.attr(attribute);
            Image img = new Image(imgUrl);
            img.setIndex(index);
            list.add(img);
            // Each image goes into both lists, so imagesWithAds matches images until ads are
            // inserted.
            imagesWithAds.add(img);
            index++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the Facebook view is destroyed here. It is null when loadFbAds skipped creating it.
        if (fbRecAdView != null) {
            fbRecAdView.destroy();
        }
    }

    private void getRecAds(List<Object> list) {
        // Inserts a medium-rectangle AdMob banner after every ITEMS_PER_AD images. The bound
        // re-reads list.size() as the ads grow the list, and the step of ITEMS_PER_AD + 1 skips
        // past the ad just inserted. Example with ITEMS_PER_AD of 4 and 9 images: ads go in at 4
        // (size 10), then at 9 (size 11), then i = 14 ends the loop. That gives 4 images, an ad, 4
        // images, an ad, 1 image. Fewer than ITEMS_PER_AD images gives no ad; exactly that many
        // puts one ad at the end.
        for (int i = Constants.ITEMS_PER_AD; i <= list.size(); i += Constants.ITEMS_PER_AD + 1) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            list.add(i, adView);
        }
    }
}
