/*
 * Callbacks from the paint panel for stroke width and swatch choice.
 */
package com.rentalio.drawing.listener;

public interface StrokeColorListener {
    void onSizeChanged(int value);

    /**
     * Receives the swatch index into Constants.paletteColors, not a colour value.
     */
    void onColorChanged(int colorKind);
}
