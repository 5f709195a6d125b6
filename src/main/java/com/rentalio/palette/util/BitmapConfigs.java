/*
 * Maps an index to a bitmap config: 0 is ALPHA_8, 1 RGB_565, 2 ARGB_4444 and 3 ARGB_8888; any
 * other index throws.
 */
package com.rentalio.palette.util;

import android.graphics.Bitmap;

public class BitmapConfigs {
	private static final Bitmap.Config[] configs = {
		Bitmap.Config.ALPHA_8, Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444, Bitmap.Config.ARGB_8888
	};
	
	public static Bitmap.Config getConfig(int index) {
		return configs[index];
	}
}
