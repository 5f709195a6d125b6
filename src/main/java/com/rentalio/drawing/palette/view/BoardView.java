/*
 * A drawing board that keeps its picture in an off-screen bitmap and paints it in onDraw, with a
 * cache layer's bitmap drawn on top while that layer is active. surfaceChanged builds the bitmap,
 * canvas, DrawingHistory and a BitmapCacheLayer once, and touch handling and drawing depend on it
 * having run first. Each touch first goes to an optional draggable guide pencil and is then
 * handled by mode. ERASER paints straight into the board bitmap and records the path in history,
 * DISABLE ignores the touch, and every other mode hands the event to the cache layer. The public
 * undo, redo, clear and redraw calls pass to the history when it exists and then invalidate.
 */
package com.rentalio.drawing.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentalio.drawing.R;
import com.rentalio.drawing.palette.model.DrawConfig.DrawMode;
import com.rentalio.drawing.palette.util.BitmapUtil;
import com.rentalio.drawing.palette.util.ConfigUtil;
import com.rentalio.drawing.palette.util.CopyUtil;
import com.rentalio.drawing.palette.util.DrawingHistory;
import com.rentalio.drawing.palette.util.PrefUtil;
import com.rentalio.drawing.palette.util.VibrateUtil;
import com.rentalio.drawing.palette.view.layer.BitmapCacheLayer;
import com.rentalio.drawing.palette.view.layer.CacheLayer;
import com.rentalio.drawing.palette.view.layer.PathCacheLayer;

