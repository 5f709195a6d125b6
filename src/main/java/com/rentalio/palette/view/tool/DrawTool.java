/*
 * Base for the drawing tools: each owns an offscreen bitmap of the given size and config with a
 * canvas bound to it, to which subclasses draw their live preview from onTouchEvent. Finished
 * shapes go to an optional shared DrawHistory through addShape and clearRedo, and recycle releases
 * the bitmap and then tells a listener.
 */
package com.rentalio.palette.view.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;
import com.rentalio.palette.view.annotation.BaseAnnotation;

public abstract class DrawTool{
    protected Canvas canvas;
    DrawHistory history;
    int width, height;
    Bitmap.Config config;
    Paint paint;
    public Bitmap bitmap;
    public boolean multiTouch = true;
    public boolean drawing = false;
    private RecycleListener recycleListener;
    public Paint getPaint() {
        return paint;
    }

    public DrawTool(Bitmap.Config config, int width, int height, Paint paint) {
        this.config = config;
        this.width = width;
        this.height = height;
        this.paint = paint;
        // The bitmap and canvas are made once here, so the tool's size is fixed for its lifetime.
        bitmap = Bitmap.createBitmap(width, height, config);
        canvas = new Canvas(bitmap);
    }

    public void setHistory(DrawHistory history) {
        this.history = history;
    }


    protected void clearRedo(){
        // With no history set, clearRedo and addShape do nothing and drawn shapes are dropped.
        if (history != null){
            history.clearRedo();}
    }
    
    protected void addShape(BaseAnnotation shape){
        if (history != null){
            this.history.addItem(shape);
        }
    }

    public void setRecycleListener(RecycleListener recycleListener) {
        this.recycleListener = recycleListener;
    }

    public void recycle(){
        // The bitmap is recycled before the listener runs, so the listener must not draw with this
        // tool's canvas.
        bitmap.recycle();
        if (recycleListener != null){
            recycleListener.onRecycle();
        }
    }

    public abstract void onTouchEvent(MotionEvent event);


    public void refreshCanvas(){
        PaintUtils.clearCanvas(canvas);
    }

    public interface RecycleListener{
        void onRecycle();
    }
    
}
