/*
 * Tests for the offer details screen, which is built from intent extras holding the post's HTML.
 * The tests check the mall title, decoded post title and validity date, and a grid of the
 * content's webp images with ad rows mixed in. A single image uses a different layout with a
 * banner. Tapping an image opens ImagePageViewer at its index with ads left out, and the viewer's
 * arrows and page changes update its label and arrow visibility. details sets the static
 * MainActivity.lang before each build.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talratia.qataridiscount.model.Image;
import com.talratia.qataridiscount.utils.ImageArrayUtilityClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailsTest {

    /** srcset images are listed before data-page-srcset ones; the .jpg is left out. */
    private static final String SEVEN_WEBP = "<source data-page-srcset=\"p0.webp\"><source srcset=\"a.jpg\">"
            + "<source srcset=\"s0.webp\"><source srcset=\"s1.WEBP\"><source srcset=\"s2.webp\"><source srcset=\"s3.webp\">"
            + "<source data-page-srcset=\"p1.webp\"><source data-page-srcset=\"p2.webp\">";

    /**
     * The title carries an HTML entity to check decoding. Idling the looper afterwards lets work
     * the screen posted during setup run before the checks.
     */
    private static OfferDetailsActivity details(String lang, String content) {
        MainActivity.lang = lang;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailsActivity.class)
                .putExtra("post_id", 7).putExtra("post_title", "Eid &amp; more").putExtra("postContent", content)
                .putExtra("post_end_date", "31-Dec-2030 11:59 PM").putExtra("post_mall_name", "Lulu")
                .putExtra("post_mall_cat_id", 1);
        OfferDetailsActivity a = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        View view = a.findViewById(id);
        // The toolbar's title is not a TextView, so it is read separately.
        return (view instanceof Toolbar ? ((Toolbar) view).getTitle() : ((TextView) view).getText()).toString();
    }

    private static int count(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    @Test
    public void showsMallTitleValidDateWebpGridAdsAndSingleImageLayout() {
        OfferDetailsActivity a = details("en", SEVEN_WEBP);
        assertEquals("Lulu", text(a, R.id.toolbar));
        assertEquals("Eid & more", text(a, R.id.post_title));
        // The time is dropped and the weekday added to the end date.
        assertEquals("Valid till Tue, 31-Dec-2030", text(a, R.id.post_end_date));
        RecyclerView.Adapter<?> grid = ((RecyclerView) a.findViewById(R.id.image_rv)).getAdapter();
        // Seven images plus one ad give 8 rows. The ad is view type 2 at position 6, between image
        // rows of type 0.
        assertEquals("8: 0 2 0", grid.getItemCount() + ": " + grid.getItemViewType(5) + " "
                + grid.getItemViewType(6) + " " + grid.getItemViewType(7));
        // With a multi-image grid, the banner container stays empty.
        assertEquals(0, count(a, R.id.fb_rec_banner));

        // The .png is skipped, leaving one webp image. That makes a single row of view type 1,
        // with one banner child, and the toolbar shows the Arabic mall name instead of the "Lulu"
        // extra.
        a = details("ar", "<source srcset=\"a.png\"><source data-page-srcset=\"b.webp\">");
        assertEquals("لولو هايبر ماركت", text(a, R.id.toolbar));
        grid = ((RecyclerView) a.findViewById(R.id.image_rv)).getAdapter();
        assertEquals("1: 1", grid.getItemCount() + ": " + grid.getItemViewType(0));
        assertEquals(1, count(a, R.id.fb_rec_banner));
    }

    @Test
    public void tapOpensViewerAtAdFreeIndexAndArrowsAndSwipesMovePages() {
        OfferDetailsActivity a = details("en", SEVEN_WEBP);
        RecyclerView grid = a.findViewById(R.id.image_rv);
        // Lays the grid out very large so that all 8 holders exist;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        int size = MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 9000, 9000);
        // Adapter position 7 minus the one ad before it is image index 6.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick(); // the image after the ad
        assertNull(shadowOf(a).getNextStartedActivity()); // the loaded interstitial shows first
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePageViewer.class.getName(), next.getComponent().getClassName());
        assertEquals("6 Lulu 1", next.getIntExtra("current_position", -1) + " " + next.getStringExtra("mall_name")
                + " " + next.getIntExtra("mall_cat_id", -1));
        StringBuilder urls = new StringBuilder();
        // The viewer reads its images from this shared singleton list, which holds srcset images
        // first and then data-page-srcset ones.
        for (Object image : ImageArrayUtilityClass.getInstance().getList()) {
            urls.append(((Image) image).getImage()).append(' ');
        }
        assertEquals("s0.webp s1.WEBP s2.webp s3.webp p0.webp p1.webp p2.webp ", urls.toString());

        ImagePageViewer v = Robolectric.buildActivity(ImagePageViewer.class, next).setup().get();
        // Index 6 is the last of seven, so the label reads 7/7 and the right arrow is hidden.
        assertPage(v, "7/7", View.VISIBLE, View.INVISIBLE);
        // One dot per image.
        assertEquals(7, count(v, R.id.indicate_dots));
        move(v.findViewById(R.id.left_arrow)::performClick);
        assertPage(v, "6/7", View.VISIBLE, View.VISIBLE);
        // Setting the pager's item directly goes through the same page-change path as a swipe.
        // Page 0 hides the left arrow.
        move(() -> ((ViewPager) v.findViewById(R.id.viewPager)).setCurrentItem(0)); // a swipe's page change
        assertPage(v, "1/7", View.INVISIBLE, View.VISIBLE);
        move(v.findViewById(R.id.right_arrow)::performClick);
        assertPage(v, "2/7", View.VISIBLE, View.VISIBLE);
    }

    /**
     * Runs the action, then idles so that updates posted by page listeners are applied before the
     * checks.
     */
    private static void move(Runnable action) {
        action.run();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertPage(ImagePageViewer v, String label, int left, int right) {
        assertEquals(label, text(v, R.id.image_position_txt));
        assertEquals(left, v.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(right, v.findViewById(R.id.right_arrow).getVisibility());
    }
}
