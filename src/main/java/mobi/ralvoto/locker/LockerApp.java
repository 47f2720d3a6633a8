/*
 * Starts the app's shared services once per process. It records itself for getInstance, sets up
 * crash handling and an update check, and inflates the status bar ahead of any screen. It then
 * starts the locker when the lock switch is on.
 */
package mobi.ralvoto.locker;

import android.app.Application;

import mobi.ralvoto.locker.util.LockerManager;
import mobi.ralvoto.locker.util.LockerPlugin;
import mobi.ralvoto.statusbar.StatusBarManager;
import org.ralvoto.analytics.CrashHandler;
import org.ralvoto.analytics.UpdateChecker;

public class LockerApp extends Application {

    private static LockerApp instance;

    public static LockerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        new UpdateChecker(this).checkUpdate();
        StatusBarManager.getInstance(this).inflateStatusBar();
        prepareLocker();
    }

    /** Starts the locker while the lock is enabled. */
    public void prepareLocker() {
        // The switch defaults to on, so a fresh install starts the locker.
        if (LockerPlugin.isPluginEnabled(this)) {
            LockerManager.getInstance(this).setLockEnabled(true);
        }
    }
}
