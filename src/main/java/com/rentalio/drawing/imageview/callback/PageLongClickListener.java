/*
 * Long-press callback for a page; the boolean reports whether it was handled.
 */
package com.rentalio.drawing.imageview.callback;

import com.rentalio.drawing.imageview.photoviewer.PhotoView;

public interface PageLongClickListener {
    boolean onPageLongClick(int position, String url, PhotoView view);
}
