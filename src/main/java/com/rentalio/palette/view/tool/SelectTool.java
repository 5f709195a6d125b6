/*
 * Picks, moves, scales and rotates shapes already in a DrawHistory. A press takes the topmost
 * shape containing the point off the undo stack, so the history redraws without it while this
 * tool's canvas draws it on top; moves with one finger drag it, two fingers with ids 0 and 1 drag
 * it by their midpoint and scale and rotate it against the values captured when the second finger
 * landed. On release the shape saves its state and goes back on top of the undo stack. loadHistory
 * must come first, since every path reads loadedHistory.
 */
package com.rentalio.palette.view.tool;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.view.annotation.BaseAnnotation;

import java.util.Stack;

public class SelectTool extends DrawTool {
    /**
     * The shape being edited, held off the undo stack from ACTION_DOWN until ACTION_UP.
     */
    private BaseAnnotation selected = null;

    /**
     * Last known position of the pointer with id 0.
     */
    private float firstX = 0;
    private float firstY = 0;
    /**
     * Last known position of the pointer with id 1.
     */
    private float secondX = 0;
    private float secondY = 0;
    /**
     * Finger spacing and angle in degrees taken at ACTION_POINTER_DOWN, the base for scale and
     * rotation during ACTION_MOVE.
     */
    private float startDistance = 0;
    private float startAngle = 0;

    private DrawHistory loadedHistory;

    public SelectTool(Bitmap.Config config, int width, int height) {
        super(config, width, height, new Paint());
    }

    /**
     * Must be called before any touch event or recycle, since loadedHistory is used without a null
     * check. Every shape is marked selected, and redo is cleared.
     */
    public void loadHistory(DrawHistory history) {
        this.loadedHistory = history;
        for (BaseAnnotation shape : loadedHistory.undoStack) {
            shape.setSelected(true);
        }
        loadedHistory.redoStack.clear();
        loadedHistory.redraw();
    }

