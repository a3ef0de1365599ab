/*
 * Robolectric tests of language choice, each run against the mock server that setUp starts and
 * tearDown stops. The first-run picker lists four languages with their flags. A pick stores the
 * language code under "lang" in the "setting" preferences and restarts the app through
 * SplashActivity. The splash then opens MainActivity in that language. The settings screen shows
 * the current language and version, and both it and the home drawer open the same picker dialog.
 * Some tests set MainActivity.lang directly instead of going through the splash.
 */
package com.talratia.qataridiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Created anew for every test by setUp and shut down by tearDown.
     */
    private MockWebServer server;
    /**
     * The preferences file the app reads its language from; tests clear it to fake a first run or
     * read "lang" to check a pick.
     */
    private SharedPreferences setting;

    @Before
    public void setUp() throws Exception {
        server = TestApi.serveEnglishHome();
        setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Casts to TextView, so an id of another view kind fails the test with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Compares flags by the drawable resource id the ImageView was inflated from, which the
     * Robolectric shadow records, rather than by pixels.
     */
    private static int flag(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row at position, passing a freshly built row view as the clicked view. It then
     * checks that the next started activity is a SplashActivity restart and returns that intent,
     * so the caller can replay the restart.
     */
    private static Intent pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags means extra flags on the intent do not fail the check, but a
        // missing NEW_TASK or CLEAR_TASK does.
        assertEquals(flags, restart.getFlags() & flags);
        return restart;
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstRunListsFourLanguagesAndAPickGoesHomeInIt() {
        // No saved language, as on a first install.
        setting.edit().clear().commit();
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lang_list_view);
        String[] names = {"English", "العربية", "தமிழ்", "മലയാളം"};
        // Tamil and Malayalam both use the India flag.
        int[] flags = {R.drawable.ic_flag_us, R.drawable.ic_flag_qatar, R.drawable.ic_flag_india, R.drawable.ic_flag_india};
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.lang_text_bold));
            assertEquals(flags[i], flag(row));
        }

        // Position 2 is the third row, Tamil, so the stored code must be "ta".
        Intent restart = pick(list, 2);
        assertEquals("ta", setting.getString("lang", null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The splash routes onward only after its one-second delay, so the looper is advanced by
        // that much.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The drawer's language label on the new home shows the picked language's own name.
        assertEquals("தமிழ்", text(main.findViewById(R.id.nav_view), R.id.lang_txt));
    }

    @Test
    public void settingsFromDrawerShowsLanguageAndVersionAndOpensLanguageDialog() {
        MainActivity main = home();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the settings item, instead of opening the drawer
        // and tapping it.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        View root = settings.getWindow().getDecorView();
        assertEquals("English", text(root, R.id.lang_main_txt));
        assertEquals("English", text(root, R.id.lang_txt));
        assertEquals(R.drawable.ic_flag_us, flag(root));
        assertEquals("v1.0.5", text(root, R.id.ver_no));

        settings.findViewById(R.id.change_lang).performClick();
        // The picker opens as a dialog, so the list is found in the most recently shown dialog
        // rather than in the activity.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lang_list_view);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "ar")
    public void settingsInAnotherLanguageShowsEnglishAndLocalizedLabel() {
        // The static language plus the "ar" resource qualifier make the screen render as Arabic.
        // The main label then pairs "English" with the localized name.
        MainActivity.lang = "ar";
        View root = Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("English / العربية", text(root, R.id.lang_main_txt));
        assertEquals("العربية", text(root, R.id.lang_txt));
        assertEquals(R.drawable.ic_flag_qatar, flag(root));
    }

    @Test
    public void changeLanguageFromHomeDrawerSavesItAndRestartsThroughSplash() {
        MainActivity main = home();
        main.findViewById(R.id.lang_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 1 is the Arabic row, and picking it must also dismiss the dialog.
        Intent restart = pick(dialog.findViewById(R.id.lang_list_view), 1);
        assertFalse(dialog.isShowing());
        assertEquals("ar", setting.getString("lang", null));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // This test has no qualifier, so Arabic text here shows that the splash applies the saved
        // language to its own resources.
        assertEquals("العربية", splash.getString(R.string.language));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Building home from the splash's intent leaves the shared static language at the saved
        // code.
        assertEquals("ar", MainActivity.lang);
    }
}
