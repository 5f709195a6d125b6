/*
 * Builds the paint, shape and eraser option panels on demand, appends each one to a single
 * LinearLayout, and forwards each panel's callbacks to a listener held here. A setter stores the
 * outer listener, and the matching add method wires a new panel to it.
 */
package com.rentalio.drawing.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.rentalio.drawing.listener.OpacityListener;
import com.rentalio.drawing.listener.ShapeSelectListener;
import com.rentalio.drawing.listener.StrokeColorListener;

public class PanelManager {

    Context context;
    LinearLayout container;
    StrokeColorListener paintListener;
    ShapeSelectListener shapeListener;
    OpacityListener eraserListener;

    public PanelManager(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void setPaintListener(StrokeColorListener paintListener) {
        this.paintListener = paintListener;
    }

    /**
     * Each call creates and appends a new panel, so calling it twice stacks two paint panels in
     * the container.
     */
    public void addPaintView() {
        PaintChangeView paintView = new PaintChangeView(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left 30, top 30, right 10, bottom 30; these are raw pixels, not dp, so their visual size
        // varies with screen density.
        viewParams.setMargins(30, 30, 10, 30);

        container.addView(paintView, viewParams);

        paintView.setPaintSetListener(new PaintChangeView.PaintSetListener() {
            @Override
            public void onPaintSizeChanged(int value) {
                // paintListener is read when the callback fires, not when the panel is added, so
                // setPaintListener must have been called by then or this throws a
                // NullPointerException.
                paintListener.onSizeChanged(value);
            }

            @Override
            public void onColorChanged(int colorKind) {
                paintListener.onColorChanged(colorKind);
            }
        });
    }

    public void setShapeListener(ShapeSelectListener shapeListener) {
        this.shapeListener = shapeListener;
    }

    public void addShapeView() {
        ShapeSelectView shapeView = new ShapeSelectView(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.setMargins(30, 30, 10, 30);
        container.addView(shapeView, viewParams);
        shapeView.setOnShapeKindListener(new ShapeSelectView.OnShapeKindListener() {
            @Override
            public void onKindChanged(int kind) {
                // Forwards the shape code chosen in ShapeSelectView, as set by its onClick switch.
                shapeListener.onShapeSelected(kind);
            }
        });
    }

    public void setEraserListener(OpacityListener eraserListener) {
        this.eraserListener = eraserListener;
    }

    public void addEraserView() {
        EraserSizeView eraserView = new EraserSizeView(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.setMargins(30, 30, 10, 30);
        container.addView(eraserView, viewParams);
        eraserView.setEraserSizeChangeListener(new EraserSizeView.EraserSizeChangeListener() {
            @Override
            public void onSizeChanged(int value) {
                // Same rule as the paint panel: eraserListener must be set before the first
                // seek-bar release.
                eraserListener.onEraserSizeChanged(value);
            }
        });
    }
}
