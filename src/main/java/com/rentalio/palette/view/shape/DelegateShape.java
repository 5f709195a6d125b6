package com.rentalio.palette.view.shape;

import android.graphics.Path;

/*
 * Forwards all calls to a shape that is set at runtime.
 */
public class DelegateShape extends BrushSettings {

    /**
     * Null until setDelegate is called. Calling buildPath or getKind before then throws
     * NullPointerException.
     */
    private BrushSettings delegate;

    @Override
    public Path buildPath(float startX, float startY, float endX, float endY) {
        return delegate.buildPath(startX, startY, endX, endY);
    }

    @Override
    public int getKind() {
        return delegate.getKind();
    }

    public void setDelegate(BrushSettings delegate) {
        this.delegate = delegate;
    }
}
