/*
 * Tests the locker controller as the app's start creates it, with broadcasts sent and then
 * delivered by draining the main looper. The LockerManager singleton and the lock flags on
 * LockerUtil are static, so they outlive each test's Application. startedLocker clears the flags
 * and rebuilds the manager when it belongs to another application. Other tests use startedLocker
 * to get a live controller, and these tests check its fields after each device event.
 */
package mobi.ralvoto.locker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import mobi.ralvoto.locker.LockerApp;
import mobi.ralvoto.notificationsclient.NotificationsClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Locker events and the lock switch, from the app's start (LockerApp.prepareLocker()). */
@RunWith(RobolectricTestRunner.class)
public class LockerControllerTest {

    /**
     * Set by prepareLocker, or directly in the lazy-start test.
     */
    private Application app;

    /**
     * Opens a private LockerManager field by name through reflection.
     */
    private static Field managerField(String name) throws Exception {
        Field field = LockerManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Clears the static lock flags, so that a lock left by an earlier test cannot make an
     * assertion pass.
     */
    private static void resetLockState() {
        LockerUtil.locked = false;
        LockerUtil.keyguardDisabled = false;
        LockerUtil.keyguardManager = null;
        LockerUtil.keyguardLock = null;
    }

    /**
     * LockerManager outlives each test's Application: one that an earlier application made is
     * dropped and this application's start (prepareLocker) runs again. Returns the running controller.
     */
    public static LockerController startedLocker(Application app) throws Exception {
        resetLockState();
        Object manager = managerField("instance").get(null);
        // The stored context is compared by identity. A manager made for this same app is kept, so
        // calling this twice in a test reuses the running controller.
        if (manager == null || managerField("context").get(manager) != app) {
            managerField("instance").set(null, null);
            // Runs the app's start code again to build a new manager for the current application.
            LockerApp.getInstance().prepareLocker();
        }
        return LockerManager.getInstance(app).controller;
    }

    private LockerController prepareLocker() throws Exception {
        app = RuntimeEnvironment.getApplication();
        return startedLocker(app);
    }

    /**
     * Delivers the broadcast before returning, by draining the main looper.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With a lazy application, the app's start runs on the first getApplication call below, after
     * the singleton was cleared, so that start builds the manager.
     */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void appStartRunsLockerThatLocksOnScreenOffAndUnlocks() throws Exception {
        resetLockState();
        managerField("instance").set(null, null);
        app = RuntimeEnvironment.getApplication();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(LockerUtil.locked);
        assertTrue(LockerUtil.keyguardDisabled);
        // An unlock that names the launcher package clears both the lock and the disabled
        // keyguard.
        send(new Intent("org.ralvoto.action.SCREENLOCKER_UNLOCK")
                .putExtra("org.ralvoto.extra.PACKAGE_NAME", LockerUtil.LAUNCHER_PACKAGE_NAME));
        assertFalse(LockerUtil.locked);
        assertFalse(LockerUtil.keyguardDisabled);

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // An alarm alert after screen off leaves the device neither locked nor with the keyguard
        // disabled.
        send(new Intent("com.android.deskclock.ALARM_ALERT"));
        assertFalse(LockerUtil.locked);
        assertFalse(LockerUtil.keyguardDisabled);
    }

    @Test
    public void deviceEventsReachController() throws Exception {
        LockerController controller = prepareLocker();
        // Level 40 and scale 200 are stored as given, not turned into a percent.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        send(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 7));
        send(new Intent("com.ralvoto.TIME_ACTION"));
        assertEquals(40, controller.batteryLevel);
        assertEquals(200, controller.batteryScale);
        assertTrue(controller.charging);
        assertEquals(7, controller.volume);
        // The time action only has to set a non-zero time stamp.
        assertTrue(controller.timeUpdated > 0);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state comes through the telephony listener, and a bare PHONE_STATE broadcast
        // afterwards does not change it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelephonyManager.CALL_STATE_RINGING, controller.callState);
        send(new Intent("android.intent.action.PHONE_STATE"));
        assertEquals(TelephonyManager.CALL_STATE_RINGING, controller.callState);
    }

    @Test
    public void notificationsReachControllerOnlyWhenAlertsShown() throws Exception {
        // The posted-notification intent is built once and sent twice.
        Intent posted = new Intent(NotificationsClient.ACTION_NOTIFICATION_POSTED)
                .putExtra("package", "a.mail").putExtra("notification", new Notification());
        LockerController controller = prepareLocker();
        send(posted);
        send(new Intent(NotificationsClient.ACTION_PACKAGE_CHANGED)
                .putExtra("old_package", "a.mail").putExtra("new_package", "a.chat"));
        // With alerts off, the notification is dropped, but the foreground package change is still
        // applied.
        assertEquals(0, controller.notifications.size());
        assertEquals("a.chat", controller.foregroundPackage);

        // Disabling and enabling the lock again makes a new controller that reads the alerts
        // setting, so the controller is fetched anew.
        LockerManager.getInstance(app).setLockEnabled(false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_SHOW_ALERTS", true).commit();
        LockerManager.getInstance(app).setLockEnabled(true);
        controller = LockerManager.getInstance(app).controller;
        send(posted);
        // Each stored notification is a bundle, and its package sits under package_name_key.
        assertEquals("a.mail", controller.notifications.get(0).getString("package_name_key"));
    }

    @Test
    public void disabledLockNoLongerLocks() throws Exception {
        prepareLocker();
        // A second start on a running manager must not stop screen off from locking.
        LockerApp.getInstance().prepareLocker();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Disabling the lock clears a lock that is already set.
        LockerManager.getInstance(app).setLockEnabled(false);
        assertFalse(LockerUtil.locked);
        assertFalse(LockerUtil.keyguardDisabled);

        // A later start keeps the lock disabled, so screen off no longer locks.
        LockerApp.getInstance().prepareLocker();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(LockerUtil.locked);
    }
}
