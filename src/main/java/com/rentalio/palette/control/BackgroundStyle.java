/*
 * Maps each outline style to a StrokeDrawableFactory style number; SOLID uses 1.
 */
package com.rentalio.palette.control;

import android.graphics.drawable.GradientDrawable;

import com.rentalio.palette.model.StrokeDrawableFactory;

/**
 * Outline of the text entry box; the number is the StrokeDrawableFactory style.
 */
public enum BackgroundStyle {
    SOLID(1);

    private final int style;

    BackgroundStyle(int style) {
        this.style = style;
    }

    /**
     * A new factory is made on each call, and its result for the stored number is returned.
     */
    public GradientDrawable getGradientDrawable() {
        return new StrokeDrawableFactory().applyStyle(style);
    }
}