    @Override
    public void recycle() {
        for (BaseAnnotation shape : loadedHistory.undoStack) {
            shape.setSelected(false);
        }
        loadedHistory.redraw();
        super.recycle();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        refreshCanvas();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                this.drawing = true;
                firstX = event.getX();
                firstY = event.getY();

                // findShapeAt removes the hit shape from the undo stack, so the redraw below shows
                // all other shapes and only this tool's canvas draws the selected one.
                selected = findShapeAt(firstX, firstY);
                loadedHistory.redraw();
                if (this.selected!=null){
                    // The press point is handed to the shape before any move call of this gesture.
                    this.selected.setOffset(firstX, firstY);
                    this.selected.draw(canvas);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (this.selected != null){
                    // The saved state is kept before the shape returns, and pushing makes it
                    // topmost, so the next press finds it first.
                    selected.saveState();
                    loadedHistory.undoStack.push(selected);
                    loadedHistory.redraw();
                    this.drawing = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.selected!=null){
                    if (event.getPointerCount() == 1){
                        // getActionIndex is 0 for ACTION_MOVE, so this is the id of the pointer at
                        // index 0.
                        int pId =  event.getPointerId(event.getActionIndex());
                        if (pId==0){
                            firstX = event.getX();
                            firstY = event.getY();
                            selected.move(firstX, firstY);
                        } else if(pId==1){
                            secondX = event.getX();
                            secondY = event.getY();
                            selected.move(secondX, secondY);
                        }
                    } else{
                        int firstId = event.getPointerId(0);
                        int secondId = event.getPointerId(1);
                        // Only ids 0 and 1 take part; any gesture using neither leaves the shape
                        // where it is.
                        if (firstId<=1||secondId<=1){
                            if (firstId<=1&&secondId<=1){
                                float nowX1 = event.getX(firstId);
                                float nowY1 = event.getY(firstId);
                                float nowX2 = event.getX(secondId);
                                float nowY2 = event.getY(secondId);
                                // Both fingers present: the shape follows their midpoint.
                                selected.move((nowX1 + nowX2) / 2, (nowY1 + nowY2) / 2);

                                float endDistance = (float) Math.sqrt((nowX2 - nowX1) * (nowX2 - nowX1) + (nowY2 - nowY1) * (nowY2 - nowY1));
                                // Scale is a ratio to the starting spacing: fingers 100 apart at
                                // ACTION_POINTER_DOWN and 200 apart now give scale(2).
                                selected.scale(endDistance / startDistance);

                                float endAngle = (float)Math.toDegrees(Math.atan2((nowY2 - nowY1), (nowX2 - nowX1)));
                                // Rotation is the change in the line's angle: from (0,0)-(100,0),
                                // angle 0, to (0,0)-(0,100), angle 90, rotates by 90 degrees.
                                selected.rotate(endAngle - startAngle);
                            }else if(firstId==0){
                                firstX = event.getX(firstId);
                                firstY = event.getY(firstId);
                                selected.move(firstX, firstY);
                            }else if(firstId==1){
                                secondX = event.getX(firstId);
                                secondY = event.getY(firstId);
                                selected.move(secondX, secondY);
                            }else if(secondId==0){
                                firstX = event.getX(secondId);
                                firstY = event.getY(secondId);
                                selected.move(firstX, firstY);
                            }else if(secondId==1){
                                secondX = event.getX(secondId);
                                secondY = event.getY(secondId);
                                selected.move(secondX, secondY);
                            }
                        }
                    }
                    selected.draw(canvas);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                int pId =  event.getPointerId(event.getActionIndex());
                if (pId==0){
                    firstX = event.getX(pId);
                    firstY = event.getY(pId);
                }else if(pId==1){
                    secondX = event.getX(pId);
                    secondY = event.getY(pId);
                }
                // The finger that did not just land keeps its last recorded position here, and
                // that pair sets the base spacing and angle.
                startDistance = (float) Math.sqrt((secondX - firstX) * (secondX - firstX) + (secondY - firstY) * (secondY - firstY));
                startAngle = (float)Math.toDegrees(Math.atan2((secondY - firstY), (secondX - firstX)));
                if (this.selected!=null){
                    // The midpoint becomes the offset, matching the midpoint that ACTION_MOVE
                    // passes to move.
                    this.selected.setOffset((firstX+secondX)/2, (firstY+secondY)/2);
                    this.selected.draw(canvas);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down carries the shape on from where it is: the offset moves by
                // the distance from the two fingers' midpoint to that finger.
                if (this.selected != null && event.getPointerCount() == 2) {
                    // With two pointers, lifting index 0 leaves index 1 and the reverse.
                    int rest = 1 - event.getActionIndex();
                    // Example: stored fingers at x 0 and 100 (midpoint 50), now at 10 and 110,
                    // index 1 lifting: the offset x is 50 + 10 - 60 = 0.
                    this.selected.setOffset((firstX + secondX) / 2 + event.getX(rest) - (event.getX(0) + event.getX(1)) / 2,
                            (firstY + secondY) / 2 + event.getY(rest) - (event.getY(0) + event.getY(1)) / 2);
                }
                break;
        }
    }

    /**
     * Pops from the top of the undo stack until a shape contains the point; misses are parked and
     * then put back, so the stack keeps its order minus the hit shape. With no hit, null comes
     * back and the stack is whole again.
     */
    private BaseAnnotation findShapeAt(float x, float y) {
        BaseAnnotation shape = null;
        Stack<BaseAnnotation> tmp = new Stack<>();
        //遍历查找包含该点的图形，未命中的图形暂存入stack
        while (true) {
            if (loadedHistory.undoStack.isEmpty()) {
                shape = null;
                break;
            }
            shape = loadedHistory.undoStack.pop();
            if (shape.contains(x, y)) {
                break;
            }
            tmp.push(shape);
        }
        //未命中的图形重新放回history头
        while (!tmp.isEmpty()) {
            // tmp holds the misses in reverse, so popping it restores their original order.
            loadedHistory.undoStack.push(tmp.pop());
        }

        return shape;
    }
}
