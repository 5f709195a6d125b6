/*
 * Receives the tapped view and the tap's x and y within it.
 */
package com.rentalio.drawing.imageview.photoviewer.listener;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
