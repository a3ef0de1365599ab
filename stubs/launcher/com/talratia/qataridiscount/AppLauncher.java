package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.talratia.qataridiscount.utils.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Stand-in for the phone's launcher (the host program), used by stubs/run-app and built only by
 * the Maven profile run-app, not by the test run. Under Robolectric it starts the manifest's
 * launcher activity, lets the splash delay pass, follows each activity the app starts, taps the
 * language given in app.lang on the first-run list, and prints what each screen shows, ending
 * with the home screen once its offers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String lang = System.getProperty("app.lang", "");
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("== " + cls.getSimpleName());
            // On a device, the splash delay passes in real time. Here it passes only because the
            // main looper is advanced by one simulated second.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (activity instanceof SelectLanguageActivity) {
                ListView list = activity.findViewById(R.id.lang_list_view);
                int pick = 0;
                for (int i = 0; i < list.getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    System.out.println("  " + text(row, R.id.lang_text_bold) + " (" + text(row, R.id.lang_text_normal) + ")");
                    if (CustomDialog.LANG_CODES[i].equals(lang)) {
                        pick = i;
                    }
                }
                System.out.println("  tap: " + CustomDialog.LANG_CODES[pick]);
                // No person taps the row. The row clicked is the one whose code equals app.lang,
                // and row 0 is clicked when no code matches or the property is unset.
                shadowOf(list).performItemClick(pick);
            } else if (activity instanceof MainActivity) {
                printHome(activity);
                return;
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("  (no activity started)");
    }

    private static void printHome(Activity activity) throws InterruptedException {
        RecyclerView offers = activity.findViewById(R.id.rv_offer_list);
        for (int i = 0; i < 1000 && offers.getAdapter().getItemCount() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("  title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView malls = activity.findViewById(R.id.rv_mall_list);
        for (int i = 0; i < malls.getAdapter().getItemCount(); i++) {
            System.out.println("  mall: " + text(bind(malls, i), R.id.mall_name));
        }
        for (int i = 0; i < offers.getAdapter().getItemCount(); i++) {
            View card = bind(offers, i);
            if (card.findViewById(R.id.offer_mall_name) == null) {
                System.out.println("  [banner]");
                continue;
            }
            System.out.println("  offer: " + text(card, R.id.offer_mall_name) + " | " + text(card, R.id.offer_mall_excerpt)
                    + " | " + text(card, R.id.offer_count_txt).replace(" \n", " ") + " | " + text(card, R.id.offer_days_left));
        }
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
