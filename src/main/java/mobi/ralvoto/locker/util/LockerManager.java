/*
 * Keeps one instance per process, holding the application context and, while the lock is on, the
 * LockerController. setLockEnabled both stores the switch through LockerPlugin and creates or
 * releases the controller, so the stored switch and the running locker move together.
 */
package mobi.ralvoto.locker.util;

import android.content.Context;

import mobi.ralvoto.licence.callback.LicenceCallback;
import mobi.ralvoto.wallpaper.util.LicenceManager;

/**
 * Licence state and the lock switch. The first context passed (as its application context) is kept.
 */
public final class LockerManager {

    private static LockerManager instance;

    private final Context context;
    LockerController controller;

    private LockerManager(Context context) {
        // The application context is kept, so the instance holds no screen it was created from.
        this.context = context.getApplicationContext();
    }

    public static LockerManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerManager(context);
        }
        return instance;
    }

    public static boolean isFullVersion() {
        // False until getInstance has been called once, whatever is stored.
        return instance != null && LockerPlugin.isFullVersion(instance.context);
    }

    /** Checks the licence; the listener gets the answer on the main thread. */
    public void setVersionListener(final LockerVersionListener listener) {
        LicenceManager.getInstance(context).checkLicence(new LicenceCallback() {
            @Override
            public void allow() {
                listener.switchToNormalVersion();
            }

            @Override
            public void dontAllow() {
                listener.switchToFreeVersion();
            }
        }, LockerPlugin.getCustomText(context));
    }

    /** Stores the switch, then starts the locker or stops it. */
    public void setLockEnabled(boolean enabled) {
        LockerPlugin.setPluginEnabled(context, enabled);
        // Enabling twice keeps the running controller and disabling twice does nothing more, but
        // the switch is stored each time.
        if (enabled && controller == null) {
            controller = new LockerController(context);
        } else if (!enabled && controller != null) {
            controller.release();
            controller = null;
        }
    }
}
