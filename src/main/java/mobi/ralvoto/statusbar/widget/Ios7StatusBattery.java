/*
 * Image view that redraws its battery bitmap from StatusIconDrawer on each level update.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.a.StatusIconDrawer;

/**
 * The status bar battery: StatusIconDrawer's battery for the level, red when low, green while
 * plugged.
 */
public class Ios7StatusBattery extends ImageView {

    public Ios7StatusBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryLevel(int level, int status, boolean pluggedIn) {
        // The drawing depends on level and pluggedIn, so the colour follows the plug state.
        setImageBitmap(StatusIconDrawer.drawBatteryIcon(getContext(), level, pluggedIn));
    }
}
