/*
 * Keeps one process-wide color theme in static fields. init sizes two highlight gradients from
 * screen density and starts from a dark dominant color. extractPalette replaces the dominant and
 * secondary colors with ones taken from a sampled bitmap, and updateColors maps the dominant
 * color's darkness to a light or dark set of foreground, title, highlight and shader values.
 * setWallpaperGray and applyLightTheme overwrite some of those derived fields directly, so a later
 * extractPalette undoes them. init must run before getCurrentShader, because both gradients start
 * as null.
 */
package org.ralvoto.uihelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.ralvoto.uihelper.color.ColorUtil;

public final class UiFactory {
	private static final String TAG = "UiFactory";

	private static final int DARK_COLOR = 0xff000000;
	/**
	 * The secondary color is the source for the four vibrant levels and for the circle color.
	 */
	private static int dominantColor = 0xffffffff, secondaryColor = DARK_COLOR;
	
	private static final int LIGHT_COLOR = 0xffffffff;
	private static int foregroundColor = 0xffffffff,
					subForegroundColor = 0xffffffff,
	                iconColor = 0xffffffff,
	                vibrantLevel1 = DARK_COLOR,
	                vibrantLevel2 = DARK_COLOR,
	                vibrantLevel3 = DARK_COLOR,
	                vibrantLevel4 = DARK_COLOR;
	
	
	/**
	 * This is 76 of 255, about 30% opacity, and it applies to the faded foreground.
	 */
	private static final int STATUS_BAR_FORE_ALPHA = 76;
	private static final int CIRCLE_ALPHA = 229;
	
	private static int titleColor = 0xffffffff;
	
	private static final int LIGHT_HIGHLIGHT_TEXT_COLOR = Color.rgb(191,191,191);
	private static final int LIGHT_HIGHLIGHT_SHADER_COLOR = 0xffffffff;
	private static final int DARK_HIGHLIGHT_TEXT_COLOR = Color.rgb(159,159,159);
	private static final int DARK_HIGHLIGHT_SHADER_COLOR = 0xffffffff;
	private static int gradientWidth = 0;
	
	private static int highlightTextColor = 0xffffffff;
	private static LinearGradient currentShader = null;
	
	private static LinearGradient lightGradient = null;
	private static LinearGradient darkGradient = null;
	
    private static int fallbackColor = DARK_COLOR;
    private static int vibrantBlackColor = ColorUtil.boostVibrance(DARK_COLOR);
    
    
    public static void init(Context context) {
    	// Converts 80 dp to pixels, rounding to the nearest value. At density 2.0 this gives
    	// 160.5, which the cast makes 160.
    	gradientWidth = (int) ((80 * context.getResources().getDisplayMetrics().density) + 0.5f);
    	// Each gradient runs horizontally across gradientWidth, with the text color at both ends
    	// and white at the midpoint. CLAMP repeats the edge color past the ends.
    	lightGradient = new LinearGradient(0, 0, gradientWidth, 0,
                new int[]{ LIGHT_HIGHLIGHT_TEXT_COLOR,
                        LIGHT_HIGHLIGHT_SHADER_COLOR,
                        LIGHT_HIGHLIGHT_TEXT_COLOR}
        , new float[]{0, 0.5f, 1}
        , Shader.TileMode.CLAMP);
    	darkGradient = new LinearGradient(0, 0, gradientWidth, 0,
                new int[]{ DARK_HIGHLIGHT_TEXT_COLOR,
                        DARK_HIGHLIGHT_SHADER_COLOR,
                        DARK_HIGHLIGHT_TEXT_COLOR}
        , new float[]{0, 0.5f, 1}
        , Shader.TileMode.CLAMP);
    	
    	// A dark dominant color makes updateColors choose the light set.
    	dominantColor = DARK_COLOR;
    	
    	updateColors();
	}
    
    
    /**
     * Derives the text colors and the shader from dominantColor only. It leaves iconColor and the
     * vibrant levels untouched.
     */
    private static void updateColors() {
    	boolean dark = ColorUtil.isDarkColor(dominantColor);
    	
    	if(dark) {
    		foregroundColor = LIGHT_COLOR;
    		subForegroundColor = LIGHT_COLOR;
        	titleColor = LIGHT_COLOR;
        	highlightTextColor = LIGHT_HIGHLIGHT_TEXT_COLOR;
        	currentShader = lightGradient;
    	}else {
    		foregroundColor = DARK_COLOR;
    		subForegroundColor = DARK_COLOR;
    		titleColor = DARK_COLOR;
        	highlightTextColor = DARK_HIGHLIGHT_TEXT_COLOR;
        	currentShader = darkGradient;
    	}
    	
    }
    
    public static int getForegroundColor() {
  		return foregroundColor;
  	}
    public static int getFadedForegroundColor() {
        int main = foregroundColor;
        return Color.argb(STATUS_BAR_FORE_ALPHA, Color.red(main), Color.green(main), Color.blue(main));
    }
    
    public static int getSubForegroundColor() {
    	return subForegroundColor;
    }
    
    public static int getIconColor() {
    	return iconColor;
    }
    
    public static int getTitleColor() {
        return titleColor;
    }
	
	public static int getHighlightTextColor() {
      return highlightTextColor;
  }
	
    public static Shader getCurrentShader() {
        return currentShader;
    }
    
