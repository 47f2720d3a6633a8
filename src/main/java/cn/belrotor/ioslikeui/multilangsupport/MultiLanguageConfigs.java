/*
 * Singleton that picks UI resources from the device locale: built-in locales yield null, while any
 * other locale maps to a language package whose resources are loaded through the PackageManager
 * and wrapped with the app's own. The wrapper is cached with the locale string, and getResources,
 * isUseLanguagePackage and getInflaterFactory all read that cache, so they report a package only
 * after getMultiLanguageResources has loaded one.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MultiLanguageConfigs {
    
    private final static String TAG = "multi-language";
    /**
     * Entries use the language_country form built below, so a Locale with no country, which gives
     * "en_", is not matched and is treated as a package locale.
     */
    private static final Set builtInLocales = new HashSet(Arrays
            .asList(new String[] { "en_US", "zh_CN", "zh_TW" }));
    private static Resources languageResources;
    private static String currentLocale;
    private static MultiLanguageConfigs instance;
    private static final String MULTILANGUAGE_PACKAGE_PREFIX = "mobi.ralvoto.launcher.language.";
    private static LayoutInflater.Factory inflaterFactory = new InflaterFactory();
    
    /**
     * Runs once, from the first getInstance call, and starts with no cached resources.
     */
    private MultiLanguageConfigs() {
        languageResources = null;
        currentLocale = null;
    }
    
    public static MultiLanguageConfigs getInstance() {
        if (instance == null)
            instance = new MultiLanguageConfigs();
        return instance;
    }
    
    public LayoutInflater.Factory getInflaterFactory() {
        // The factory is offered only while a language package is loaded.
        return languageResources != null ? inflaterFactory : null;
    }
    
    public Resources getMultiLanguageResources(Locale defaultLocale, PackageManager packageManager, Resources originResources) {
        if (defaultLocale == null)
            return null;
        String language = defaultLocale.getLanguage() + "_" + defaultLocale.getCountry();
        String languagePackage = null;
        // Example: fr_FR is not in the set, so the package is the prefix plus "fr_FR"; en_US
        // leaves it null and clears the cache.
        if (!builtInLocales.contains(language))
            languagePackage = MULTILANGUAGE_PACKAGE_PREFIX + language;
        if (languagePackage == null) {
            // The built-in language
            languageResources = null;
            return null;
        }
        if (currentLocale == null) {
            currentLocale = defaultLocale.toString();
        } else {
            String newLocale = defaultLocale.toString();
            // The cache is reused only when the locale is unchanged and an earlier load succeeded,
            // so after a failure the same locale is tried again.
            if (newLocale.equals(currentLocale) && languageResources != null) {
                return languageResources;
            }
            currentLocale = newLocale;
        }
        try {
            Resources resources = packageManager
                    .getResourcesForApplication(languagePackage);
            if (resources != null) {
                languageResources = new MultiLanguageResources(originResources,
                        resources, languagePackage);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // currentLocale keeps the new value here, but the cache is cleared.
            languageResources = null;
            Log.d(TAG, "load language package failure: " + languagePackage
                    + ", default language is English");
            return null; // Can't get multi-language resources
        }
        return languageResources;
    }
    
    public boolean isUseLanguagePackage() {
        return languageResources != null;
    }
    
    public Resources getResources() {
        return languageResources;
    }
}
