/*
 * Exposes the platform API level as one constant, read when the class loads.
 */
package mobi.ralvoto.statusbar;

import android.os.Build;

/**
 * The API level of the platform the plug-in runs on.
 */
public final class VersionInfo {
    public static final int CURRENT_VERSION = Build.VERSION.SDK_INT;
}
