/*
 * Holds HSV helpers: a brightness threshold test and a step that raises saturation while lowering
 * brightness.
 */
package org.ralvoto.uihelper.color;

import android.graphics.Color;

public final class ColorUtil {
	
	private static final String TAG = "ColorUtil";
	
	public static boolean isDarkColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		
		// V is truncated to a percent, so 0.859 gives 85 and counts as dark.
		int v = (int) (hsv[2] * 100.0f);
		return v <= 85;
	}
	
	public static int boostVibrance(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		
		if (hsv[1] < 0.28f) {
    		hsv[1] = hsv[1] * 1.3333334f;
    	}else if (hsv[1] <= 0.35f) {
    		hsv[1] = hsv[1] * 1.4285715f;
    	}else {
    		hsv[1] = hsv[1] * 1.40f;
    	}
		
		hsv[1] = Math.min(hsv[1], 1.0f);
		
		
		// For example, saturation 0.3 becomes about 0.43, and value 0.5 becomes 0.32.
		hsv[2] = Math.max(hsv[2] - 0.18f, 0.0f);
		
		return Color.HSVToColor(hsv);
	}
}
