/*
 * Renders battery, signal and Wi-Fi indicators as ARGB_8888 bitmaps drawn in code, sized as
 * fractions of the screen width so they scale with the display. Each public method first calls
 * initScreenMetrics, which stores the width and a small-screen flag in static fields on first use.
 * It then builds a Paint, works out a body rectangle inset inside the bitmap and draws on a Canvas
 * over it. Colours come from UiFactory's foreground and faded foreground colours, except the
 * battery fill, which can switch to red or green.
 */
package mobi.ralvoto.statusbar.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;

import org.ralvoto.uihelper.UiFactory;

public final class StatusIconDrawer {
    private static final float BATTERY_CELL_HEIGHT_RATIO = 0.46F;
    private static final int BATTERY_DEFAULT_SCALE = 100;
    private static final float BATTERY_OUT_HEIGHT_WIDTH_RATIO = 0.6F;
    private static final float BATTERY_RADIUS_RATIO = 0.15F;
    private static final float BATTERY_VIEW_WIDTH_RATIO = 0.12F;
    private static final float CELL_HEIGHT_RATIO = 1.0F;
    /**
     * Level below which the battery fill turns red, compared after scaling the level by
     * 100/BATTERY_DEFAULT_SCALE.
     */
    private static final int POWER_WARNING = 20;
    private static final float SIGNAL_BITMAP_WIDTH_HEIGHT_RATIO = 0.4F;
    private static final float SIGNAL_BITMAP_WIDTH_RATIO = 0.11F;
    private static final int SIGNAL_DEFAULT_SCALE = 5;
    private static final float WIFI_BITMAP_WIDTH_HEIGHT_RATIO = 1.3F;
    private static final float WIFI_BITMAP_WIDTH_RATIO = 0.055F;
    private static final int WIFI_DEFAULT_SCALE = 3;
    /**
     * Stays zero until initScreenMetrics runs, and zero marks the metrics as not yet cached.
     */
    private static int screenWidth;
    private static boolean smallScreen;
    private static int screenHeight;

