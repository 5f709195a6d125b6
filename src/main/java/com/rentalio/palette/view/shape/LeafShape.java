/*
 * Outlines a triangle from the drag for kind 27 or 28 and leaves the path empty for any other
 * kind. Each quadTo takes the current point as its control point, so every segment comes out
 * straight.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

public class LeafShape extends BrushSettings {

    private Path path = new Path();
    private int kind = 27;

    public LeafShape(int kind) {
        this.kind = kind;
    }

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {

        path.reset();
        if (kind == 27) {
            path.moveTo(startX, startY);
            path.quadTo(startX, startY, endX, endY);
            // Kind 27 reflects the end x about the start, giving an isosceles triangle with its
            // apex at the start: start (50,0) and end (80,60) give (50,0), (80,60), (20,60).
            path.quadTo(endX, endY, startX + startX - endX, endY);
            path.quadTo(startX + startX - endX, endY, startX, startY);
        } else if (kind == 28) {
            // Kind 28 gives a right triangle with its right angle at (startX, endY).
            path.moveTo(startX, startY);
            path.quadTo(startX, startY, endX, endY);
            path.quadTo(endX, endY, startX, endY);
            path.quadTo(startX, endY, startX, startY);
        }
        return path;
    }

    @Override
    public int getKind() {
        return kind;
    }
}
