/*
 * Robolectric tests of the launcher settings screen. Each test starts a fresh screen through
 * Locker7Screen, taps lines by string id, and reads the intent the shadow activity recorded as
 * started next. Robolectric only records started activities, so a second screen is opened by
 * building it from the recorded intent. Toggles are checked through the default shared
 * preferences, and some lines are checked through the enabled state of their list rows.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.server.VendorServerRule;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingsController;
import mobi.ralvoto.locker.settings.AboutUsActivity;
import mobi.ralvoto.locker.settings.UnLockScreenSettings;
import mobi.ralvoto.locker.util.LockerPlugin;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.idle;
import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.section;
import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taps of the settings screen, its close and its full-version toggles. */
@RunWith(RobolectricTestRunner.class)
public class Locker7SettingsTest {

    /**
     * As a JUnit class rule, it wraps all tests of the class once, not each test.
     */
    @ClassRule
    public static final VendorServerRule vendor = new VendorServerRule();

    @Test
    public void systemUnlockStartsSetNewPassword() throws Exception {
        Locker7 screen = Locker7Screen.start();
        tap(screen, R.string.system_unlock);
        // Tapping the system unlock line starts only the platform's set-new-password action.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void selfUnlockAndAboutOpenTheirScreensAndAboutOffersThePageAndRating() throws Exception {
        Locker7 screen = Locker7Screen.start();
        tap(screen, R.string.self_unlock);
        // open first checks that the intent names the expected class, then builds that activity
        // with the same intent.
        Activity unlock = open(shadowOf(screen).getNextStartedActivity(), UnLockScreenSettings.class);
        assertEquals(screen.getString(R.string.self_unlock), text(unlock, R.id.title_view));
        // The left title button closes this screen without any further tap.
        unlock.findViewById(R.id.buttonLeft).performClick();
        assertTrue(unlock.isFinishing());

        tap(screen, R.string.about_us);
        Activity about = open(shadowOf(screen).getNextStartedActivity(), AboutUsActivity.class);
        assertEquals(screen.getString(R.string.about_us), text(about, R.id.title_view));
        // The about screen's first section holds exactly two lines: the page and the rating.
        assertEquals(2, section(about, 0).getListView().getCount());
        tap(about, R.string.about_page);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the prefix is fixed, so the query string after "?" may vary.
        assertTrue(page.getDataString().startsWith("http://3g.vendor.example/index.php/tools/vendor_apps.php?"));
        tap(about, R.string.rate_app);
        assertEquals("market", shadowOf(about).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void defaultHomeSectionsFollowHasDefaultHome() throws Exception {
        Locker7 screen = Locker7Screen.start();
        // With no preferred home set, the first row of section 4 is disabled, while the set_launch
        // line can still be tapped.
        assertFalse(((ListView) section(screen, 4).getListView()).getAdapter().isEnabled(0));
        tap(screen, R.string.set_launch);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a preferred home activity makes hasDefaultHome true for the screen's next
        // refresh.
        screen.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName("com.example.home", "com.example.home.Home"));
        // pause().resume() makes the screen read the new default home again.
        Locker7Screen.controller.pause().resume();
        idle();
        assertFalse(((ListView) section(screen, 5).getListView()).getAdapter().isEnabled(0));
        tap(screen, R.string.clear_default_launch);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // The details screen opens for the package of the preferred home set above.
        assertEquals("package:com.example.home", details.getDataString());
    }

    @Test
    public void returnButtonFinishesWithTheSecretKey() throws Exception {
        Locker7 screen = Locker7Screen.start();
        screen.findViewById(R.id.buttonLeft).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the same secret key that LockerPlugin computes for this context,
        // under the "key" extra.
        assertEquals(LockerPlugin.getSecretKey(screen), shadowOf(screen).getResultIntent().getStringExtra("key"));
    }

    @Test
    public void fullVersionTogglesStoreOnAndOff() throws Exception {
        Locker7 screen = Locker7Screen.start();
        Application app = RuntimeEnvironment.getApplication();
        // The licence refuses, so the screen offers no toggle: the section's own list, as
        // initSettings builds it before the free version trims it, stores each one.
        IosLikeListContainer full = new IosLikeListContainer(screen);
        full.genListView(SettingsController.getInstance(screen, R.array.locker_main_section,
                R.array.locker_full_main_section).getSettingInfoList(R.array.locker_full_main_second_section));
        // keys and defaults are parallel arrays, and index i is also the adapter position of the
        // line.
        String[] keys = { "key_RALVOTO_NOTIFICATION", "key_STATUS_ENABLED", "key_SHOW_ALERTS" };
        boolean[] defaults = { true, true, false };
        for (int i = 0; i < keys.length; i++) {
            View line = full.getListView().getAdapter().getView(i, null, full.getListView());
            CompoundButton toggle = (CompoundButton) line.findViewById(R.id.toggle_footer);
            assertEquals(defaults[i], toggle.isChecked());
            toggle.performClick();
            // getBoolean falls back to defaults[i], so the assertion fails unless the flipped
            // value was written.
            assertEquals(!defaults[i], PreferenceManager.getDefaultSharedPreferences(app).getBoolean(keys[i], defaults[i]));
            toggle.performClick();
            // The fallback here is !defaults[i], so the assertion fails unless the second click
            // stored the default again.
            assertEquals(defaults[i], PreferenceManager.getDefaultSharedPreferences(app).getBoolean(keys[i], !defaults[i]));
        }
        // the status bar switched off shows in the status line when the screen shows again
        ((CompoundButton) full.getListView().getAdapter().getView(1, null, full.getListView())
                .findViewById(R.id.toggle_footer)).performClick();
        // The screen reads the stored value again on resume, and its status line shows the off
        // summary.
        Locker7Screen.controller.pause().resume();
        idle();
        assertEquals(screen.getString(R.string.hide_status_off_summary),
                text(section(screen, 3).getListView().getChildAt(0), R.id.text_footer));
    }

    /**
     * Robolectric only records an intent as started, so this builds the named activity from that
     * intent and runs it through setup.
     */
    private static Activity open(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the text of a view inside a row.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * This overload takes an Activity, which is not a View.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
