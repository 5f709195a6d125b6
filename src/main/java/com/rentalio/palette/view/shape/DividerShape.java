/*
 * Builds a path of three straight strokes, one edge of the dragged box plus two dividers at its
 * quarter and three-quarter marks, for kinds 17 to 20. buildPath sorts the two drag points into a
 * top-left and a bottom-right corner so every drag direction gives the same figure. drawDividers
 * then draws the strokes for the current kind into a new Path, which buildPath returns.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

public class DividerShape extends BrushSettings {

    private Path path = new Path();
    int kind = 17;

    public DividerShape(int kind) {
        this.kind = kind;
    }

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {

        path.reset();
        // Each branch passes the smaller x and y first: a drag from (100,50) to (20,10) takes the
        // third branch and draws on the box from (20,10) to (100,50).
        if (startX <= endX && startY <= endY) { // left top to right bottom
            drawDividers(startX, startY, endX, endY);
        } else if (startX <= endX && startY >= endY) { // left bottom to right top
            drawDividers(startX, endY, endX, startY);
        } else if (startX > endX && startY >= endY) { // right bottom to left top
            drawDividers(endX, endY, startX, startY);
        }  else if (startX > endX && startY < endY) { // right top to left bottom
            drawDividers(endX, startY, startX, endY);
        }
        return path;
    }

    @Override
    public int getKind() {
        return kind;
    }

    public void drawDividers(float oldX, float oldY, float newX, float newY) {

        // The field is replaced rather than cleared, so the Path that buildPath returns is this
        // new object; any kind other than 17 to 20 leaves it empty.
        path = new Path();
        switch(kind) {
        // Kind 17 on a box from (0,0) to (100,40) draws verticals at x = 25 and x = 75 standing on
        // the bottom edge y = 40.
        case 17:
            path.moveTo((newX - oldX) / 4 + oldX, oldY);
            path.lineTo((newX - oldX) / 4 + oldX, newY);
            path.moveTo(oldX, newY);
            path.lineTo(newX, newY);
            path.moveTo((newX - oldX) * 3 / 4 + oldX, newY);
            path.lineTo((newX - oldX) * 3 / 4 + oldX, oldY);
            break;
        // Kind 18 uses the top edge with the same quarter and three-quarter verticals.
        case 18:
            path.moveTo(oldX, oldY);
            path.lineTo(newX, oldY);
            path.moveTo((newX - oldX) / 4 + oldX, oldY);
            path.lineTo((newX - oldX) / 4 + oldX, newY);
            path.moveTo((newX - oldX) * 3 / 4 + oldX, newY);
            path.lineTo((newX - oldX) * 3 / 4 + oldX, oldY);
            break;
        // Kinds 19 and 20 turn the figure sideways: the right or left edge, plus horizontals at a
        // quarter and three quarters of the height.
        case 19:
            path.moveTo(newX, oldY);
            path.lineTo(newX, newY);
            path.moveTo(newX, (newY - oldY) * 3 / 4 + oldY);
            path.lineTo(oldX, (newY - oldY) * 3 / 4 + oldY);
            path.moveTo(newX, (newY - oldY) / 4 + oldY);
            path.lineTo(oldX, (newY - oldY) / 4 + oldY);
            break;
        case 20:
            path.moveTo(oldX, oldY);
            path.lineTo(oldX, newY);
            path.moveTo(oldX, (newY - oldY) / 4 + oldY);
            path.lineTo(newX, (newY - oldY) / 4 + oldY);
            path.moveTo(newX, (newY - oldY) * 3 / 4 + oldY);
            path.lineTo(oldX, (newY - oldY) * 3 / 4 + oldY);
            break;
        }
    }
}
