/*
 * A mutable pair of float x and y, both 0 until set.
 */
package com.rentalio.palette.model;

public class Point2 {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
