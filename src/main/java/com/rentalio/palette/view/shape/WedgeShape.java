/*
 * Builds a closed four-sided outline on the box spanned by a drag, for kinds 11 to 16. buildPath
 * sorts the drag points into a top-left corner (oldX, oldY) and a bottom-right corner (newX, newY)
 * and codes the drag direction as pattern 1 to 4. drawPattern then appends four vertices to the
 * shared path, which buildPath has cleared, and closes it. In every kind and pattern the first
 * vertex is the drag start and the third is the drag end, so the figure flips with the drag
 * direction.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

public class WedgeShape extends BrushSettings {

    private Path path = new Path();
    int kind;

    public WedgeShape(int kind) {
        this.kind = kind;
    }

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {

        path.reset();
        // Pattern 1 is a drag down-right, 2 down-left, 3 up-right and 4 up-left. A flat leftward
        // drag (startY == endY) fails the strict test of the third branch and gets pattern 2.
        if (startX <= endX && startY <= endY) { // left top to right bottom
            drawPattern(startX, startY, endX, endY, 1);
        } else if (startX <= endX && startY >= endY) { // left bottom to right top
            // The y values are swapped, so the drag started at the bottom-left corner (oldX,
            // newY).
            drawPattern(startX, endY, endX, startY, 3);
        } else if (startX > endX && startY > endY) { // right bottom to left top
            // Both points are swapped, so the drag started at (newX, newY).
            drawPattern(endX, endY, startX, startY, 4);
        } else if (startX > endX && startY <= endY) { // right top to left bottom
            // Only x is swapped, so the drag started at (newX, oldY).
            drawPattern(endX, startY, startX, endY, 2);
        }

        return path;
    }

    @Override
    public int getKind() {
        return kind;
    }

    /*
        Draw a pattern depending on dragging direction (1 to 4)
    */
    private void drawPattern(float oldX, float oldY, float newX, float newY, int pattern) {
        // Kinds outside 11 to 16 add no vertices.
        switch(kind) {
            // Kind 11 keeps the top and bottom edges horizontal and shifts the other vertices
            // sideways by a quarter of the width: pattern 1 on (0,0) to (100,40) gives (0,0),
            // (75,0), (100,40), (-25,40).
            case 11:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(newX - (newX - oldX) / 4, oldY);
                    path.lineTo(newX, newY);
                    path.lineTo(oldX - (newX - oldX) / 4, newY);
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(oldX + (newX - oldX) / 4, oldY);
                    path.lineTo(oldX, newY);
                    path.lineTo(newX + (newX - oldX) / 4, newY);
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX + (newX - oldX) / 4, newY);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX + (newX - oldX) / 4, oldY);
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX - (newX - oldX) / 4, newY);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX - (newX - oldX) / 4, oldY);
                }
                break;
            // Kind 12 reverses the offsets of kind 11: pattern 1 on the same box gives (0,0),
            // (125,0), (100,40), (25,40).
            case 12:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(newX + (newX - oldX) / 4, oldY);
                    path.lineTo(newX, newY);
                    path.lineTo(oldX + (newX - oldX) / 4, newY);
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(newX - (newX - oldX) / 4, newY);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX - (newX - oldX) / 4, oldY);
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX - (newX - oldX) / 4, newY);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX - (newX - oldX) / 4, oldY);
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX + (newX - oldX) / 4, newY);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX + (newX - oldX) / 4, oldY);
                }
                break;
            // Kind 13 keeps the left and right edges vertical and moves the free vertices by a
            // quarter of the height: pattern 1 on (0,0) to (100,40) gives (0,0), (0,30), (100,40),
            // (100,-10).
            case 13:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(oldX, newY - (newY - oldY) / 4);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY - (newY - oldY) / 4);
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(newX, newY + (newY - oldY) / 4);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY + (newY - oldY) / 4);
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX, newY + (newY - oldY) / 4);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX, oldY + (newY - oldY) / 4);
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX, newY - (newY - oldY) / 4);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX, oldY - (newY - oldY) / 4);
                }
                break;
            // Kind 14 reverses the offsets of kind 13, so pattern 1 on the same box gives (0,0),
            // (0,50), (100,40), (100,10).
            case 14:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(oldX, newY + (newY - oldY) / 4);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY + (newY - oldY) / 4);
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(newX, newY - (newY - oldY) / 4);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY - (newY - oldY) / 4);
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX, newY - (newY - oldY) / 4);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX, oldY - (newY - oldY) / 4);
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX, newY + (newY - oldY) / 4);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX, oldY + (newY - oldY) / 4);
                }
                break;
            // Kind 15 follows two full box edges and moves the fourth vertex a third of the
            // height: pattern 1 on (0,0) to (100,60) gives (0,0), (0,60), (100,60), (100,20), so
            // the closing edge cuts a corner off.
            case 15:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(oldX, newY);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY + ((newY - oldY) / 3));
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(newX, newY);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY - ((newY - oldY) / 3));
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX, oldY - ((newY - oldY) / 3));
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX, oldY + ((newY - oldY) / 3));
                }
                break;
            // Kind 16 uses the opposite offset, so pattern 1 on the same box ends at (100,-20),
            // above the box.
            case 16:
                if (pattern == 1) {
                    path.moveTo(oldX, oldY);
                    path.lineTo(oldX, newY);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY - ((newY - oldY) / 3));
                }
                else if (pattern == 2) {
                    path.moveTo(newX, oldY);
                    path.lineTo(newX, newY);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY + ((newY - oldY) / 3));
                }
                else if (pattern == 3) {
                    path.moveTo(oldX, newY);
                    path.lineTo(newX, newY);
                    path.lineTo(newX, oldY);
                    path.lineTo(oldX, oldY + ((newY - oldY) / 3));
                }
                else if (pattern == 4) {
                    path.moveTo(newX, newY);
                    path.lineTo(oldX, newY);
                    path.lineTo(oldX, oldY);
                    path.lineTo(newX, oldY - ((newY - oldY) / 3));
                }
                break;

        }
        // Closing joins the fourth vertex back to the drag start, which forms the fourth side.
        path.close();
    }
}
