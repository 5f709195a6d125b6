/*
 * Callback with the shape kind code chosen; PaletteBoard maps it.
 */
package com.rentalio.drawing.listener;

public interface ShapeSelectListener {
    void onShapeSelected(int kind);
}
