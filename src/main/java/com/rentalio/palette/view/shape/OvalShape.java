/*
 * Adds an oval inscribed in a box derived from the drag to one reused Path, which is cleared on
 * each call, so every call returns the same object.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class OvalShape extends BrushSettings {

    private boolean mirror = false;
    private Path path = new Path();
    private RectF bounds = new RectF();

    public OvalShape(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {

        float left, right, top, bottom;

        path.reset();
        if (mirror) {
            // the start point is the centre, so mirror the end point around it
            float mirroredX = startX + startX - endX;
            float mirroredY = startY + startY - endY;

            // With start (100,100) and end (130,80) the mirrored point is (70,120), so left 70,
            // right 130, top 80 and bottom 120 make an oval centred on the start.
            left = mirroredX <= endX ? mirroredX : endX;
            right = !(mirroredX <= endX) ? mirroredX : endX;
            top = mirroredY <= endY ? mirroredY : endY;
            bottom = !(mirroredY <= endY) ? mirroredY : endY;
        } else {
            // Without mirroring, the two drag points are opposite corners of the box, ordered so
            // that left <= right and top <= bottom.
            left = startX <= endX ? startX : endX;
            right = !(startX <= endX) ? startX : endX;
            top = startY <= endY ? startY : endY;
            bottom = !(startY <= endY) ? startY : endY;
        }

        bounds.set(left, top, right, bottom);
        path.addOval(bounds, Path.Direction.CCW);
        return path;
    }

    @Override
    public int getKind() {
        // The kind is 3 whatever the mirror setting.
        return 3;
    }
}
