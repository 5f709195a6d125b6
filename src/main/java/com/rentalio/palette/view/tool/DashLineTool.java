/*
 * A line-style shape tool with optional dashes: a press fixes the start point, each move redraws a
 * preview from that point to the finger on the tool's own canvas, and the release stores the
 * finished path in the shared history. The dash pattern, fill style and paint are set once on
 * ACTION_DOWN, and MOVE and UP reuse them, so a gesture must begin with a down event.
 */
package com.rentalio.palette.view.tool;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;

import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;
import com.rentalio.palette.view.shape.BrushSettings;

public class DashLineTool extends DrawTool {

    private BrushSettings settings;
    private Paint strokePaint;
    private float startX = 0;
    private float startY = 0;
    private PathEffect dashEffect;

    public DashLineTool(Bitmap.Config config, int width, int height, Paint paint, BrushSettings settings) {
        super(config, width, height, paint);
        this.settings = settings;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float cx = event.getX();
        float cy = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.drawing = true;
                // strokePaint is built per gesture from the shared paint and kept by the stored
                // shape, so setting fill and path effect here leaves the shared paint as it was.
                strokePaint = PaintUtils.copyPaint(paint);
                if (settings.filled){
                    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                if (settings.getKind() == 22 || settings.getKind() == 25) {
                    // DashPathEffect reads the array as on/off lengths: 2 drawn, 6 skipped,
                    // repeating, started 1 unit into the pattern.
                    dashEffect = new DashPathEffect(new float[]{2,6,2,6}, 1);
                } else if (settings.getKind() == 23) {
                    // Mixed pattern: a 2 dash, an 8 gap, a 20 dash and a 6 gap.
                    dashEffect = new DashPathEffect(new float[]{2,8,20,6}, 1);
                } else {
                    dashEffect = null;
                }
                strokePaint.setPathEffect(dashEffect);
                startX = cx;
                startY = cy;
                // A new stroke discards the redo entries before the shape is added.
                clearRedo();
                break;

            case MotionEvent.ACTION_UP:
                this.drawing = false;
                // A shape is stored unless the release point is the start point itself.
                if (startX != cx || startY != cy){
                    // The path built here is the one stored; the preview paths from ACTION_MOVE
                    // are never kept.
                    Path tmpPath = PaintUtils.copyPath(settings.createPath(startX, startY, cx, cy));
                    addShape(DrawHistory.createPathItem(strokePaint, tmpPath));
                }
                refreshCanvas();
                break;

            case MotionEvent.ACTION_MOVE:
                Path tmp = settings.createPath(startX, startY, cx, cy);
                // Clearing first leaves only the current preview on the canvas, so earlier
                // positions of the shape do not stay behind as the finger moves.
                refreshCanvas();
                canvas.drawPath(tmp, strokePaint);
                break;
            default:
                break;
        }
    }

}
