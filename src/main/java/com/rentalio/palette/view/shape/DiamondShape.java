/*
 * Builds a closed diamond with its top vertex at the first point and its bottom at (x, cy); the
 * side vertices sit at mid height, (cx - x) / 2 either side of x, and every edge is straight.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

/**
 * 菱形形状
 */
public class DiamondShape extends BrushSettings {

	Path path = new Path();

	@Override
	public Path buildPath(float x, float y, float cx, float cy) {
		path.reset();

		// 移至上顶点
		path.moveTo(x, y);
		// 连至右顶点
		path.quadTo(x, y, (cx + x) / 2, (cy + y) / 2);
		// 连至下顶点
		path.quadTo((cx + x) / 2, (cy + y) / 2, x, cy);
		// 连至左顶点
		path.quadTo(x, cy, x - (cx - x) / 2, (cy + y) / 2);
		// 闭环
		path.quadTo(x - (cx - x) / 2, (cy + y) / 2, x, y);
		return path;
	}

	@Override
	public int getKind() {
		return 29;
	}
}
