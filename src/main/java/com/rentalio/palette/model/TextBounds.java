/*
 * An immutable width and height in ints.
 */
package com.rentalio.palette.model;

/**
 * Size of the text entry box.
 */
public class TextBounds {
    private final int width;
    private final int height;

    public TextBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * True when either side differs, e.g. 100 by 40 against 100 by 60; a null other throws
     * NullPointerException.
     */
    public boolean isChange(TextBounds other) {
        return width != other.width || height != other.height;
    }
}
