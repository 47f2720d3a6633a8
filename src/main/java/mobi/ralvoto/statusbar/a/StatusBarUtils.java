/*
 * Holds broadcast action and extra-key strings, plus a cached lookup of the system status bar
 * height in pixels.
 */
package mobi.ralvoto.statusbar.a;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtils {
    public static final String ACTION_CUSTOM_OPERATORS = "org.ralvoto.notification.action.CUSTOM_OPERATORS";
    public static final String ACTION_REFRESH_EXPAND_STATUSBAR_BG = "org.ralvoto.notification.action.REFRESH_EXPAND_STATUSBAR_BG";
    public static final String KEY_CUSTOM_OPERATORS = "key_CUSTOM_OPERATORS";
    
    private static int statusBarHeight;
    
	/**
	 * Returns the cached value when it is positive. Otherwise it reads the framework dimen
	 * status_bar_height, or uses 25 dp rounded to the nearest pixel when that identifier is absent
	 * (density 1.5 gives 0.5 + 37.5 = 38). A height of 0 is not kept as cached, so the lookup
	 * repeats.
	 */
	public static int getStatusBarHeight(Context context) {
	      if (statusBarHeight > 0) {
	        return statusBarHeight;
	      }
	      int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
	      if (id == 0) {
	        statusBarHeight = ((int)(0.5F + 25.0F * context.getResources().getDisplayMetrics().density));
	        return statusBarHeight;
	      }
	      statusBarHeight = Resources.getSystem().getDimensionPixelSize(id);
	      return statusBarHeight;
	}
}
