/*
 * Generic over the item type, so any list of items can be paged, with loading left wholly to the
 * implementer.
 */
package com.rentalio.drawing.imageview.callback;

import com.rentalio.drawing.imageview.photoviewer.PhotoView;

/**
 * Turns an item into the address a page shows, and shows that address in a page's PhotoView.
 */
public interface ImageLoader<T> {
    String convert(T item);

    void displayImage(int position, String url, PhotoView view);
}
