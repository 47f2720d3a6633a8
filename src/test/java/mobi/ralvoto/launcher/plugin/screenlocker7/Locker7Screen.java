/*
 * Test helper that launches whichever activity the app's manifest resolves for the launcher intent
 * and drives its settings lists. It starts the status bar before building the activity and drains
 * the main looper after every launch and tap. The last controller it built is kept in a static
 * field, so tests can pause and resume that screen later. Tests need start before they call
 * section or tap, because both read the linearContainer view of a live screen.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import mobi.ralvoto.statusbar.StatusBarTestAccess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the launcher activity as Android does, and taps the lines of a settings screen. */
final class Locker7Screen {

    /** The controller of the screen started last. */
    static ActivityController<? extends Activity> controller;

    /**
     * Resolves the launcher activity through the package manager instead of naming a class, so the
     * test follows the manifest. setup() runs the activity through create, start and resume. The
     * cast to Locker7 throws if the resolved activity is another class.
     */
    static Locker7 start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatusBarTestAccess.startStatusBar(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when no activity matches, which would throw here before any
        // test assertion runs.
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup();
        idle();
        return (Locker7) controller.get();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so that lookups by this
     * package name find an installed package.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The sections of the screen, in order. */
    static IosLikeListContainer section(Activity screen, int index) {
        // The index counts the children of linearContainer. The cast throws if that child is not
        // an IosLikeListContainer.
        return (IosLikeListContainer) ((ViewGroup) screen.findViewById(R.id.linearContainer)).getChildAt(index);
    }

    /** Taps the line whose id is the given string, in the section that shows it. */
    static void tap(Activity screen, int idString) {
        // The SettingInfo ids hold the resolved string, so the resource id is first turned into
        // its text.
        String id = screen.getString(idString);
        ViewGroup sections = (ViewGroup) screen.findViewById(R.id.linearContainer);
        for (int s = 0; s < sections.getChildCount(); s++) {
            ListView list = (ListView) ((IosLikeListContainer) sections.getChildAt(s)).getListView();
            for (int p = 0; p < list.getCount(); p++) {
                // A list that is not shown is skipped, so a hidden section holding the same id is
                // never clicked.
                if (((SettingInfo) list.getItemAtPosition(p)).getId().equals(id) && list.isShown()) {
                    assertTrue("line " + id + " is disabled", list.getAdapter().isEnabled(p));
                    // getChildAt(p) takes the p-th laid-out row, which is the row at adapter
                    // position p only while the list starts at its first item.
                    list.performItemClick(list.getChildAt(p), p, p);
                    // Draining the looper records any activity the click starts before the test
                    // reads it.
                    idle();
                    return;
                }
            }
        }
        fail("no line " + id);
    }

    /**
     * Runs everything queued on the main looper, including posted runnables and broadcasts that
     * are due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
