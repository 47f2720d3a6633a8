/*
 * Checks, on a native graphics canvas, that StatusIconDrawer paints icons in the foreground colour
 * UiFactory derives from a wallpaper palette, with red for a low battery and green while charging,
 * and that signal and wifi icons change with their level. UiFactory holds this colour state
 * statically, so each test first calls init and then extractPalette on a solid bitmap before it
 * draws anything.
 */
package mobi.ralvoto.statusbar.a;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.uihelper.UiFactory;
import org.ralvoto.uihelper.color.ColorUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusIconDrawerTest {
    private Application app;

    @Before
    public void initColours() {
        // The first test asserts a white foreground right after this init, before any palette has
        // been extracted.
        app = RuntimeEnvironment.getApplication();
        UiFactory.init(app);
    }

    /**
     * A 16x16 bitmap of a single colour, used as a uniform wallpaper for extractPalette.
     */
    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * Scans every pixel and is true as soon as one matches. With the tolerance used here, a pixel
     * of (250, 10, 5) counts as Color.RED (255, 0, 0), because its channel differences of 5, 10
     * and 5 are all below 16.
     */
    private static boolean has(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Pixels with an alpha of 0xC0 (192) or less, such as anti-aliased edges and the
                // transparent background, are never matched.
                if (Color.alpha(pixel) > 0xC0 && Math.abs(Color.red(pixel) - Color.red(colour)) < 16
                        && Math.abs(Color.green(pixel) - Color.green(colour)) < 16
                        && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 16) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void iconsFollowTheLevelInTheWallpapersForegroundColour() {
        assertEquals(Color.WHITE, UiFactory.getForegroundColor());
        // A light cream wallpaper flips the foreground from white to black, so every icon drawn
        // after this line uses black.
        UiFactory.extractPalette(solid(Color.rgb(240, 240, 230)));
        assertEquals(Color.BLACK, UiFactory.getForegroundColor());

        Bitmap full = StatusIconDrawer.drawBatteryIcon(app, 90, false);
        Bitmap low = StatusIconDrawer.drawBatteryIcon(app, 10, false);
        assertTrue(has(full, Color.BLACK));
        // At 90% the battery icon has no red pixel, while at 10% some red is drawn; a charging
        // battery at 50% shows green.
        assertFalse(has(full, Color.RED));
        assertTrue(has(low, Color.RED));
        assertTrue(has(StatusIconDrawer.drawBatteryIcon(app, 50, true), Color.GREEN));

        assertTrue(has(StatusIconDrawer.drawSignalIcon(app, 4), Color.BLACK));
        // sameAs compares pixels, so the signal icon drawn at level 1 must differ somewhere from
        // the one drawn at level 4.
        assertFalse(StatusIconDrawer.drawSignalIcon(app, 1).sameAs(StatusIconDrawer.drawSignalIcon(app, 4)));
        assertTrue(has(StatusIconDrawer.drawWifiIcon(app, 3), Color.BLACK));
        assertFalse(StatusIconDrawer.drawWifiIcon(app, 1).sameAs(StatusIconDrawer.drawWifiIcon(app, 3)));
    }

    @Test
    public void darkWallpaperGivesLightIconsAndVibrantCircle() {
        UiFactory.extractPalette(solid(Color.rgb(20, 30, 90)));
        assertEquals(Color.WHITE, UiFactory.getForegroundColor());
        assertTrue(has(StatusIconDrawer.drawBatteryIcon(app, 90, false), Color.WHITE));
        // The circle colour is the averaged wallpaper hue, lightened and less saturated.
        int circle = UiFactory.getCircleColor();
        float[] hsv = new float[3];
        Color.colorToHSV(circle, hsv);
        // For rgb(20, 30, 90) the maximum is blue (90) and the minimum is red (20), so hue = 240 +
        // 60 * (20 - 30) / 70, which is about 231.4. That lies within the tolerance of 2 around
        // 232.
        assertEquals(232, hsv[0], 2);
        // A side that is no multiple of the sampling step averages to the same colours.
        Bitmap odd = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        odd.eraseColor(Color.rgb(20, 30, 90));
        UiFactory.extractPalette(odd);
        assertEquals(circle, UiFactory.getCircleColor());
        // These two results match the foregrounds chosen above: black on the light wallpaper and
        // white on the dark one.
        assertFalse(ColorUtil.isDarkColor(Color.rgb(240, 240, 230)));
        assertTrue(ColorUtil.isDarkColor(Color.rgb(20, 30, 90)));
    }
}
