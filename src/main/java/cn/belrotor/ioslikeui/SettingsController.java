/*
 * Turns an array resource into SettingInfo items, loading each on/off item's stored value as it is
 * made. Each such item is recorded by key in a static map shared by all controllers. getInstance
 * keeps one controller and replaces it when the context or either section id differs. The static
 * reload then refreshes every recorded item from the default preferences of that controller's
 * context.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the sections of a settings screen from array resources (see res/values/arrays.xml: three
 * entries per item, its id, the key of an on/off item and its default) and keeps the on/off items
 * it made, so that reload() shows what is stored.
 */
public final class SettingsController {

    private static SettingsController instance;
    /** The latest on/off item made for each key. */
    private static final Map<String, SettingInfo> onOffItems = new LinkedHashMap<String, SettingInfo>();

    private final Context context;
    private final int mainSection;
    private final int fullMainSection;

    private SettingsController(Context context, int mainSection, int fullMainSection) {
        this.context = context;
        this.mainSection = mainSection;
        this.fullMainSection = fullMainSection;
    }

    /** The controller of one screen: made anew for another screen or other main sections. */
    public static SettingsController getInstance(Context context, int mainSection, int fullMainSection) {
        // mainSection and fullMainSection serve here only to tell one screen's controller from
        // another's.
        if (instance == null || instance.context != context || instance.mainSection != mainSection
                || instance.fullMainSection != fullMainSection)
            instance = new SettingsController(context, mainSection, fullMainSection);
        return instance;
    }

    public List getSettingInfoList(int arrayId) {
        Resources resources = context.getResources();
        TypedArray entries = resources.obtainTypedArray(arrayId);
        List<SettingInfo> settings = new ArrayList<SettingInfo>();
        // Reads whole groups of three: an array of 7 entries gives items from entries 0 and 3, and
        // entry 6 is skipped.
        for (int i = 0; i + 2 < entries.length(); i += 3) {
            // The id is read by its string resource, so that a language package's text stands in
            // the id as in the screen's own getString.
            String id = resources.getString(entries.getResourceId(i, 0));
            String key = entries.getString(i + 1);
            // An empty key marks a tap item, just as a missing one does.
            if (key != null && key.length() == 0)
                key = null;
            // Boolean.parseBoolean gives true only for "true" in any letter case; anything else,
            // null included, gives false.
            SettingInfo info = new SettingInfo(id, key, Boolean.parseBoolean(entries.getString(i + 2)));
            info.reload(PreferenceManager.getDefaultSharedPreferences(context));
            if (key != null)
                onOffItems.put(key, info);
            settings.add(info);
        }
        entries.recycle();
        return settings;
    }

    /** Reads again the stored value of each on/off item made. */
    public static void reload() {
        // Before the first getInstance there is no context to read preferences from, so nothing
        // happens.
        if (instance == null)
            return;
        for (SettingInfo info : onOffItems.values())
            info.reload(PreferenceManager.getDefaultSharedPreferences(instance.context));
    }
}
