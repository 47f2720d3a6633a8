/*
 * Holds one settings line: its title id, an optional preference key with its default, and the
 * cached checked value and footer text that the adapter draws. reload refreshes checked from the
 * preferences, and setChecked writes it back.
 */
package cn.belrotor.ioslikeui;

import android.content.SharedPreferences;

/**
 * One line of a settings section: an item that is tapped, or an on/off item that stores itself
 * in the preferences under its key. Its id is also its title.
 */
public class SettingInfo {

    private final String id;
    final String key;
    private final boolean defaultValue;
    boolean checked;
    String foot;

    SettingInfo(String id, String key, boolean defaultValue) {
        this.id = id;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    /**
     * Items without a key keep checked false; a key never stored yields defaultValue.
     */
    final void reload(SharedPreferences preferences) {
        if (key != null)
            checked = preferences.getBoolean(key, defaultValue);
    }

    final void setChecked(SharedPreferences preferences, boolean on) {
        checked = on;
        preferences.edit().putBoolean(key, on).apply();
    }
}
