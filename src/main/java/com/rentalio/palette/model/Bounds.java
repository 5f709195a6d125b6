/*
 * Holds a rectangle plus an integer width and height, each read and written on its own; nothing
 * derives the size from the rectangle or keeps the two consistent.
 */
package com.rentalio.palette.model;

import android.graphics.RectF;

public class Bounds {
    /**
     * 区域
     */
    private RectF bounds;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;

    /**
     * 构造方法
     */
    public Bounds(){
        // Starts with an empty rectangle and zero size rather than nulls.
        this.bounds = new RectF();
        this.width = 0;
        this.height = 0;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
