/*
 * A plain mutable holder of an annotation's transform. clone copies it whole because every field
 * is a primitive, so a copy can be changed without touching the original.
 */
package com.rentalio.palette.model;

/**
 * Transform state of an annotation: offset, center, rotation and scale, each with a flag telling
 * whether it applies.
 */
public class ViewTransform implements Cloneable {
    private float x;
    private float y;
    private float centerX;
    private float centerY;
    private float rotate;
    /**
     * Scale starts at 1 and the other values at 0, so a new instance is the identity: no offset,
     * rotation or enlargement.
     */
    private float scale = 1;
    /**
     * The flags are separate from the values: setting rotate leaves rotated false until setRotated
     * is called.
     */
    private boolean moved;
    private boolean rotated;
    private boolean scaled;

    @Override
    public ViewTransform clone() {
        try {
            return (ViewTransform) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; the error only satisfies the
            // checked exception.
            throw new AssertionError(e);
        }
    }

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

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }
}
