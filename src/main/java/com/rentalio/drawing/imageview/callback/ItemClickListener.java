/*
 * Callback for a click on a page, with its position, address and PhotoView.
 */
package com.rentalio.drawing.imageview.callback;

import com.rentalio.drawing.imageview.photoviewer.PhotoView;

public interface ItemClickListener {
    void onItemClick(int position, String url, PhotoView view);
}
