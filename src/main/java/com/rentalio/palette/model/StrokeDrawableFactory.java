/*
 * Configures a single GradientDrawable as a 1-pixel black border with radius-2 corners for style
 * codes 1 to 3 and returns it.
 */
package com.rentalio.palette.model;

import android.graphics.drawable.GradientDrawable;

/**
 * 笔触工厂
 */
public class StrokeDrawableFactory {
    /*
     * 笔触Drawable
    * */
    private GradientDrawable drawable = new GradientDrawable();

    /**
     * Every call returns the same drawable, so earlier callers see later changes, and an unknown
     * code returns it as it was last configured.
     */
    public GradientDrawable applyStyle(int style) {
        switch (style) {
            case 1:
                drawable.setCornerRadius(2);
                drawable.setStroke(1, 0xff000000);
                break;
            case 2:
                drawable.setCornerRadius(2);
                drawable.setStroke(1, 0xff000000, 3, 2);// 第三四个参数分别是虚线的宽度和间隔大小
                break;
            case 3:
                drawable.setCornerRadius(2);
                drawable.setStroke(1, 0xff000000, 1, 1);// 第三四个参数分别是虚线的宽度和间隔大小
                break;
            default:
                break;
        }
        return drawable;
    }
}
