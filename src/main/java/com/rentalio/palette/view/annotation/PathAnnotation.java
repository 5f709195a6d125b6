/*
 * Draws a stored path under the base transform. Each draw rebuilds the shape from the untouched
 * original, offsets it by the moved x and y, and scales it about the transform's centre. When
 * measuring, it also stores the stroke-padded bounds.
 */
package com.rentalio.palette.view.annotation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.rentalio.palette.model.ViewTransform;

/**
 * 基于path路径的自定义形状注释
 */
public class PathAnnotation extends BaseAnnotation {
    private Path shapePath = new Path();
    /** 原始路径（经过平移、缩放等操作的path都基于原始的path（即originalPath）） */
    private Path originalPath = new Path();

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    /**
     * The incoming path's contours are added to both paths, while the paint is kept by reference,
     * so later changes to that paint show up when drawing.
     */
    public PathAnnotation(Path path, Paint paint) {
        shapePath.reset();
        shapePath.addPath(path);
        originalPath.addPath(path);
        this.paint = paint;
    }

    @Override
    protected boolean drawWithState(Canvas canvas, ViewTransform state, boolean forMeasure) {
        // Rebuilding from originalPath on every draw keeps offsets and scales from stacking across
        // frames.
        shapePath.reset();
        shapePath.addPath(originalPath);
        matrix.reset();

        if (state.isMoved()) {
            shapePath.offset(state.getX(), state.getY());
        }
        if (state.isScaled()) {
            matrix.setScale(state.getScale(), state.getScale()
                    , state.getCenterX(), state.getCenterY());
        }
        if (state.isRotated()) {
            // 暂不支持旋转
        }
        shapePath.transform(matrix);
        canvas.drawPath(shapePath, paint);

        if (forMeasure) {
            // Bounds come from the transformed path and are padded by the stroke width, so thick
            // strokes stay inside the border.
            shapePath.computeBounds(bounds, true);
            expandRect(bounds, paint.getStrokeWidth());
        }
        return forMeasure;
    }
}
