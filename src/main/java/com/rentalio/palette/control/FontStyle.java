/*
 * Each constant carries its Typeface style, and its ordinal plus one is the stored code, so a
 * stored 2 gives BOLD. Reordering the constants would shift stored codes.
 */
package com.rentalio.palette.control;

import android.graphics.Typeface;

/**
 * Text styles, in the order of the font panel's stored codes: 1 normal, 2 bold, 3 italic.
 */
public enum FontStyle {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
    ITALIC(Typeface.ITALIC);

    private final int value;

    FontStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
