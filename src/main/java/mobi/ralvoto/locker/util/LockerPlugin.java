/*
 * Static accessors over the default SharedPreferences under fixed key_ names, written with commit
 * so a value is stored before the setter returns. Besides storage, notifyPluginState broadcasts
 * the switch with this package's name. getSecretKey derives a key from this package's name and the
 * launcher's.
 */
package mobi.ralvoto.locker.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.ralvoto.wallpaper.util.NetUtils;

/**
 * The plug-in's stored settings, all in the default SharedPreferences. The plug-in flag is also
 * the lock switch: the locker runs while it is on.
 */
public final class LockerPlugin {

    private static final String KEY_DEVICE_NAME = "key_DEVICE_NAME";
    private static final String KEY_CUSTOM_TEXT = "key_CUSTOM_TEXT";
    private static final String KEY_FULL_VERSION = "key_FULL_VERSION";
    private static final String KEY_PLUGIN_ENABLED = "key_PLUGIN_ENABLED";
    private static final String KEY_STATUS_ENABLED = "key_STATUS_ENABLED";

    /** Answer to the launcher's state request: this package and the plug-in flag. */
    public static final String ACTION_PLUGIN_STATE = "com.fm.lock.ReceiverBroadcastState";
    /**
     * The broadcast also carries the package name under PluginPkgFlag.
     */
    public static final String EXTRA_PLUGIN_STATE = "PluginStateFlag";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setDeviceName(Context context, String name) {
        prefs(context).edit().putString(KEY_DEVICE_NAME, name).commit();
    }

    public static String getDeviceName(Context context) {
        return prefs(context).getString(KEY_DEVICE_NAME, null);
    }

    public static void setCustomText(Context context, String text) {
        prefs(context).edit().putString(KEY_CUSTOM_TEXT, text).commit();
    }

    public static String getCustomText(Context context) {
        // Null when nothing is stored; setVersionListener passes it to the licence check as it is.
        return prefs(context).getString(KEY_CUSTOM_TEXT, null);
    }

    public static void setFullVersion(Context context, boolean full) {
        prefs(context).edit().putBoolean(KEY_FULL_VERSION, full).commit();
    }

    static boolean isFullVersion(Context context) {
        // Read through LockerManager.isFullVersion; false until setFullVersion stores true.
        return prefs(context).getBoolean(KEY_FULL_VERSION, false);
    }

    public static boolean isPluginEnabled(Context context) {
        // Defaults to true, so with nothing stored the lock counts as on.
        return prefs(context).getBoolean(KEY_PLUGIN_ENABLED, true);
    }

    public static void setPluginEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PLUGIN_ENABLED, enabled).commit();
    }

    public static boolean isStatusEnabled(Context context) {
        // Defaults to true, like the plug-in flag.
        return prefs(context).getBoolean(KEY_STATUS_ENABLED, true);
    }

    public static void notifyPluginState(Context context) {
        Intent intent = new Intent(ACTION_PLUGIN_STATE);
        intent.putExtra("PluginPkgFlag", context.getPackageName());
        // Reads the stored flag at send time, so it follows the latest setPluginEnabled.
        intent.putExtra(EXTRA_PLUGIN_STATE, isPluginEnabled(context));
        context.sendBroadcast(intent);
    }

    /** The key handed back to the launcher: this package signed with the launcher's package name. */
    public static String getSecretKey(Context context) {
        // Depends only on the two package names, so every call gives the same key.
        return NetUtils.hmacMd5(context.getPackageName(), LockerUtil.LAUNCHER_PACKAGE_NAME);
    }
}
