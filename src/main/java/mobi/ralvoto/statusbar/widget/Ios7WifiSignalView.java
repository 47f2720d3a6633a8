/*
 * Image view whose wifi bitmap is redrawn from StatusIconDrawer each time a level is set.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.a.StatusIconDrawer;

/**
 * The wifi signal: StatusIconDrawer's three arcs, level (0 to 3) of them in full colour.
 */
public class Ios7WifiSignalView extends ImageView {

    public Ios7WifiSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int level, int max) {
        // Example: level 1 shows one arc in full colour and two not; level 0 shows none in full
        // colour.
        setImageBitmap(StatusIconDrawer.drawWifiIcon(getContext(), level));
    }
}
