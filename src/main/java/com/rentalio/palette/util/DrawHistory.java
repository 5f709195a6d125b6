/*
 * Records the annotations drawn on a board canvas and replays them for undo and redo. Each item is
 * painted onto the canvas when it is added. Undo, and some redo steps, wipe the canvas, repaint
 * white and any background bitmap, then redraw every remaining item from oldest to newest. An
 * annotation that reports canUndo or canRedo handles the step itself and stays on the undo stack;
 * otherwise whole items move between the two stacks.
 */
package com.rentalio.palette.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.rentalio.palette.view.annotation.BaseAnnotation;
import com.rentalio.palette.view.annotation.PathAnnotation;
import com.rentalio.palette.view.annotation.TextAnnotation;

import java.util.Iterator;
import java.util.LinkedList;

public class DrawHistory {

    private Canvas canvas;
    /**
     * push adds at the head, so redraws iterate from the tail and paint the newest item last.
     */
    public LinkedList<BaseAnnotation> undoStack = new LinkedList<BaseAnnotation>();
    /**
     * Holds items removed by undo, newest at the head; BoardView empties it through clearRedo when
     * an eraser stroke begins.
     */
    public LinkedList<BaseAnnotation> redoStack = new LinkedList<BaseAnnotation>();
    private Bitmap background;

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public DrawHistory(Canvas canvas) {
        this.canvas = canvas;
    }

    public void addItem(BaseAnnotation item) {
        undoStack.push(item);
        // The item is painted at once, so the canvas is current without a full replay.
        item.draw(canvas);
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            //清空当前画布
            PaintUtils.clearCanvas(canvas);
            //替换为之前的画布
            if (background == null) {
                canvas.drawColor(Color.WHITE);
            } else {
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(background, 0, 0, null);
            }

            // Only the newest item is affected. If it can step back on its own it stays and is
            // redrawn in its earlier state; otherwise it moves to the redo stack and is left out
            // of the replay.
            BaseAnnotation item = undoStack.peek();
            if (item.canUndo()) {
                item.undo();
            } else {
                redoStack.push(undoStack.pop());
            }

            Iterator<BaseAnnotation> iterator = undoStack.descendingIterator();
            while (iterator.hasNext()) {
                iterator.next().draw(canvas);
            }
        }
    }

    public void redo() {
        if (canRedo()) {
            // With no items below it, the restored item is painted straight onto the canvas
            // without a repaint.
            if (undoStack.isEmpty()) {
                BaseAnnotation item = redoStack.pop();
                item.draw(canvas);
                undoStack.push(item);
            }
            //如果undo不为空
            else {
                //获取最顶层的对象
                BaseAnnotation item = undoStack.peek();
                //当前对象自身可以恢复
                if (item.canRedo()) {
                    // An internal redo changes how an item that is already painted looks, so the
                    // whole canvas is rebuilt.
                    item.redo();
                    PaintUtils.clearCanvas(canvas);
                    if (background == null) {
                        canvas.drawColor(Color.WHITE);
                    } else {
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(background, 0, 0, null);
                    }
                    Iterator<BaseAnnotation> iterator = undoStack.descendingIterator();
                    while (iterator.hasNext()) {
                        iterator.next().draw(canvas);
                    }
                } else {
                    // A restored whole item goes on top, so drawing only that item is enough.
                    BaseAnnotation restored = redoStack.pop();
                    restored.draw(canvas);
                    undoStack.push(restored);
                }
            }
        }
    }

    public void clearRedo() {
        redoStack.clear();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        // Redo is possible when items have been undone, or when the newest item can redo one of
        // its own steps.
        if (!redoStack.isEmpty()) {
            return true;
        } else if (!undoStack.isEmpty()) {
            return undoStack.peek().canRedo();
        }
        return false;
    }

    public void redrawBase() {
        // Only clears the canvas to transparent; redraw also restores the white fill, the
        // background and the items.
        PaintUtils.clearCanvas(canvas);
    }

    public void redraw() {
        redrawBase();
        if (background == null) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(background, 0, 0, null);
        }
        Iterator<BaseAnnotation> iterator = undoStack.descendingIterator();
        while (iterator.hasNext()) {
            iterator.next().draw(canvas);
        }
    }

    public static BaseAnnotation createPathItem(Paint paint, Path path) {
        return new PathAnnotation(path, paint);
    }

    public static BaseAnnotation createTextItem(Paint paint, String text, float x, float y) {
        return new TextAnnotation(paint, text, x, y);
    }
}
