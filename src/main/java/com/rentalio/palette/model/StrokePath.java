/*
 * Pairs one Path, made with the stroke and extended in place, with the paint passed in and the
 * last point recorded.
 */
package com.rentalio.palette.model;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finger's stroke in progress: its path, its own paint and the previous point.
 */
public class StrokePath {
    private final Path path = new Path();
    private final Paint paint;
    /**
     * preX and preY start at 0, so the first point has to be stored before they serve as the
     * previous point.
     */
    private float preX;
    private float preY;

    public StrokePath(Paint paint) {
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getPreX() {
        return preX;
    }

    public void setPreX(float preX) {
        this.preX = preX;
    }

    public float getPreY() {
        return preY;
    }

    public void setPreY(float preY) {
        this.preY = preY;
    }
}
