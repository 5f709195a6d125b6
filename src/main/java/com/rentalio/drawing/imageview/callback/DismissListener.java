/*
 * Single no-argument callback signalled on dismissal.
 */
package com.rentalio.drawing.imageview.callback;

public interface DismissListener {
    void onDismiss();
}