    /**
     * level is a percentage: 0 or below leaves the gauge empty, and 100 or above fills it. The
     * bitmap is screenWidth*0.12 wide and 0.6 of that high.
     */
    public static Bitmap drawBatteryIcon(Context context, int level, boolean charging) {
        initScreenMetrics(context);
        // With the default scale of 100 this reduces to level < 20 in integer arithmetic, so level
        // 19 counts as low and 20 does not.
        boolean lowPower = level * 100 / BATTERY_DEFAULT_SCALE < POWER_WARNING;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // On a 480 px screen this gives width 57.6, height 34.56, a left inset of 5.76 and a right
        // inset of 10.368, and the bitmap is created at the truncated size of 57 x 34.
        float width = screenWidth * BATTERY_VIEW_WIDTH_RATIO;
        float height = width * BATTERY_OUT_HEIGHT_WIDTH_RATIO;
        float inset = width * 100.0F / 1000.0F;
        float termWidthInset = width * 180.0F / 1000.0F;
        // The body spans the middle 46% of the height (top 9.33, bottom 25.23 in the 480 px
        // example).
        RectF bodyRect = new RectF(0.0F + inset, (1.0F - BATTERY_CELL_HEIGHT_RATIO) * height / 2.0F + 0.0F, width
                - termWidthInset, height - (1.0F - BATTERY_CELL_HEIGHT_RATIO) * height / 2.0F);
        // shrink the body until the terminal fits into the right inset
        while ((bodyRect.right - bodyRect.left) * 0.11F > termWidthInset - inset) {
            // The terminal is 11% of the body width. At 480 px that is 4.56 against a 4.61 gap, so
            // no step is taken. Each step trims 1% of the bitmap width.
            bodyRect.right -= width * 10.0F / 1000.0F;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        // Screens 320 px wide or narrower get a 1 px outline, and all others get 2 px.
        if (smallScreen)
            paint.setStrokeWidth(1);
        else
            paint.setStrokeWidth(2);
        paint.setColor(UiFactory.getForegroundColor());
        // The corner radius is 15% of the body height.
        float ovalWidth = BATTERY_RADIUS_RATIO * (bodyRect.bottom - bodyRect.top);
        canvas.drawRoundRect(bodyRect, ovalWidth, ovalWidth, paint);

        // The terminal nub sits flush against the body's right edge, spans 30% to 70% of the body
        // height and is 11% of the body width wide, which matches the loop condition above.
        float termLeft = bodyRect.right;
        float termTop = bodyRect.top + 300.0F * (bodyRect.bottom - bodyRect.top) / 1000.0F;
        float termRight = termLeft + (bodyRect.right - bodyRect.left) * 0.11F;
        float termBottom = bodyRect.top + 700.0F * (bodyRect.bottom - bodyRect.top) / 1000.0F;
        RectF termOutRect = new RectF(termLeft, termTop, termRight, termBottom);
        float termOutCornerHeight = (termOutRect.bottom - termOutRect.top) / 2.0F;
        float termOutLineWidth = 500.0F * termOutCornerHeight / 1000.0F;

        // r is a rounded rect whose corner radius is half the nub height and whose centre is at
        // fillRect.left. Clipping to fillRect keeps only its right half, which gives the nub a
        // rounded outer end.
        RectF r = new RectF(termOutRect.left - termOutCornerHeight + termOutLineWidth, termOutRect.top, termOutRect.left
                + termOutCornerHeight + termOutLineWidth, termOutRect.bottom);
        RectF fillRect = new RectF(termOutRect.left + termOutLineWidth, termOutRect.top, termOutLineWidth
                + (termOutRect.right - termOutCornerHeight / 2.0F), termOutRect.bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // This clip bounds the nub only, because the body fill later replaces it with bodyRect
        // through Region.Op.REPLACE.
        canvas.clipRect(fillRect);
        canvas.save();
        canvas.drawRoundRect(r, termOutCornerHeight, termOutCornerHeight, paint);

        // The fill is inset from the outline by 12% of the body height on every side.
        float padHeight = 120.0F * (bodyRect.bottom - bodyRect.top) / 1000.0F;
        RectF curRect = new RectF(bodyRect.left + padHeight, bodyRect.top + padHeight, bodyRect.right - padHeight,
                bodyRect.bottom - padHeight);

        float batteryWidth = curRect.right - curRect.left;
        float powerWidth = 0.0F;
        // powerWidth is the empty part trimmed from the right of the fill. For example, level 40
        // with a 36 px gauge gives 36*60/100 = 21.6, so the bar is 14.4 px wide, which is 40% of
        // the gauge.
        if (level <= 0) {
            powerWidth = batteryWidth;
        } else if (level >= 100) {
            powerWidth = 0.0F;
        } else {
            powerWidth = batteryWidth * (100 - level) / 100;
        }

        // Low battery takes precedence over charging, so a charging battery under 20% is still
        // red. Both warning colours are drawn at alpha 0xCD.
        if (lowPower) {
            paint.setColor(Color.RED);
            paint.setAlpha(0xCD);
        } else if (charging) {
            paint.setColor(Color.GREEN);
            paint.setAlpha(0xCD);
        } else {
            paint.setColor(UiFactory.getForegroundColor());
        }

        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        canvas.save();
        // REPLACE discards the nub clip set above, so the fill is bounded by the body rectangle.
        canvas.clipRect(bodyRect, Region.Op.REPLACE);
        canvas.drawRect(curRect.left, curRect.top, curRect.right - powerWidth, curRect.bottom, paint);
        canvas.restore();
        return bitmap;
    }

    /**
     * Draws five dots in a row. dbm counts filled dots from zero, so each index i above dbm is
     * drawn as an outline. For example, dbm 2 fills dots 0 to 2 and outlines 3 and 4, and a
     * negative value outlines all five.
     */
    public static Bitmap drawSignalIcon(Context context, int dbm) {
        initScreenMetrics(context);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // The bitmap is 11% of the screen width wide and 40% of that high. With outset at zero,
        // the body fills the full height and is inset by 5% of the width on each side.
        float width = screenWidth * SIGNAL_BITMAP_WIDTH_RATIO;
        float height = width * SIGNAL_BITMAP_WIDTH_HEIGHT_RATIO;
        float inset = width * 50.0F / 1000.0F;
        float outset = 2.0F * 0.0F / 3.0F;
        RectF bodyRect = new RectF(0.0F + inset, 0.0F + height * outset, width - inset,
                height - height * 0.0F * 1.0F / 3.0F);
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This value is the radius passed to drawCircle. Five circles of radius d with gaps of
        // 0.6d span 4*2.6d + 2d = 12.4d, which is exactly the body width.
        float diameter = (bodyRect.right - bodyRect.left) / 12.4F;
        float padding = diameter * 0.6F;
        paint.setColor(UiFactory.getForegroundColor());
        float top = (bodyRect.top + bodyRect.bottom) / 2.0F;
        for (int i = 0; i < SIGNAL_DEFAULT_SCALE; ++i) {
            canvas.save();
            // The style is not switched back to FILL within this method, which stays consistent
            // because i only grows.
            if (dbm < i) {
                paint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawCircle(bodyRect.left + i * (diameter * 2.0F + padding) + diameter, top, diameter, paint);
        }
        canvas.restore();
        return bitmap;
    }

    /**
     * strength sets how many of the three arcs use the full foreground colour, and the rest are
     * faded. For example, strength 2 draws the inner and middle arcs full and the outer one faded,
     * while 0 fades all three.
     */
    public static Bitmap drawWifiIcon(Context context, int strength) {
        initScreenMetrics(context);
        Paint paint =new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // The bitmap is 5.5% of the screen width wide and width/1.3 high, with 1% side insets and
        // 10% top and bottom insets.
        float width = screenWidth * WIFI_BITMAP_WIDTH_RATIO;
        float height = width / WIFI_BITMAP_WIDTH_HEIGHT_RATIO;
        float widthInset = width * 10.0F / 1000.0F;
        float heightInset = height * 100.0F / 1000.0F;

        RectF bodyRect = new RectF(0.0F + widthInset, 0.0F + heightInset, width - widthInset, height - heightInset);
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // compensation is the body height and serves as the outer radius. rect is a square of side
        // 2*compensation centred on the body's bottom edge, so each wedge fans upward from that
        // point.
        float compensation = bodyRect.bottom - bodyRect.top;
        float outCenterX = (bodyRect.right - bodyRect.left) / 2.0F;
        RectF rect = new RectF(outCenterX - compensation, bodyRect.top, outCenterX + compensation,
                bodyRect.bottom + compensation);

        // The offscreen layer lets the DST_OUT steps erase only what earlier steps painted in this
        // layer before it is composited.
        int n = canvas.saveLayer(bodyRect, paint, Canvas.ALL_SAVE_FLAG);
        // odd steps draw the arcs, even steps cut the gaps between them
        for (int i = 5; i > 0; --i) {
            // (i+1)/2 maps the drawing steps 5, 3 and 1 to thresholds 3, 2 and 1 for the outer,
            // middle and inner arcs.
            if (strength < (i + 1) / 2)
                paint.setColor(UiFactory.getFadedForegroundColor());
            else
                paint.setColor(UiFactory.getForegroundColor());

            if (i % 2 == 1)
                paint.setXfermode(null);
            else
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            float radius = compensation * (1.0F - 0.2F * i);
            // The resulting wedge radii, as fractions of compensation, are 1.0 drawn, 0.78 cut,
            // 0.67 drawn, 0.44 cut and 0.33 drawn. Going from outer to inner, each cut hollows the
            // wedge drawn before it, and the next smaller wedge is painted inside the hole.
            switch (i) {
                case 1:
                    radius = 0.6666667F * compensation;
                    break;
                case 2:
                    radius = 0.5555556F * compensation;
                    break;
                case 3:
                    radius = 0.33333334F * compensation;
                    break;
                case 4:
                    radius = 0.22222222F * compensation;
                    break;
                case 5:
                    radius = 0.0F;
                    break;
            }

            RectF ovalRect = new RectF(rect.left + radius, rect.top + radius, rect.right - radius,
                    rect.bottom - radius);
            // A 90-degree sweep from 225 covers the quarter centred straight up, and useCenter
            // true makes it a filled pie slice.
            canvas.drawArc(ovalRect, 225.0F, 90.0F, true, paint);
        }
        // Composites the layer, with its cuts applied, onto the bitmap.
        canvas.restoreToCount(n);

        return bitmap;

    }

    /**
     * Reads display metrics only while screenWidth is 0, so the first Context seen fixes the sizes
     * for all later icons.
     */
    private static void initScreenMetrics(Context context) {
        if (screenWidth == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // A width of 320 px or less counts as small and selects the thinner battery outline.
            smallScreen = metrics.widthPixels <= 320;
        }
    }
}
