/*
 * Checks that the settings screen takes its texts from an installed language package that matches
 * the locale. The test installs a package for fr_FR and registers a Resources object for it. That
 * object answers getIdentifier with the 1-based position of the name in a fixed list and getText
 * from a parallel array. It then starts the screen under the fr-rFR qualifier and checks the
 * title, the return button and the system unlock line.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.content.res.Resources;
import android.widget.TextView;

import cn.belrotor.server.VendorServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen takes its texts from the launcher's language package of the locale. */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageConfigsTest {

    /**
     * The package name ends in the same language and region that the Config qualifier sets.
     */
    private static final String PACKAGE = "mobi.ralvoto.launcher.language.fr_FR";
    @ClassRule
    public static final VendorServerRule vendor = new VendorServerRule();

    @Test
    @Config(qualifiers = "fr-rFR")
    public void languagePackageOfTheLocaleGivesTheScreenItsTexts() throws Exception {
        Resources own = RuntimeEnvironment.getApplication().getResources();
        final List<String> names = Arrays.asList("app_name", "return_button", "system_unlock");
        final String[] texts = { "Verrou 7", "Retour", "Verrou du système" };
        // The package must be installed first, because the resources alone are not enough for it
        // to be found.
        Locker7Screen.install(PACKAGE);
        // The shadow package manager's static table hands these resources back for the package
        // name.
        ShadowPackageManager.resources.put(PACKAGE,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String packageName) {
                        // For example "return_button" is at index 1 and gets id 2. An unknown name
                        // gives -1 + 1 = 0, the not-found value, and so does any other package.
                        return PACKAGE.equals(packageName) ? names.indexOf(name) + 1 : 0;
                    }

                    @Override
                    public CharSequence getText(int id) {
                        // Maps id 2 back to texts[1], "Retour". Ids of 0 are never asked for,
                        // because getIdentifier returns 0 only for names not found.
                        return texts[id - 1];
                    }
                });
        Locker7 screen = Locker7Screen.start();
        assertEquals("Verrou 7", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Retour", ((TextView) screen.findViewById(R.id.buttonLeft)).getText().toString());
        // The line keeps its action with the translated texts and still starts set-new-password.
        tap(screen, R.string.system_unlock);
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
