/*
 * Subclasses supply buildPath and getKind; callers go through createPath, which hands the points
 * straight to buildPath.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

/**
 * Base of every shape: builds the shape's path between a start and an end point. getKind is the
 * shape's code.
 */
public abstract class BrushSettings {

    /**
     * Draws the shape filled as well as stroked.
     */
    public boolean filled = false;

    public abstract Path buildPath(float startX, float startY, float endX, float endY);

    public Path createPath(float startX, float startY, float endX, float endY) {
        return buildPath(startX, startY, endX, endY);
    }

    public abstract int getKind();

    /**
     * True when the drag from a to c goes further along x than along y.
     */
    protected boolean isHorizontal(float ax, float ay, float cx, float cy) {
        // Ties count as horizontal: a drag from 0,0 to 10,10 returns true.
        return Math.abs(cx - ax) >= Math.abs(cy - ay);
    }

    protected double distance(int x1, int y1, int x2, int y2) {
        // Plain Euclidean distance between int points: 0,0 to 3,4 gives 5.0.
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