public class BoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The last touch point. Pencil drags move by the difference from it on each event.
     */
    private float touchStartX, touchStartY;
    private int guidanceSize;
    Paint paint;
    private RectF guidanceRect;
    private boolean showGuidancePaint = false;
    // 1: normal, 2: dragging the guide pencil, 3: drawing with the guide pencil
    private int guidancePaintStatus = 1;
    private Bitmap pencilNormal, pencilActive;
    private RectF dirtyRect;
    /**
     * A file path of an image to load as the starting picture; an empty string means a blank
     * board.
     */
    private String bitmapString = "";
    /**
     * Created once in surfaceChanged and null before that, which the public history methods check.
     */
    private DrawingHistory history;
    private Canvas canvas;
    private Bitmap canvasBitmap, backgroundBitmap;
    /**
     * A public field, read on every touch and every draw, so a change takes effect on the next
     * event.
     */
    public DrawMode mode = DrawMode.DRAW;
    private boolean multiTouch = true;
    private CacheLayer cacheLayer;
    private Bitmap.Config format;
    Context context;
    /**
     * Called after each touch that is handled, but not in DISABLE mode, which returns first.
     */
    private TouchCallback hideListener;
    private boolean eraserActive;
    private Paint eraserPaint, eraserOutline;

    public interface TouchCallback {
        void onTouch();
    }

    public void setShowGuidancePaint(boolean showGuidancePaint) {
        this.showGuidancePaint = showGuidancePaint;
    }

    public int getGuidancePaintStatus() {
        return guidancePaintStatus;
    }

    public void setGuidancePaintStatus(int guidancePaintStatus) {
        this.guidancePaintStatus = guidancePaintStatus;
    }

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

    public CacheLayer getCacheLayer() {
        return cacheLayer;
    }

    public void setHideListOnTouchListener(TouchCallback listener) {
        hideListener = listener;
    }

    public BoardView(Context context) {
        super(context);
        initView(context);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        this.guidanceSize = context.getResources().getDimensionPixelOffset(R.dimen.y150);

        // The pencil is enabled from the preference at construction; isGuidanceActive checks the
        // preference again on every touch and draw.
        if (PrefUtil.getBoolean(context, "guidance_paint")) {
            setShowGuidancePaint(true);
        }
        getHolder().addCallback(this);
        // A SurfaceView skips onDraw unless told otherwise, and this board draws only there.
        setWillNotDraw(false);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
    }

    public void setMultiTouch(boolean isMulti) {
        this.multiTouch = isMulti;
        // cacheLayer is only created in surfaceChanged, so calling this earlier throws a
        // NullPointerException.
        this.cacheLayer.multiTouch = isMulti;
    }

    public void setCacheLayer(CacheLayer layer) {
        // A new layer is tied to the current history. Only a null argument releases the layer
        // being replaced.
        if (null != layer) {
            layer.attachHistory(history);
        } else {
            if (null != this.cacheLayer) {
                this.cacheLayer.release();
            }
        }
        this.cacheLayer = layer;
    }

    public boolean hasBitmap() {
        // True while a file path is set. surfaceChanged clears the path when decoding fails, and
        // clearBoard clears it as well.
        return !(bitmapString.length() == 0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) {
        // This format is only stored for getFormat; the board and cache bitmaps below use
        // ARGB_8888.
        format = ConfigUtil.getBitmapConfig(3);

        // The whole setup runs only on the first surfaceChanged. Later size changes keep the
        // existing bitmap, history and cache layer, at their first size.
        if (null == history) {
            if (hasBitmap()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // inScaled is false so the image keeps the pixel size of the file instead of
                    // being scaled for screen density.
                    options.inScaled = false;
                    Bitmap loadBitmap = BitmapFactory.decodeFile(bitmapString, options);
                    // Two mutable copies are made: one is drawn on, and the other is handed to the
                    // history as the background.
                    canvasBitmap = loadBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    backgroundBitmap = loadBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    // If decoding fails, the board is a plain one of the surface size instead.
                    canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmapString = "";
                }
            } else {
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                backgroundBitmap = null;
            }

            canvas = new Canvas(canvasBitmap);
            if (!hasBitmap()) {
                // A blank board is filled with the saved background colour (white by default); the
                // eraser paints with the same colour.
                canvas.drawColor(PrefUtil.getInt(context, "canvas_background", Color.WHITE));
            }

            history = new DrawingHistory(canvas, context);
            if (hasBitmap()) {
                history.setBackgroundBitmap(backgroundBitmap);
            }

            // The cache layer has the size of the surface and uses the current paint.
            setCacheLayer(new BitmapCacheLayer(Bitmap.Config.ARGB_8888, w, h, paint));

        }

        // Both pencil icons are decoded once, as squares of guidanceSize.
        if (null == pencilNormal) {
            pencilNormal = BitmapUtil.decodeScaledBitmap(getResources(),
                    R.drawable.guide_pencil_nor, guidanceSize, guidanceSize);
            pencilActive = BitmapUtil.decodeScaledBitmap(getResources(),
                    R.drawable.guide_pencil_active, guidanceSize, guidanceSize);
            if (null == guidanceRect) {
                // The pencil starts at the right edge, two sizes down: with a width of 1080 and a
                // size of 150 the rect is (930, 300, 1080, 450).
                float left = getWidth() - guidanceSize;
                float top = 2 * guidanceSize;
                guidanceRect = new RectF(left, top, left + guidanceSize, top + guidanceSize);
                dirtyRect = new RectF(guidanceRect);
            }
        }
    }

    public Bitmap.Config getFormat() {
        return format;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the pencil is hidden, the status is reset to 1 (normal) and passed on to the cache
        // layer, so a stale drag or draw state cannot survive.
        if (isGuidanceActive()) {
            handleGuidanceTouch(ev);
        } else {
            setGuidancePaintStatus(1);
            if (null != cacheLayer) cacheLayer.setGuidanceStatus(getGuidancePaintStatus());
        }

        switch (mode) {
            case DISABLE:
                // The pencil touch above has already run, so it can still be dragged in this mode,
                // but nothing is drawn and nothing is invalidated.
                return true;
            case ERASER:
                drawTouch(ev);
                break;
            default:
                cacheLayer.handleTouch(ev);
        }

        if (null != hideListener) {
            hideListener.onTouch();
        }

        // Lifting the finger always returns the pencil to normal, after the layer or eraser has
        // seen the ACTION_UP event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setGuidancePaintStatus(1);
        }

        invalidate();
        return true;
    }

    private boolean isGuidanceActive() {
        return PrefUtil.getBoolean(context, "guidance_paint") && showGuidancePaint;
    }

    private void handleGuidanceTouch(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                if (guidanceRect.contains(ev.getX(), ev.getY())) {
                    setGuidancePaintStatus(2);
                    if (null != cacheLayer) cacheLayer.setGuidanceRect(guidanceRect);
                    startLongPress(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the straight-line distance from the last point. For example, a move of
                // (3, 4) gives 5, which cancels a pending long press.
                double distance = Math.sqrt(((x - touchStartX) * (x - touchStartX) + (y - touchStartY) * (y - touchStartY)));
                if ((guidancePaintStatus == 2) && (null != longPressTask) && (distance >= 5)) {
                    this.removeCallbacks(longPressTask);
                }
                if (guidancePaintStatus == 2) {
                    // While dragging, the dirty area is the union of the old and new rects, so
                    // both the old spot and the new one repaint. The +1 covers pixels lost when
                    // the right and bottom edges are cast to int.
                    dirtyRect.set(guidanceRect);
                    guidanceRect.offset(x - touchStartX, y - touchStartY);
                    dirtyRect.union(guidanceRect);
                    invalidate((int) dirtyRect.left, (int) dirtyRect.top, (int) dirtyRect.right + 1, (int) dirtyRect.bottom + 1);
                    if (null != cacheLayer) cacheLayer.setGuidanceRect(guidanceRect);
                } else if (guidancePaintStatus == 3) {
                    dirtyRect.set(guidanceRect);
                    guidanceRect.offset(x - touchStartX, y - touchStartY);
                    dirtyRect.union(guidanceRect);
                    invalidate((int) dirtyRect.left, (int) dirtyRect.top, (int) dirtyRect.right + 1, (int) dirtyRect.bottom + 1);
                }
                // The start point is updated on every move, so each offset is only the step since
                // the previous event.
                touchStartX = x;
                touchStartY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger cancels a long press that has not fired yet.
                this.removeCallbacks(longPressTask);
                break;
        }
        if (null != cacheLayer) {
            cacheLayer.setGuidanceStatus(getGuidancePaintStatus());
        }
    }

    private LongPressTask longPressTask; //长按任务

    /**
     * One task is reused and fires 700 ms after the press unless a move of 5 px or more, or a
     * lift, cancels it.
     */
    private void startLongPress(float x, float y) {
        if (null == longPressTask) {
            longPressTask = new LongPressTask();
        }
        longPressTask.setPressPoint(x, y);
        this.postDelayed(longPressTask, 700);
    }

    private void onGuidanceLongPress(float x, float y) {
        // It acts only if the pencil is still enabled. It switches to drawing (status 3), vibrates
        // for 55 ms and repaints the pencil area so the active icon shows.
        if (showGuidancePaint) {
            setGuidancePaintStatus(3);
            VibrateUtil.vibrate(getContext(), 55);
            dirtyRect.set(guidanceRect);
            invalidate((int) dirtyRect.left, (int) dirtyRect.top, (int) dirtyRect.right + 1, (int) dirtyRect.bottom + 1);
        }
    }

    private float lastX = 0, lastY = 0;
    private Path eraserPath = new Path();

    private void drawTouch(MotionEvent event) {
        float curX = event.getX(), curY = event.getY();
        // While the pencil is being dragged or used to draw, the eraser follows the pencil's
        // top-left corner instead of the finger.
        if (guidancePaintStatus != 1) {
            curX = guidanceRect.left;
            curY = guidanceRect.top;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserPath.reset();
                eraserPath.moveTo(curX, curY);
                lastX = curX;
                lastY = curY;
                history.startStroke();
                eraserActive = true;
                // Pressing onto the pencil to drag it hides the eraser circle.
                if (guidancePaintStatus == 2) {
                    eraserActive = false;
                }
                eraserPaint = CopyUtil.copyPaint(paint); // 获取橡皮擦样式Paint
                eraserOutline = CopyUtil.copyPaint(paint); // 获取橡皮擦轮廓Paint

                eraserOutline.setStrokeWidth(1.0f);
                eraserOutline.setColor(Color.BLACK);
                eraserOutline.setStyle(Paint.Style.STROKE);
                // The background int is written as an 8-digit ARGB hex string and parsed back; the
                // default white becomes "#FFFFFFFF".
                String colorStr = "#" + String.format("%08X", PrefUtil.getInt(context, "canvas_background", Color.WHITE));
                eraserPaint.setColor(Color.parseColor(colorStr));
                eraserPaint.setStrokeWidth(PrefUtil.getInt(context, "eraser_size", 5));

                // Nothing is drawn on press; the stroke starts with the first large enough move.
                return;
            case MotionEvent.ACTION_UP:
                eraserActive = false;
                // A drag of the pencil that ends without drawing leaves no history record.
                if (guidancePaintStatus == 2) {
                    setGuidancePaintStatus(1);
                    return;
                }
                setGuidancePaintStatus(1);

                // The path is copied so that the reset on the next press does not change the
                // recorded stroke.
                Path wp = CopyUtil.copyPath(eraserPath);
                history.addRecord(DrawingHistory.createRecord(eraserPaint, wp));
                break;
            case MotionEvent.ACTION_MOVE:
                if (guidancePaintStatus == 2) {
                    return;
                }

                if (guidancePaintStatus == 3) {
                    eraserActive = true;
                }

                // Moves of 3 px or less on both axes are skipped, and lastX and lastY stay put
                // until the finger moves further.
                if (Math.abs(curX - lastX) > 3.0f || Math.abs(curY - lastY) > 3.0f) {
                    // The curve ends at the midpoint and uses the previous point as its control:
                    // from (10, 10) to (20, 14) it ends at (15, 12).
                    eraserPath.quadTo(lastX, lastY, (lastX + curX) / 2.0f, (lastY + curY) / 2.0f);   // 设置贝塞尔曲线
                    lastX = curX;
                    lastY = curY;

                    if (null != canvas && null != eraserPaint) {
                        // The whole path drawn so far is painted into the board bitmap on every
                        // accepted move.
                        canvas.drawPath(eraserPath, eraserPaint);
                    }
                }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted bottom to top: the board bitmap, the active cache layer, the pencil,
        // then the eraser outline.
        canvas.drawBitmap(canvasBitmap, 0, 0, null);

        if (null != cacheLayer && cacheLayer.active) {
            canvas.drawBitmap(cacheLayer.bitmap, 0, 0, null);
        }

        if (isGuidanceActive()) {
            // The pencil icon is scaled into guidanceRect and switches to the active icon while it
            // draws.
            canvas.drawBitmap(guidancePaintStatus == 3 ? pencilActive : pencilNormal, null, guidanceRect, paint);
        }

        if (mode == DrawMode.ERASER) {
            if (eraserActive) {
                if (null != eraserPaint && null != eraserOutline) {
                    // The outline circle has half the stroke width as radius: an eraser width of 5
                    // gives a 2.5 px circle at the last accepted point.
                    canvas.drawCircle(lastX, lastY,
                            eraserPaint.getStrokeWidth() / 2, eraserOutline);
                }
            }
        }
    }


    public void flushCacheLayer() {
        if (null != cacheLayer) {
            // Only a PathCacheLayer has something to flush; for the default BitmapCacheLayer this
            // call only invalidates.
            if (cacheLayer instanceof PathCacheLayer) {
                ((PathCacheLayer) cacheLayer).flush(history);
            }
        }
        invalidate();
    }

    public void clearBoard() {
        if (null != history) {
            history.clear();
        }
        // Clearing also drops a loaded picture, so the board becomes blank and hasBitmap turns
        // false.
        if (!TextUtils.isEmpty(bitmapString)) {
            bitmapString = "";
            if (null != history) {
                history.setBackgroundBitmap(null);
            }
        }
        invalidate();
    }

    public void undo() {
        if (null != history) {
            history.undo();
        }
        invalidate();
    }

    public void redo() {
        if (null != history) {
            history.redo();
        }
        invalidate();
    }

    public void redraw() {
        if (null != history) {
            history.redraw();
        }
        invalidate();
    }

    public boolean canUndo() {
        return null != history && history.canUndo();
    }

    public boolean canRedo() {
        return null != history && history.canRedo();
    }

    public Bitmap createSnapshot() {
        // The result holds only the board bitmap, without the cache layer, pencil or eraser
        // outline.
        return Bitmap.createBitmap(canvasBitmap);
    }

    public void release() {
        // This is meant as the last call: onDraw reads canvasBitmap, which is null afterwards.
        if (null != canvasBitmap && !canvasBitmap.isRecycled()) {
            canvasBitmap = null;
        }
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap = null;
        }
        if (null != cacheLayer) {
            cacheLayer.release();
        }
        if (null != history) {
            history.release();
        }
        if (null != pencilNormal) {
            pencilNormal.recycle();
        }
        if (null != pencilActive) {
            pencilActive.recycle();
        }
        System.gc();
    }

    /**
     * The task is posted on the view, so it runs on the UI thread.
     */
    private class LongPressTask implements Runnable {
        private float pressX, pressY;

        @Override
        public void run() {
            onGuidanceLongPress(pressX, pressY);
        }

        void setPressPoint(float pressX, float pressY) {
            this.pressX = pressX;
            this.pressY = pressY;
        }
    }

    /**
     * All painting goes through onDraw, so the surface lifecycle needs no handling here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
