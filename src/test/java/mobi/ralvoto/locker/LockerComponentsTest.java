/*
 * Reaches the plug-in receiver, the boot receiver and the wallpaper provider through real
 * broadcasts and content URIs, as Android would. It does not call these classes directly. Plug-in
 * notices carry the package and a type, and the shadow main looper is drained after each broadcast
 * so the receivers have run before the assertions. The plug-in test first makes sure that a locker
 * controller is running for this application.
 */
package mobi.ralvoto.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import mobi.ralvoto.locker.util.LockerControllerTest;
import mobi.ralvoto.locker.util.LockerPlugin;
import mobi.ralvoto.locker.util.LockerUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The manifest's plug-in receiver, boot receiver and wallpaper provider, reached as Android does. */
@RunWith(RobolectricTestRunner.class)
public class LockerComponentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The assertions below show the types as used here: 2 disables the plug-in, 1 enables it and 3
     * asks for its state. A notice for another package is ignored.
     */
    private void sendPluginNotice(String pkg, int type) {
        app.sendBroadcast(new Intent("com.fm.lock.ReceiverBroadcastTest")
                .putExtra("PluginPkgFlag", pkg).putExtra("NoticeTypeFlag", type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherSwitchesRunningLockerAndAsksItsState() throws Exception {
        // Gives this application a running locker, so that screen-off broadcasts reach it.
        LockerControllerTest.startedLocker(app);
        sendPluginNotice(app.getPackageName(), 2);
        assertFalse(LockerPlugin.isPluginEnabled(app));
        // While the plug-in is disabled, screen off does not lock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LockerUtil.locked);
        sendPluginNotice("mobi.ralvoto.other", 1);
        assertFalse(LockerPlugin.isPluginEnabled(app));

        sendPluginNotice(app.getPackageName(), 3);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The state answer is the last broadcast that was sent.
        Intent state = sent.get(sent.size() - 1);
        assertEquals(LockerPlugin.ACTION_PLUGIN_STATE, state.getAction());
        assertEquals(app.getPackageName(), state.getStringExtra("PluginPkgFlag"));
        // The fallback is true, so a missing extra also fails the assertion.
        assertFalse(state.getBooleanExtra(LockerPlugin.EXTRA_PLUGIN_STATE, true));

        sendPluginNotice(app.getPackageName(), 1);
        assertTrue(LockerPlugin.isPluginEnabled(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the plug-in is enabled again, screen off locks and disables the keyguard.
        assertTrue(LockerUtil.locked);
        assertTrue(LockerUtil.keyguardDisabled);
    }

    @Test
    public void providerGivesWallpaperRowAndRefusesOtherPaths() {
        String authority = "content://mobi.ralvoto.launcher.plugin.screenlocker7/";
        Cursor cursor = app.getContentResolver().query(Uri.parse(authority + "screen_bg_url"),
                null, null, null, null);
        // The wallpaper path yields exactly one row.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String dir = app.getFilesDir().getPath();
        // url is the files directory plus the file name, and the dir and name columns split it.
        assertEquals(dir + "/lockscreen-wallpaper.png", cursor.getString(cursor.getColumnIndex("url")));
        assertEquals(dir, cursor.getString(cursor.getColumnIndex("dir")));
        assertEquals("lockscreen-wallpaper.png", cursor.getString(cursor.getColumnIndex("name")));
        // Any other path must throw IllegalArgumentException. If a cursor comes back instead, the
        // AssertionError fails the test.
        try {
            app.getContentResolver().query(Uri.parse(authority + "other"), null, null, null, null);
            throw new AssertionError("another path was answered");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bootCompletedReachesBootReceiver() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot receiver is detected only by a single log entry under its tag.
        assertEquals(1, ShadowLog.getLogsForTag("LockBootReceiver").size());
    }
}
