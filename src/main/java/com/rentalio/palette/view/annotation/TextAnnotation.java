/*
 * Draws multi-line text anchored at its first baseline. Each draw sets the text size and places
 * the text at the constructor position plus the moved offset. It rotates the canvas about the
 * transform centre only while the rows are drawn. When measuring, it stores an unrotated box
 * around the rows, padded by 2.
 */
package com.rentalio.palette.view.annotation;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rentalio.palette.model.ViewTransform;
import com.rentalio.palette.util.DimenUtils;

public class TextAnnotation extends BaseAnnotation {
    private String text;
    private float textX, textY;
    private Paint textPaint = new Paint();

    /**
     * This is the anchor from the constructor. Moved positions are always this anchor plus the
     * transform offset, so textX and textY never accumulate across draws.
     */
    private float startX, startY;

    public TextAnnotation(Paint paint, String text, float x, float y) {
        this.textPaint = paint;
        this.text = text;
        this.textX = x;
        this.textY = y;

        startX = x;
        startY = y;
    }

    @Override
    protected boolean drawWithState(Canvas canvas, ViewTransform state
            , boolean forMeasure) {
        // Sets the size on the caller's paint on every draw, overriding whatever size it had.
        textPaint.setTextSize(DimenUtils.spToPx(
                Resources.getSystem(), 16));
        // Rows are a font line apart, as measureTextBounds counts them.
        float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        if (state.isMoved()) {
            textX = startX + state.getX();
            textY = startY + state.getY();
        }
        if (state.isRotated()) {
            canvas.rotate(state.getRotate(), state
                    .getCenterX(), state.getCenterY());
        }
        String[] rows = text.split("\n");
        for (int i = 0; i < rows.length; i++) {
            canvas.drawText(rows[i], textX, textY + i * textHeight
                    , textPaint);
        }
        // Turning the canvas back leaves later drawing on the same canvas unrotated.
        if (state.isRotated()) {
            canvas.rotate(-state.getRotate(), state
                    .getCenterX(), state.getCenterY());
        }

        if (forMeasure) {
            bounds = measureTextBounds(textX, textY, text);
            expandRect(bounds , 2);
        }
        return forMeasure;
    }

    /**
     * The box spans the widest row, truncated to a whole number. With line height 20, descent 5, y
     * 100 and two rows, top is 85 and bottom is 125. split drops trailing empty rows, so a final
     * newline adds no height.
     */
    private RectF measureTextBounds(float x, float y, String text) {
        String[] rows = text.split("\n");
        int textWidth = 0;
        for (String row : rows) {
            float width = textPaint.measureText(row);
            if (width > textWidth) {
                textWidth = (int) width;
            }
        }
        float textHeight = textPaint.getFontMetrics().bottom - textPaint
                .getFontMetrics().top;
        float top = y - (textHeight - textPaint.getFontMetrics().descent);
        float left = x;
        float right = x + textWidth;
        float bottom = y + (textHeight * rows.length) - (textHeight -
                textPaint.getFontMetrics().descent);
        return new RectF(left, top, right, bottom);
    }
}
