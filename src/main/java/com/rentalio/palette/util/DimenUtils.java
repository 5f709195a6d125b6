/*
 * Converts dp and sp sizes to whole pixels for the current display.
 */
package com.rentalio.palette.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {
	public static int dipToPx(Resources resources, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
	}
	
	public static int spToPx(Resources resources, float sp) {
	    final float scale = resources.getDisplayMetrics().scaledDensity;
	    // Adding 0.5 rounds to the nearest pixel instead of truncating: 11 sp at scale 1.5 is
	    // 16.5, plus 0.5 gives 17.
	    return (int) (sp * scale + 0.5f);
	}
}
