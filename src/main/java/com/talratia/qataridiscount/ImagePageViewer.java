/*
 * A full-screen image pager that opens at the position passed in the intent and keeps an "n/total"
 * counter, a row of dots and left/right arrows in step with the current page. Images come from the
 * list held by ImageArrayUtilityClass's single instance, not from the intent, so that list must be
 * filled before this screen starts. onCreate reads the extras first because the toolbar title
 * depends on them. It then sets up both ads, builds the pager and its page listener, and finally
 * wires the arrows found in initializeVariables. current_position drives the counter, dots and
 * arrows, and the page listener keeps it updated.
 */
package com.talratia.qataridiscount;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.adapter.ImageViewPagerAdapter;
import com.talratia.qataridiscount.utils.ImageArrayUtilityClass;
import com.talratia.qataridiscount.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImagePageViewer extends AppCompatActivity {
    /**
     * Zero-based index of the shown image; the counter displays it plus one.
     */
    private int current_position = 0;
    private String mallName = "";
    private int mallCatId = 0;
    private ViewPager imageViewPager;
    private LinearLayout dotsLayout;
    private TextView imagePositionTxt;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private List<Object> images = new ArrayList<>();
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_page_viewer);

        getIntentExtra();

        initToolbar();
        loadAdmobAds();
        loadFbAds();

        initializeVariables();
        clickListeners();
    }

    /**
     * mallName becomes null when the intent lacks "mall_name", since getStringExtra returns null
     * for a missing key. The images are read from the singleton even when there is no intent.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            current_position = intent.getIntExtra("current_position", 0);
            mallName = intent.getStringExtra("mall_name");
            mallCatId = intent.getIntExtra("mall_cat_id", 0);
        }

        images = ImageArrayUtilityClass.getInstance().getList();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from Tools.getArCategory given the category id, the language and the
        // mall name.
        toolbar.setTitle(Tools.getArCategory(mallCatId, MainActivity.lang, mallName));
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

    private void initializeVariables() {
        imageViewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.indicate_dots);

        imagePositionTxt = findViewById(R.id.image_position_txt);
        // For example, current_position 2 with five images shows "3/5".
        imagePositionTxt.setText(((current_position + 1) + "/" + images.size()));
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);

        // With a single image both arrows are hidden, because position 0 is both the first and the
        // last.
        if (current_position == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        }

        if (current_position == images.size() - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        }

        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(ImagePageViewer.this,
                images);
        imageViewPager.setAdapter(adapter);
        // The page listener is added after this call, so the counter, arrows and dots for the
        // starting page are set directly here rather than by onPageSelected.
        imageViewPager.setCurrentItem(current_position, true);
        prepareDots(current_position);

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, moving from page 0 to page 1 of three images shows "2/3" and makes
                // both arrows visible.
                current_position = position;
                prepareDots(current_position);
                imagePositionTxt.setText(((current_position + 1) + "/" + images.size()));

                if (current_position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }

                if (current_position == images.size() - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void clickListeners() {
        // The arrows step one page from the pager's current item, not from current_position. An
        // arrow is INVISIBLE at its end, and an INVISIBLE view receives no clicks.
        leftArrow.setOnClickListener(view ->
                imageViewPager.setCurrentItem(getItem(-1), true));

        rightArrow.setOnClickListener(view ->
                imageViewPager.setCurrentItem(getItem(1), true));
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
                    adLayout.addView(adView);
                }
            }
        });
    }

    private void loadFbAds() {
        // The Facebook banner has a 50 height and is added to its slot immediately, while the
        // AdMob banner waits for its load callback.
        LinearLayout fb_banner = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        fbAdView.loadAd();
        fb_banner.addView(fbAdView);
    }

    /**
     * Offset from the pager's current item; for example, item 3 with -1 gives 2.
     */
    private int getItem(int i) {
        return imageViewPager.getCurrentItem() + i;
    }

    /**
     * Rebuilds every dot on each call: the old dots are removed and one new ImageView is added per
     * image, with the active drawable only at current_page. Four images with current_page 1 give
     * inactive, active, inactive, inactive.
     */
    private void prepareDots(int current_page) {
        if (dotsLayout.getChildCount() > 0) {
            dotsLayout.removeAllViews();
        }

        ImageView[] imageViews = new ImageView[images.size()];

        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < images.size(); i++) {
            imageViews[i] = new ImageView(this);

            if (i == current_page) {
                imageViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot));
            } else {
                imageViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.inactive_dot));
            }

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // These margins are raw pixels, not dp, so the gap between dots shrinks on denser
            // screens.
            layoutParams.setMargins(8, 0, 8, 0);

            // insert the dots
            dotsLayout.addView(imageViews[i], layoutParams);
        }
    }


    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // For example, 720 px at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ImagePageViewer.this,
                adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad views are created in onCreate, and each is destroyed here to release it.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

}
