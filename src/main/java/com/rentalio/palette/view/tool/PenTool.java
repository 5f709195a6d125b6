/*
 * Freehand tool that keeps one StrokePath per pointer id, so several fingers can draw at once.
 * Each event clears the canvas, updates the strokes for that event, and redraws only the strokes
 * still in progress; a stroke is handed to the history when its finger lifts.
 */
package com.rentalio.palette.view.tool;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.rentalio.palette.model.StrokePath;
import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;

public class PenTool extends DrawTool {

    /**
     * Keyed by pointer id, not pointer index, because indices shift as other fingers go down and
     * up while ids stay fixed for a finger.
     */
    private SparseArray<StrokePath> strokesByPointer = new SparseArray<>();

    public PenTool(Bitmap.Config config, int width, int height, Paint paint) {
        super(config, width, height, paint);
        // Set at construction and never reset, unlike the other tools, which set it per gesture.
        drawing = true;
    }


    @Override
    public void onTouchEvent(MotionEvent event) {
        // Finished strokes are not redrawn here; they are in the history, so this canvas carries
        // only live strokes.
        refreshCanvas();
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                //获取新手指索引
                int downId = event.getPointerId(event.getActionIndex());
                // With multiTouch off only the finger with id 0 starts a stroke; others get no
                // entry and are skipped in ACTION_MOVE.
                if (!multiTouch && downId != 0){
                    return;
                }
                float sx=event.getX(event.getActionIndex());
                float sy=event.getY(event.getActionIndex());

                StrokePath strokePath = new StrokePath(PaintUtils.copyPaint(paint));//每个手指新建独立的path
                strokesByPointer.put(downId, strokePath);
                strokePath.getPath().moveTo(sx,sy);
                strokePath.setPreX(sx);
                strokePath.setPreY(sy);
                clearRedo();
                break;

            case MotionEvent.ACTION_MOVE:

                // A MOVE event carries every pointer, so each one with a live stroke is extended.
                for (int i = 0; i < event.getPointerCount(); i++){ //event.getPointerCount()多指点击
                    StrokePath stroke = strokesByPointer.get(event.getPointerId(i));
                    if (stroke == null){
                        continue;
                    }
                    float preX = stroke.getPreX();
                    float preY = stroke.getPreY();
                    float cx=event.getX(i);
                    float cy=event.getY(i);

                    // Moves of 3 pixels or less on both axes are ignored, so the stored point only
                    // moves on a real change.
                    if (Math.abs(cx - preX) > 3 || Math.abs(cy - preY) > 3) {
                        // The previous point is the control point and the midpoint the end,
                        // smoothing corners: from (0,0) to (10,4) this adds quadTo(0,0,5,2), and
                        // (10,4) becomes the new previous point.
                        stroke.getPath().quadTo(preX, preY, (cx+preX)/2, (cy+preY)/2);  //连接上一次结束的横纵坐标，形成一条线
                        stroke.setPreX(cx);
                        stroke.setPreY(cy);
                        Log.e(">>>>>>>>>>>", stroke.getPath().toString());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                //获取新手指索引
                int upId = event.getPointerId(event.getActionIndex());
                //删除该手指
                StrokePath finished = strokesByPointer.get(upId);
                if (finished!=null){
                    // Removed before drawStrokes runs, so the lifted stroke leaves this canvas in
                    // the same event it enters the history.
                    strokesByPointer.remove(upId);
                    addShape(DrawHistory.createPathItem(finished.getPaint(), finished.getPath()));
                }
                break;
            default:
                break;
        }
        drawStrokes();
    }

    private void drawStrokes(){
        for (int i = 0; i < strokesByPointer.size(); i++){
            StrokePath stroke = strokesByPointer.valueAt(i);
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }
    }
}
