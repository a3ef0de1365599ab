package com.talratia.qataridiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeOffersGridTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstPageShowsTwelveOffersWithBannersAfterEverySix() throws Exception {
        server = TestApi.serve(Map.of("/wp-json/wp/v2/posts", TestApi.json(TestApi.offers(12, 100, 1, "Lulu"))));
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("lang", "en").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_offer_list);
        TestApi.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("/wp-json/wp/v2/posts?_embed&per_page=12&page=1", TestApi.path(server.takeRequest()));
        assertTrue(grid.getAdapter().getItemViewType(6) == 1 && grid.getAdapter().getItemViewType(13) == 1);
    }
}