    /**
     * Does nothing when the bitmap is null. For a non-empty bitmap it stores the HSV average as
     * dominantColor and an adjusted copy as secondaryColor. It then recomputes the derived colors
     * and the vibrant levels.
     */
    public static void extractPalette(Bitmap b) {
    	float saturation = 0.0f;
    	if (b != null) {
    		int[] p;
    		if (b == null) {
    			p = null;
    		} else {
    			int width = b.getWidth();
    			int height = b.getHeight();
    			if (width != 0 && height != 0) {
    				// sample the bitmap on a coarse grid and average the pixels in HSV space
    				int step = 1 << (int) Math.log(3.0) + 1;
    				float[] hsv = new float[3];
    				float valueSum = 0.0f;
    				float saturationSum = 0.0f;
    				float hueSum = 0.0f;
    				for (int x = 0; x < width; x += step) {
    					for (int y = 0; y < height; y += step) {
    						Color.colorToHSV(b.getPixel(x, y), hsv);
    						hueSum += hsv[0];
    						saturationSum += hsv[1];
    						valueSum += hsv[2];
    					}
    				}
    				// Ceiling of width/step times ceiling of height/step equals the number of
    				// samples taken. A 10x6 bitmap samples columns 0, 4 and 8 and rows 0 and 4, so
    				// count is 6.
    				int count = (width + step - 1) / step * ((height + step - 1) / step);
    				// The mean hue is truncated to whole degrees.
    				hsv[0] = (int) (hueSum / count);
    				hsv[1] = saturationSum / count;
    				hsv[2] = valueSum / count;
    				int average = Color.HSVToColor(hsv);
    				
    				// Saturation is damped by band. For example, 0.4 becomes 0.2, 0.25 becomes
    				// 0.21875, 0.18 becomes 0.02, and values at or below 0.16 become 0.
    				if (hsv[1] > 0.3f) {
    					saturation = hsv[1] / 2.0f;
    				} else if (0.21f < hsv[1] && hsv[1] < 0.3f) {
    					saturation = hsv[1] * 0.875f;
    				} else if (hsv[1] >= 0.2) {
    					saturation = hsv[1] * 0.6f;
    				} else if (hsv[1] > 0.16f) {
    					saturation = hsv[1] - 0.16f;
    				}
    				hsv[1] = saturation;
    				
    				// Brightness is raised unless it is already 0.8 or more. For example, 0.2
    				// becomes 0.375 and 0.6 becomes 0.8.
    				if (hsv[2] < 0.25f) {
    					hsv[2] *= 1.875f;
    				} else if (hsv[2] < 0.7f) {
    					hsv[2] *= 1.3333334f;
    				} else if (hsv[2] < 0.8f) {
    					hsv[2] *= 1.25f;
    				}
    				
    				// A near-gray, dark result is lifted to a fixed 10% saturation and 35% value.
    				int s = (int) (hsv[1] * 100.0f);
    				int v = (int) (hsv[2] * 100.0f);
    				if (s < 10 && v < 30) {
    					hsv[1] = 0.1f;
    					hsv[2] = 0.35f;
    				}
    				p = new int[]{average, Color.HSVToColor(hsv)};
    			} else {
    				p = null;
    			}
    		}
    		dominantColor = p[0];
    		secondaryColor = p[1];
    		
    		updateColors();
    		
    		// Each level reapplies boostVibrance to the previous one, so the levels grow more
    		// saturated and darker in turn.
    		vibrantLevel1 = ColorUtil.boostVibrance(secondaryColor);
    		vibrantLevel2 = ColorUtil.boostVibrance(vibrantLevel1);
    		vibrantLevel3 = ColorUtil.boostVibrance(vibrantLevel2);
    		vibrantLevel4 = ColorUtil.boostVibrance(vibrantLevel3);
    	}
    }

    /**
     * A gray of 255 forces the light set. Otherwise, a light dominant color gets a foreground of
     * that gray with dark subtext and highlight, and a dark one gets the light set. titleColor is
     * left as it was.
     */
    public static void setWallpaperGray(int gray) {
        if(255 == gray) {
            foregroundColor = LIGHT_COLOR;
            subForegroundColor = LIGHT_COLOR;
            highlightTextColor = LIGHT_HIGHLIGHT_TEXT_COLOR;
            currentShader = lightGradient;
        }
        else {
            if(!ColorUtil.isDarkColor(dominantColor)) {
                foregroundColor = Color.argb(255, gray, gray, gray);
                subForegroundColor = DARK_COLOR;
                highlightTextColor = DARK_HIGHLIGHT_TEXT_COLOR;
                currentShader = darkGradient;
            }
            else {
                foregroundColor = LIGHT_COLOR;
                subForegroundColor = LIGHT_COLOR;
                highlightTextColor = LIGHT_HIGHLIGHT_TEXT_COLOR;
                currentShader = lightGradient;
            }
        }
    }
    
    public static void applyLightTheme() {
		foregroundColor = LIGHT_COLOR;
		// The subtext is white at 0x66 alpha, about 40% opacity.
		subForegroundColor = Color.argb(0x66, 0xff, 0xff, 0xff);
		titleColor = LIGHT_COLOR;
		
			highlightTextColor = LIGHT_HIGHLIGHT_TEXT_COLOR;
			currentShader = lightGradient;
	}
    
    public static int getVibrantLevel1() {
    	return vibrantLevel1;
    }
    
    public static int getVibrantLevel2() {
    	return vibrantLevel2;
    }
    
    /**
     * Returns the secondary color at alpha 229, about 90% opacity.
     */
    public static int getCircleColor() {
        int p = secondaryColor;
        return Color.argb(CIRCLE_ALPHA, Color.red(p), Color.green(p), Color.blue(p));
    }
}
