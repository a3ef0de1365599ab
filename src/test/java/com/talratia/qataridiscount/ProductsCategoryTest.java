/*
 * Checks that the four category tabs act as one selection. Electronics is selected at start, and
 * each click selects only the clicked tab, whose label turns white while the others use the
 * primary color.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsCategoryTest {

    /**
     * Parallel to LABELS: index i pairs a tab with its label.
     */
    private static final int[] TABS = {R.id.p_electronics, R.id.p_department_store, R.id.p_food, R.id.p_others};
    private static final int[] LABELS = {R.id.tv_electronics, R.id.tv_department, R.id.tv_food, R.id.tv_others};

    @Test
    public void exactlyOneTabSelectedElectronicsFirstAndEachClickMovesIt() {
        ProductsCategoryActivity a = Robolectric.buildActivity(ProductsCategoryActivity.class).setup().get();
        assertOnlySelected(a, 0);
        // Visits each other tab and returns to the first, so both moving away and moving back are
        // checked.
        for (int tab : new int[]{1, 2, 3, 0}) {
            a.findViewById(TABS[tab]).performClick();
            shadowOf(getMainLooper()).idle();
            assertOnlySelected(a, tab);
        }
    }

    private static void assertOnlySelected(ProductsCategoryActivity a, int selected) {
        int white = a.getColor(R.color.white);
        int primary = a.getColor(R.color.colorPrimary);
        for (int i = 0; i < TABS.length; i++) {
            // The message names the tab and the expected selection, so a failure shows which pair
            // broke.
            assertEquals("tab " + i + " when " + selected, i == selected, a.findViewById(TABS[i]).isSelected());
            assertEquals("text " + i + " when " + selected, i == selected ? white : primary,
                    ((TextView) a.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }
}
