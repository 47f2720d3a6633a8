/*
 * Test helpers that bring the status bar up for a fresh Robolectric application, send battery
 * broadcasts and drain the main looper. Tests call startStatusBar in setup, before any broadcast,
 * and each helper that sends a broadcast leaves the looper idle, so receivers have already run
 * when the caller asserts.
 */
package mobi.ralvoto.statusbar;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;

import mobi.ralvoto.statusbar.remote.RemoteStatusBarManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The status bar singletons outlive each test's Application: a StatusBarManager of an earlier
 * application is dropped, one that this application's start made is kept. The remote manager is
 * always dropped, since only a broadcast makes it. Then the bar is inflated as the app's start does.
 */
public final class StatusBarTestAccess {
    public static StatusBarManager startStatusBar(Application app) throws Exception {
        Field manager = StatusBarManager.class.getDeclaredField("instance");
        Field context = StatusBarManager.class.getDeclaredField("context");
        manager.setAccessible(true);
        context.setAccessible(true);
        if (manager.get(null) != null && context.get(manager.get(null)) != app) {
            manager.set(null, null);
        }
        Field remote = RemoteStatusBarManager.class.getDeclaredField("instance");
        remote.setAccessible(true);
        remote.set(null, null);
        StatusBarManager.getInstance(app).inflateStatusBar();
        return StatusBarManager.getInstance(app);
    }

    public static void sendBattery(Application app, int level, int plugged) {
        // The scale is fixed at 100, so the level reads directly as a percent: level 57 with
        // plugged 0 is what later shows as "57%" on an unplugged bar.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    public static void idle() {
        // Robolectric queues broadcast delivery on the main looper; idle runs everything that is
        // due, so receivers and whatever they post have finished before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
