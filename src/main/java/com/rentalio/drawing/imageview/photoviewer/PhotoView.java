/*
 * An image view that feeds every touch to a GestureDetector as well as to the normal view
 * handling. It reports a single tap, with its x and y in view coordinates, to the listener set
 * through setOnPhotoTapListener.
 */
package com.rentalio.drawing.imageview.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.rentalio.drawing.imageview.photoviewer.listener.OnViewTapListener;

/**
 * The image of one page; a single tap reaches the OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private OnViewTapListener tapListener;
    private final GestureDetector tapDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down only while a listener is set keeps the rest of the gesture,
                // including the up that makes a tap, coming to a view that is otherwise not
                // clickable.
                return tapListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnViewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tapped = tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || tapped;
    }
}
