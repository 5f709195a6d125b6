/*
 * Builds a straight segment between the two points, because quadTo's control point equals the
 * start; getKind returns the constructor's code.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

/**
 * 贝塞尔曲线 画笔形状
 */
public class QuadLineShape extends BrushSettings {

	private int type = 21;

	private Path path = new Path();

	public QuadLineShape(int type) {
		this.type = type;
	}

	@Override
	public Path buildPath(float cx, float cy, float cx2, float cy2) {
		path.reset();
        path.moveTo(cx, cy);
        /*
        f(t)=(1-t)*(1-t)*a+2*t*(1-t)*b+t*t*c, t∈[0,1]
        a为起点，b为控制点，c为结束点
         */
        path.quadTo(cx, cy, cx2, cy2);

		return path;
	}

	@Override
	public int getKind() {
		return type;
	}
}
