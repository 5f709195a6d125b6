package com.rentalio.palette.view.tool;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.rentalio.palette.model.StrokePath;
import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;

/**
 * Freehand pen. It keeps one in-progress stroke per pointer id, and each stroke has its own copy
 * of the paint, so later changes to the shared paint leave it unchanged.
 */
public class PenTool extends DrawTool {

    private SparseArray<StrokePath> strokesByPointer = new SparseArray<>();

    public PenTool(Bitmap.Config config, int width, int height, Paint paint) {
        super(config, width, height, paint);
        drawing = true;
    }


    @Override
    public void onTouchEvent(MotionEvent event) {
        // The tool bitmap shows only strokes still in progress. It is cleared on every event and
        // redrawn from the map at the end. Finished strokes live in history.
        refreshCanvas();
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                //获取新手指索引
                int pointerIdS = event.getPointerId(event.getActionIndex());
                // With multiTouch off, only pointer id 0 starts a stroke.
                if (!multiTouch && pointerIdS != 0){
                    return;
                }
                float sx=event.getX(event.getActionIndex());
                float sy=event.getY(event.getActionIndex());

                StrokePath strokePath = new StrokePath(PaintUtils.copyPaint(paint));//每个手指新建独立的path
                strokesByPointer.put(pointerIdS, strokePath);
                strokePath.getPath().moveTo(sx,sy);
                strokePath.setPreX(sx);
                strokePath.setPreY(sy);
                saveState();
                break;

            case MotionEvent.ACTION_MOVE:

                for (int i = 0; i < event.getPointerCount(); i++){ //event.getPointerCount()多指点击
                    if (strokesByPointer.get(event.getPointerId(i)) == null){
                        continue;
                    }
                    StrokePath strokePath1 = strokesByPointer.get(event.getPointerId(i));
                    float preX = strokePath1.getPreX();
                    float preY = strokePath1.getPreY();
                    float cx=event.getX(i);
                    float cy=event.getY(i);

                    // A move of 3 px or less on both axes is ignored, so the path is not split
                    // into tiny segments.
                    if (Math.abs(cx - preX) > 3 || Math.abs(cy - preY) > 3) {
                        // The curve uses the previous point as control and ends midway between the
                        // previous and current points. For example, previous (0,0) and current
                        // (10,4) end the curve at (5,2).
                        strokesByPointer.get(event.getPointerId(i)).getPath().quadTo(preX, preY, (cx+preX)/2, (cy+preY)/2);  //连接上一次结束的横纵坐标，形成一条线
                        strokePath1.setPreX(cx);
                        strokePath1.setPreY(cy);
                        Log.e(">>>>>>>>>>>", strokesByPointer.get(event.getPointerId(i)).getPath().toString());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                //获取新手指索引
                int pointerIdME = event.getPointerId(event.getActionIndex());
                //删除该手指
                StrokePath tmpPaint = strokesByPointer.get(pointerIdME);
                if (tmpPaint!=null){
                    // The stroke is removed from the map before it is recorded, so drawStrokes no
                    // longer paints it on the tool bitmap.
                    strokesByPointer.remove(pointerIdME);
                    addShape(DrawHistory.createPathItem(tmpPaint.getPaint(), tmpPaint.getPath()));
                }
                break;
            default:
                break;
        }
        drawStrokes();
    }

    private void drawStrokes(){
        for (int i = 0; i < strokesByPointer.size(); i++){
            Paint paint1 = strokesByPointer.valueAt(i).getPaint();
            canvas.drawPath(strokesByPointer.valueAt(i).getPath(), paint1);
        }
    }
}
