/*
 * Image view that mirrors a StatusBarIcon's drawable, level, description and visibility each time
 * set is called.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one StatusBarIcon in the status bar's icon container; a hidden icon is GONE.
 */
public class StatusBarIconView extends ImageView {

    public StatusBarIconView(Context context, String slot, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set(StatusBarIcon icon) {
        setImageResource(icon.iconId);
        setImageLevel(icon.iconLevel);
        setContentDescription(icon.contentDescription);
        // GONE also removes the icon's space from the container, unlike INVISIBLE.
        setVisibility(icon.visible ? VISIBLE : GONE);
    }
}
