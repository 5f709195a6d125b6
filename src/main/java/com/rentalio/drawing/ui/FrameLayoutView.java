/*
 * A FrameLayout that, while its drag flag is on, takes every touch away from its children and
 * scrolls its content to follow the finger. With the flag off, it passes touches to its children
 * as usual and consumes none itself.
 */
package com.rentalio.drawing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameLayoutView extends FrameLayout {

    /**
     * Set from outside through setDrag. It is false by default, so children get touches normally.
     */
    private boolean drag=false;
    /**
     * Last touch point in view coordinates, set on DOWN and updated after each MOVE.
     */
    int lastX;
    int lastY;
    public FrameLayoutView(Context context) {
        super(context);
    }

    public FrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the gesture, so children receive no events while dragging.
        if (drag) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(drag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    //记录按下的时候的坐标
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //触摸移动时的坐标
                    int currentX = (int) event.getX();
                    int currentY = (int) event.getY();
                    //本次按下的坐标与图层移动时坐标的差值=本次需要移动的
                    int offsetX = lastX - currentX;
                    int offsetY = lastY - currentY;
                    scrollBy(offsetX, offsetY);
                    //移动后重新记录坐标
                    lastX = currentX;
                    lastY = currentY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            // Consuming every event, including DOWN, is what keeps the following MOVE events
            // coming to this view.
            return true;
        }else {
            return false;
        }
    }

    public boolean getDrag() {
        return drag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }
}
