/*
 * Keeps the transform and selection state shared by canvas annotations. move, rotate and scale
 * edit a working ViewTransform. Each computes its value from the snapshot on top of the undo
 * stack, so repeated calls during one gesture replace each other rather than pile up, until
 * saveState pushes a copy as the new base. draw passes the working transform to the subclass
 * drawWithState. When selected, draw asks it to measure, which refreshes bounds, and then outlines
 * bounds with a dashed border. contains hit-tests against the same bounds.
 */
package com.rentalio.palette.view.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.rentalio.palette.model.ViewTransform;

import java.util.Stack;

public abstract class BaseAnnotation {
    /** 是否被选中 */
    private boolean selected = false;

    private Paint borderPaint = new Paint();
    private Path borderPath = new Path();
    /**
     * Subclasses write this hit-test rectangle while measuring. Until a selected draw has measured
     * it, it is all zeros and contains returns false.
     */
    protected RectF bounds = new RectF();

    private ViewTransform state = new ViewTransform();

    private float offsetX = 0, offsetY = 0;

    /** 撤销操作栈 */
    protected Stack<ViewTransform> undoStack = new Stack<>();
    /** 还原操作栈 */
    protected Stack<ViewTransform> redoStack = new Stack<>();

    private float minScale = 0.5f;
    private float maxScale = 2.0f;

    public BaseAnnotation() {
        initialize();
    }

    private void initialize() {
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // The dash pattern alternates 1 on, 1 off, 3 on and 3 off, with no phase shift.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{1, 1, 3, 3}
                , 0));

        // Seeds the undo stack with the starting transform. canUndo needs more than one entry, so
        // undo guarded by canUndo always leaves a snapshot to peek.
        undoStack.push(state.clone());
    }

    protected void expandRect(RectF rect, float padding) {
        rect.top -= padding;
        rect.left -= padding;
        rect.bottom += padding;
        rect.right += padding;
        // 长宽过小时，框高度和宽度加大
        if (rect.right - rect.left < 30) {
            rect.right += 20;
            rect.left -= 20;
        }
        if (rect.bottom - rect.top < 30) {
            rect.top -= 20;
            rect.bottom += 20;
        }
    }

    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside.
     */
    private boolean isInside(RectF bounds, float x, float y) {
        return x > bounds.left && x < bounds.right && y > bounds.top && y <
                bounds.bottom;
    }

    public boolean contains(float x, float y) {
        return isInside(bounds, x, y);
    }

    public boolean canUndo() {
        return undoStack.size() > 1;
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * Moves the newest snapshot onto the redo stack and makes the working state a clone of the one
     * beneath it. Call only when canUndo is true.
     */
    public void undo() {
        redoStack.push(undoStack.pop());
        state = undoStack.peek().clone();
    }

    /**
     * Reverses undo: the popped snapshot goes back on the undo stack and a clone of it becomes the
     * working state. Call only when canRedo is true, since pop on an empty Stack throws
     * EmptyStackException.
     */
    public void redo() {
        ViewTransform viewTransform = redoStack.pop();
        undoStack.push(viewTransform);
        state = viewTransform.clone();
    }

    /**
     * Commits the working transform as the new base for move, rotate and scale, and drops all redo
     * history.
     */
    public void saveState() {
        undoStack.push(state.clone());
        redoStack.clear();
    }

    /**
     * Bounds are only refreshed on selected draws, and the border appears only when drawWithState
     * returns true.
     */
    public void draw(Canvas canvas) {
        if (selected) {
            if (this.drawWithState(canvas, state, true)) {
                this.drawBorder(canvas, bounds);
            }
        } else {
            this.drawWithState(canvas, state, false);
        }
    }

    protected void drawBorder(Canvas canvas, RectF bounds) {
        borderPath.reset();

        // Each quadTo uses its start point as its control point, so every curve is a straight edge
        // and the path traces the rectangle clockwise.
        borderPath.moveTo(bounds.left, bounds.top);
        borderPath.quadTo(bounds.left, bounds.top, bounds.right, bounds.top);
        borderPath.quadTo(bounds.right, bounds.top, bounds.right, bounds.bottom);
        borderPath.quadTo(bounds.right, bounds.bottom, bounds.left, bounds.bottom);
        borderPath.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.top);

        canvas.drawPath(borderPath, borderPaint);
    }

    // 设置偏移量
    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * 平移
     */
    public void move(float centerX, float centerY) {
        // Example: after setOffset(100, 50) with a saved x of 10, move(130, 80) gives x = 10 +
        // (130 - 100) = 40, and y = saved y + 30.
        state.setCenterX(centerX);
        state.setCenterY(centerY);

        state.setMoved(true);
        state.setX(centerX - offsetX);
        state.setY(centerY - offsetY);

        // Adding to the saved snapshot, not to the working state, keeps repeated calls in one drag
        // from accumulating.
        ViewTransform lastState = undoStack.peek();
        state.setX(lastState.getX() + state.getX());
        state.setY(lastState.getY() + state.getY());
    }

    /**
     * 旋转
     */
    public void rotate(float rotation) {
        state.setRotated(true);
        // The angle is the saved angle plus the argument, so the argument is the total change
        // since the last saveState.
        state.setRotate(undoStack.peek().getRotate() + rotation);
    }

    /**
     * 缩放
     */
    public void scale(float scaleBy) {
        state.setScaled(true);
        // The factor applies to the saved scale and the result is clamped to 0.5 to 2.0. For
        // example, a saved 1.5 times 1.6 gives 2.4, which is stored as 2.0.
        float newScale = undoStack.peek().getScale() * scaleBy;
        if (newScale < minScale) {
            state.setScale(minScale);
        } else if (newScale > maxScale) {
            state.setScale(maxScale);
        } else {
            state.setScale(newScale);
        }
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    /**
     * Draws with the given transform. The implementations here update bounds when forMeasure is
     * true, and a true return lets draw add the border.
     */
    protected abstract boolean drawWithState(Canvas canvas, ViewTransform state, boolean forMeasure);
}
