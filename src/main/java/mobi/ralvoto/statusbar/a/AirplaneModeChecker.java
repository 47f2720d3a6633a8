/*
 * Reads the airplane-mode setting as an int, so callers compare it with 0 themselves.
 */
package mobi.ralvoto.statusbar.a;

import android.content.ContentResolver;
import android.provider.Settings;

public final class AirplaneModeChecker {
    /**
     * Settings.Global.AIRPLANE_MODE_ON (API 17 and later); nonzero means on, an unset value reads 0.
     */
    public static int getAirplaneMode(ContentResolver resolver) {
        return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
    }
}
