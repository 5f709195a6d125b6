/*
 * Outlines a rectangle from two opposite drag corners. Kind 4 traces the four edges from the start
 * corner, and any other kind adds a rounded rectangle with corner radii of 30.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectShape extends BrushSettings {

    private int kind = 4;
    private RectF bounds = new RectF();
    private Path path = new Path();

    public RoundRectShape(int kind) {
        this.kind = kind;
    }

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {

        float left, right, top, bottom;

        path.reset();
        if(kind == 4) {
            // plain rectangle through both corner points
            path.moveTo(startX, startY);
            // Each quadTo takes the current point as its control point, so the edges are straight;
            // the last segment returns to the start without a close call.
            path.quadTo(startX, startY, endX, startY);
            path.quadTo(endX, startY, endX, endY);
            path.quadTo(endX, endY, startX, endY);
            path.quadTo(startX, endY, startX, startY);
        } else {
            // Sorting the corners makes the box valid for any drag direction: start (90,40) and
            // end (10,70) give left 10, top 40, right 90, bottom 70.
            left = startX <= endX ? startX : endX;
            right = !(startX <= endX) ? startX : endX;
            top = startY <= endY ? startY : endY;
            bottom = !(startY <= endY) ? startY : endY;

            bounds.set(left, top, right, bottom);
            path.addRoundRect(bounds, 30.0f, 30.0f, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public int getKind() {
        return kind;
    }
}
