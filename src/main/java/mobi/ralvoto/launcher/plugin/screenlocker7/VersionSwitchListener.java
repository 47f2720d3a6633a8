/*
 * Callback that LockerManager invokes when the locker version changes; it stores the new
 * full-version flag through LockerPlugin first, then updates the Locker7 screen's sections.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.util.Log;

import mobi.ralvoto.locker.util.LockerPlugin;
import mobi.ralvoto.locker.util.LockerVersionListener;

final class VersionSwitchListener implements LockerVersionListener {

    final Locker7 locker;

    VersionSwitchListener(Locker7 locker) {
        this.locker = locker;
    }

    @Override
	public final void switchToNormalVersion() {
        Log.i("Locker7", "switchToNormalVersion is called");
        
        // Stores the flag before the sections are rebuilt.
        LockerPlugin.setFullVersion(this.locker.getApplicationContext(), true);
        this.locker.switchToFullVersion();
    }

    @Override
	public final void switchToFreeVersion() {
        Log.i("Locker7", "switchToFreeVersion is called");
        
        LockerPlugin.setFullVersion(this.locker.getApplicationContext(), false);
        this.locker.switchToFree();
    }

}
