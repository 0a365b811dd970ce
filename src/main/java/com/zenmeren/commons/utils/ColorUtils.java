/*
 * Small colour helpers: hex string parsing, alpha replacement and drawable tinting.
 */
package com.zenmeren.commons.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ColorUtils {
    
    /**
     * A missing leading '#' is added, so "FF0000" and "#FF0000" parse alike. Invalid text makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public static int parseColor(String color) {
        if (color.startsWith("#")) {
            return Color.parseColor(color);
        }
        
        return Color.parseColor(String.format("#%s", color));
    }
    
    /**
     * Alpha runs from 0 to 255, and the colour's own alpha is discarded.
     */
    public static int generateAlphaColor(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
    
	public static Drawable tintDrawable(Drawable drawable, int color) {

		if (drawable == null) {
			return null;
		}

		drawable.mutate();
		Drawable newDrawable = drawable.getConstantState().newDrawable();
		newDrawable.setTint(color);

		return newDrawable;
	}
    
}
