/*
 * Callback with the eraser size chosen in the eraser panel.
 */
package com.rentalio.drawing.listener;

public interface OpacityListener {
    void onEraserSizeChanged(int value);
}
