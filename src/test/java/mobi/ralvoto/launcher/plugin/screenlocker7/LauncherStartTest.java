/*
 * Robolectric tests of the app's first start against a local VendorServer. The first test starts
 * the settings screen through Locker7Screen and checks the title, the status bar clock, the
 * forwarding of a touch as a broadcast, the six sections and their descriptions, the hidden
 * full-version section and the launcher offer dialog. It then prints the visible texts and saves a
 * PNG. The second test counts the CustomAlertDialogs shown, to check that the offer appears only
 * while no launcher is installed.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrotor.server.VendorServerRule;
import mobi.ralvoto.statusbar.R$id;
import mobi.ralvoto.statusbar.remote.RemoteReceiver;
import org.ralvoto.dialog.CustomAlertDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.install;
import static mobi.ralvoto.launcher.plugin.screenlocker7.Locker7Screen.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the Application of the manifest, then its launcher activity, the settings
 * screen. Prints the texts it shows and saves it as target/locker7-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    /**
     * A class rule, so one server serves both tests.
     */
    @ClassRule
    public static final VendorServerRule vendor = new VendorServerRule();

    @Test
    public void settingsScreenShowsTitleSectionsDescriptionsAndStatusBar() throws Exception {
        Locker7 screen = Locker7Screen.start();
        assertEquals("Locker 7", text(screen.findViewById(R.id.title_view)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonLeft).getVisibility());
        View bar = ((ViewGroup) screen.findViewById(R.id.statusbar)).getChildAt(0);
        assertTrue(bar.isShown());
        // Example: "9:05" and "12:30 PM" both match; the hour takes one or two digits, and
        // anything may follow the minutes.
        assertTrue(text(bar.findViewById(R$id.clock)).matches("\\d{1,2}:\\d\\d.*"));
        // a touch on the bar goes to the launcher's notification centre
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        // The touch must be the last broadcast sent, so no other broadcast may come between the
        // touch and this read.
        Intent touch = sent.get(sent.size() - 1);
        assertEquals(RemoteReceiver.RECIVER_REMOTE_TOUCHEVENT, touch.getAction());
        assertEquals(screen.getPackageName(), touch.getStringExtra(RemoteReceiver.EXTRA_PACKAGE_NAME));
        // The x coordinate 5 of the down event comes back unchanged in the parcelled extra.
        assertEquals(5f, ((MotionEvent) touch.getParcelableExtra(RemoteReceiver.EXTRA_KEY_TOUCHEVENT)).getX(), 0f);

        ViewGroup sections = (ViewGroup) screen.findViewById(R.id.linearContainer);
        assertEquals(6, sections.getChildCount());
        // Indexed by section position; 0 marks a section whose description must be empty.
        int[] descriptions = { R.string.unlock_desc, 0, R.string.premium_desc, 0,
                R.string.default_launch_settings_desc, R.string.default_home_desc };
        for (int i = 0; i < descriptions.length; i++) {
            TextView description = (TextView) section(screen, i).findViewById(R.id.info_description);
            assertEquals(descriptions[i] == 0 ? "" : screen.getString(descriptions[i]), text(description));
        }
        // the free version (the licence stand-in refuses) hides the full-version section
        assertFalse(section(screen, 1).isShown());
        // The hidden section also has no rows.
        assertEquals(0, section(screen, 1).getListView().getCount());
        // The first row of section 3 shows the hide-status summary in its footer.
        assertEquals(screen.getString(R.string.hide_status_on_summary),
                text(section(screen, 3).getListView().getChildAt(0).findViewById(R.id.text_footer)));
        // no launcher installed: the launcher is offered
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        StringBuilder texts = new StringBuilder();
        // Collects the shown texts depth first from the window's root.
        printTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Locker 7 screen:" + texts);
        View decor = screen.getWindow().getDecorView();
        // The decor view must already have a nonzero size, or createBitmap throws; NATIVE graphics
        // mode makes the drawing produce real pixels.
        Bitmap png = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(png));
        // The path is relative to the working directory; the target directory must exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/locker7-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    @Test
    public void launcherIsOfferedUnlessOneIsInstalled() throws Exception {
        // a language package of the launcher is no launcher
        install("mobi.ralvoto.launcher.language.fr_FR");
        Locker7Screen.start();
        int offers = offers();
        // Exactly one offer after the first start.
        assertEquals(1, offers);
        install("mobi.ralvoto.launcher7");
        Locker7Screen.start();
        // The second start, with a launcher installed, adds no offer, so the count is unchanged.
        assertEquals(offers, offers());
    }

    private static int offers() {
        int count = 0;
        // getShownDialogs keeps every dialog shown during the test, not only the open ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof CustomAlertDialog)
                count++;
        return count;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void printTexts(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (!view.isShown())
            return;
        // Empty texts are skipped; each text starts a new indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
