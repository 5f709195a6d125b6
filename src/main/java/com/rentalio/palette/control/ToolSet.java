/*
 * Lists the board's operating modes. ToolManager builds a tool layer for DRAW, SHAPE, TEXT and
 * EXPLODE, sets the paint up for ERASER, and prepares nothing for BITMAP or DISABLE.
 */
package com.rentalio.palette.control;

public interface ToolSet {
    public enum ToolMode {
        /**
         * 禁用
         */
        DISABLE,
        /**
         * 画笔
         */
        DRAW,
        /**
         * 图形
         */
        SHAPE,
        /**
         * 文本
         */
        TEXT,
        /**
         * 图片
         */
        BITMAP,
        /**
         * 橡皮擦
         */
        ERASER,
        /**
         * 框选
         */
        EXPLODE,
    }
}
