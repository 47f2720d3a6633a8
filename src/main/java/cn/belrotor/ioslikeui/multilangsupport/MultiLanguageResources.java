/*
 * Wraps the app's resources over the same assets, metrics and configuration, so everything reads
 * as the app's own except getText. For each text id, languageId maps the app's type and entry
 * name, such as string/about_us, to the id of that name in the language package. getText reads
 * from the package when it has that name.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.res.Resources;

/**
 * The app's resources with the texts of a language package: a text that the package holds under
 * the same type and name replaces the app's own.
 */
public class MultiLanguageResources extends Resources {

    private final Resources origin;
    private final Resources language;
    private final String languagePackage;

    public MultiLanguageResources(Resources origin, Resources language, String languagePackage) {
        super(origin.getAssets(), origin.getDisplayMetrics(), origin.getConfiguration());
        this.origin = origin;
        this.language = language;
        this.languagePackage = languagePackage;
    }

    /** The id of the same resource in the language package, 0 when it has none. */
    private int languageId(int id) {
        try {
            return language.getIdentifier(origin.getResourceEntryName(id),
                    origin.getResourceTypeName(id), languagePackage);
        } catch (NotFoundException e) {
            return 0;
        }
    }

    @Override
    public CharSequence getText(int id) {
        int languageId = languageId(id);
        return languageId != 0 ? language.getText(languageId) : super.getText(id);
    }
}
