/*
 * Keeps a text layer's editable field and its drawing paint in step: every setter writes the same
 * color, size or typeface to both, so typed text and painted text match. attach must run before
 * any setter, because every setter goes through the stored layer, and attach then applies the
 * defaults.
 */
package com.rentalio.palette.control;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

public class TextTool implements TextHandler {

    private com.rentalio.palette.view.tool.TextTool textLayer;

    public void attach(com.rentalio.palette.view.tool.TextTool textTool) {
        this.textLayer = textTool;
        // Defaults are applied again on every attach, so a new layer starts with black 22-pixel
        // text whatever was set on an earlier one.
        applyDefaults();
    }

    private void applyDefaults() {
        Paint textPaint = this.textLayer.getPaint();
        if (textPaint != null) {
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeCap(Paint.Cap.ROUND);
            setTextColor(Color.BLACK);
            setTextSize(22);
            setTypeface(FontFamily.宋体, FontStyle.NORMAL);
            setBackgroundStyle(BackgroundStyle.SOLID);

        }
    }

    public void setBackgroundStyle(BackgroundStyle style) {
        textLayer.editText.setBackground(style.getGradientDrawable());
    }

    public void setTypeface(FontFamily fontFamily, FontStyle fontStyle) {
        textLayer.editText.setTypeface(Typeface.create(fontFamily.getFont(), fontStyle.getValue()));
        textLayer.getPaint().setTypeface(Typeface.create(fontFamily.getFont(), fontStyle.getValue()));
    }

    public void setTextSize(float textSize) {
        // Pixel units make the same number mean the same size in the field and in the paint.
        textLayer.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textLayer.getPaint().setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        textLayer.editText.setTextColor(textColor);
        textLayer.getPaint().setColor(textColor);
    }
}
