/*
 * A SurfaceView drawing board. Finished strokes are committed into an off-screen ARGB_8888 bitmap
 * whose canvas is shared with a DrawHistory, while the current tool layer draws work in progress
 * into its own bitmap. Touches go to the layer for the current mode, except eraser touches, which
 * this view turns into CLEAR strokes on the committed bitmap. The bitmap, the history and the
 * first pen layer are created on the first surfaceChanged, so drawing, undo and redo depend on
 * that call having happened.
 */
package com.rentalio.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentalio.palette.control.ToolSet.ToolMode;
import com.rentalio.palette.util.BitmapConfigs;
import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;
import com.rentalio.palette.util.SettingsStore;
import com.rentalio.palette.view.tool.DrawTool;
import com.rentalio.palette.view.tool.PenTool;
import com.rentalio.palette.view.tool.SelectTool;

public class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    Paint paint;
    /**
     * 存储地址
     */
    String bitmapString = "";
    /**
     * Set directly by ToolManager.setMode; onTouchEvent dispatches on it.
     */
    public ToolMode mode = ToolMode.DRAW;
    Context context;
    private Bitmap bitmap;
    private Canvas canvas;
    private DrawHistory history;
    private Bitmap.Config format;
    private Paint strokePaint;
    private boolean multiTouch = true;
    private DrawTool cacheLayer;
    private Path path = new Path();
    private float lastX = 0;
    private float lastY = 0;
    private HideListListener hideListListener;

    public String getBitmapString() {
        return bitmapString;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setHideListOnTouchListener(HideListListener hideListOnTouchListener) {
        this.hideListListener = hideListOnTouchListener;
    }

    public BoardView(Context context) {
        super(context);
        initView(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.getHolder().addCallback(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
    }

    public void setMultiTouch(boolean multiTouch) {
        this.multiTouch = multiTouch;
        if (this.cacheLayer != null) {
            this.cacheLayer.multiTouch = multiTouch;
        }
    }

    public void setCacheLayer(DrawTool layer) {
        // Only passing null recycles the current layer; installing a layer over another one does
        // not recycle the old one. Each new layer is given the shared history.
        if (layer != null) {
            layer.setHistory(history);
        } else if (this.cacheLayer != null) {
            this.cacheLayer.recycle();
        }
        this.cacheLayer = layer;
    }

    public boolean hasBitmapString() {
        return bitmapString.length() != 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.format = BitmapConfigs.getConfig(3);
        // Setup runs only on the first change; later size changes keep the existing bitmap and
        // history.
        if (this.history == null) {
            if (hasBitmapString()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inScaled = false;
                // The decoded image is copied as a mutable ARGB_8888 bitmap because a Canvas can
                // draw only into a mutable bitmap.
                bitmap = BitmapFactory.decodeFile(bitmapString, opts).copy(Bitmap.Config.ARGB_8888,
                        true);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            canvas = new Canvas(bitmap);
            if (!hasBitmapString()) {
                // Only a blank board is filled white; a loaded image keeps its pixels and becomes
                // the background that history repaints after undo.
                canvas.drawColor(Color.WHITE);
            }
            history = new DrawHistory(canvas);
            if (hasBitmapString()) {
                history.setBackground(bitmap);
            }
            // The first layer is a pen that uses the paint given to setPaint, matching the initial
            // DRAW mode, so setPaint must be called before the surface changes.
            PenTool layer = new PenTool(Bitmap.Config.ARGB_8888, width, height, paint);
            setCacheLayer(layer);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    public Bitmap.Config getFormat() {
        return format;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mode) {
            // Disabled mode consumes the touch without notifying the listener or redrawing.
            case DISABLE:
                return true;
            case ERASER:
                handleEraser(event);
                break;
            default:
                // 某些模式下没有缓存层
                if (cacheLayer != null) {
                    cacheLayer.onTouchEvent(event);
                }
                break;
        }
        if (hideListListener != null) {
            hideListListener.onHide();
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private void handleEraser(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                history.clearRedo();
                // A copy fixes this stroke's settings, including the transfer mode that
                // ToolManager sets for eraser mode, and then takes the stored eraser width, which
                // defaults to 5.
                strokePaint = PaintUtils.copyPaint(paint);
                int progressEraser = SettingsStore.getInt(context, "eraser_size", 5);
                strokePaint.setStrokeWidth(progressEraser);
                break;
            case MotionEvent.ACTION_UP:
                // The path is copied because the same path object is reset when the next stroke
                // begins.
                history.addItem(DrawHistory.createPathItem(strokePaint, PaintUtils.copyPath(path)));
                break;
            case MotionEvent.ACTION_MOVE:
                final float half = 3;
                // Moves of 3 pixels or less on both axes are ignored. Each accepted move curves
                // through the previous point to the midpoint: a move from (10,10) to (20,14) adds
                // quadTo(10,10,15,12).
                if (Math.abs(x - lastX) > half || Math.abs(y - lastY) > half) {
                    path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                    // The whole path is redrawn onto the committed bitmap on every move, so the
                    // erasing shows before the stroke ends.
                    canvas.drawPath(path, strokePaint);
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The field is read once, so the null check and the draw use the same layer.
        DrawTool layer = cacheLayer;
        if (layer != null && layer.drawing) {
            canvas.drawBitmap(layer.bitmap, 0, 0, null);
        }
    }

    /**
     * Loads the history into a SelectTool layer.
     */
    public void loadHistoryIntoSelectTool() {
        if (cacheLayer instanceof SelectTool) {
            ((SelectTool) cacheLayer).loadHistory(history);
        }
        invalidate();
    }

    public void undo() {
        history.undo();
        invalidate();
    }

    public void redo() {
        history.redo();
        invalidate();
    }

    public boolean canUndo() {
        return history.canUndo();
    }

    public boolean canRedo() {
        return history.canRedo();
    }

    public Bitmap getBitmapCopy() {
        // Hands out a bitmap created from the committed image instead of the board's own drawing
        // target.
        return Bitmap.createBitmap(bitmap);
    }

    public interface HideListListener {
        void onHide();
    }
}
