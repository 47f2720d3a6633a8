/*
 * Image view whose picture is redrawn as a bitmap from StatusIconDrawer each time a signal level
 * is set.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.a.StatusIconDrawer;

/**
 * The mobile signal: StatusIconDrawer's five dots, level + 1 of them filled (-1: none).
 */
public class Ios7SignalView extends ImageView {

    public Ios7SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int level, int max) {
        // Example: level 2 fills 3 dots and level -1 fills none.
        setImageBitmap(StatusIconDrawer.drawSignalIcon(getContext(), level));
    }
}
