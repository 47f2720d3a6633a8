/*
 * Calls the public helpers of LockerUtil and NetUtils against the shadow package manager, the
 * media provider and the shadow Wi-Fi manager. Each test sets up only the package-manager entries
 * or device state it needs, then checks the helper's answer.
 */
package mobi.ralvoto.locker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import mobi.ralvoto.wallpaper.util.NetUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** Public calls of the helper libraries: default home, launcher component, ringtone title, MAC hash, HMAC. */
@RunWith(RobolectricTestRunner.class)
public class LockerUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private final ShadowPackageManager shadowPm = shadowOf(pm);

    /**
     * Builds a filter with the given action and category plus CATEGORY_DEFAULT, which Android
     * needs for an activity to match an implicit intent.
     */
    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void defaultHomeIsThePreferredHomeActivity() {
        // With no preferred activities registered, there is no default home.
        assertFalse(LockerUtil.hasDefaultHome(app));
        ComponentName viewer = new ComponentName("a.browser", "a.browser.View");
        ComponentName home = new ComponentName("a.home", "a.home.Home");
        // A preferred browser viewer is registered too, so the helper has to pick the one with the
        // home filter, not just any preferred activity.
        pm.addPreferredActivity(filter(Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE), 0, null, viewer);
        pm.addPreferredActivity(filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME), 0, null, home);
        assertEquals(home, LockerUtil.getDefaultHomeComponent(app));
        assertTrue(LockerUtil.hasDefaultHome(app));
    }

    @Test
    public void launcherComponentPrefersInstalledRalvotoLauncher() {
        ComponentName other = new ComponentName("a.home", "a.home.Home");
        // While only this home activity exists, it is the launcher component.
        shadowPm.addActivityIfNotPresent(other);
        shadowPm.addIntentFilterForActivity(other, filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME));
        assertEquals(other, LockerUtil.getLauncherComponent(app));

        ComponentName launcher7 = new ComponentName(LockerUtil.LAUNCHER_PACKAGE_NAME_7, "l.Home");
        shadowPm.addActivityIfNotPresent(launcher7);
        shadowPm.addIntentFilterForActivity(launcher7, filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME));
        // Once a home activity from LAUNCHER_PACKAGE_NAME_7 is present, it wins even though it was
        // added later.
        assertEquals(launcher7, LockerUtil.getLauncherComponent(app));
    }

    @Test
    public void ringtoneTitleKeepsTheUrisNameWhenNoRingtoneResolves() {
        ContentValues bell = new ContentValues();
        bell.put(MediaStore.Audio.Media.TITLE, "Bell");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bell);
        // The row inserted above does not make id 9 resolve, so the title falls back to the URI's
        // last segment, "9".
        assertEquals("9", LockerUtil.getRingtoneTitle(app, Uri.parse("content://media/external/audio/media/9")));
    }

    @Test
    public void macHashIsNoneForThePlaceholderAddressAndPerDeviceOtherwise() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // For this address the hash is null.
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        assertNull(NetUtils.getMacHash(app));
        shadowOf(info).setMacAddress("a4:5e:60:c2:11:07");
        String first = NetUtils.getMacHash(app);
        // Two addresses that differ only in the last byte give different hashes.
        shadowOf(info).setMacAddress("a4:5e:60:c2:11:08");
        assertFalse(first.equals(NetUtils.getMacHash(app)));
    }

    @Test
    public void hmacMd5MatchesRfc2104Vector() {
        // The message comes first and the key second. The result is 32 lowercase hex characters,
        // the 16-byte MD5 digest.
        assertEquals("750c783e6ab0b503eaa86e310a5db738",
                NetUtils.hmacMd5("what do ya want for nothing?", "Jefe"));
    }
}
