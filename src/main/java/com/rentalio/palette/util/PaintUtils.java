/*
 * Static helpers that clear a canvas and copy paints and paths.
 */
package com.rentalio.palette.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PaintUtils {
	private static Paint clearPaint = new Paint();

	public static Paint getClearPaint() {
		// CLEAR makes drawPaint set every pixel to transparent; every caller reuses this one
		// static paint.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		return clearPaint;
	}
	
	public static void clearCanvas(Canvas canvas) {
		canvas.drawPaint(getClearPaint());
	}
	
	public static Paint copyPaint(Paint src) {
		Paint paint = new Paint();
		paint.set(src);
		return paint;
	}
	
	public static Path copyPath(Path src) {
		Path path = new Path();
		path.set(src);
		return path;
	}

}
