/*
 * Coordinates drawing tools on a BoardView. It owns the stroke paint that it shares with the
 * board, builds the tool layer for each mode, and forwards undo, redo, size and bitmap queries to
 * the board. setMode first removes whatever the board's current mode installed and then builds the
 * layer for the new mode, so the board holds the layer for one mode at a time. Text mode needs
 * getTextHandler to have been called first, because the text layer is built only when a text
 * handler exists.
 */
package com.rentalio.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.rentalio.palette.view.BoardView;
import com.rentalio.palette.view.shape.BrushSettings;
import com.rentalio.palette.view.shape.DelegateShape;
import com.rentalio.palette.view.tool.DashLineTool;
import com.rentalio.palette.view.tool.DrawTool;
import com.rentalio.palette.view.tool.PenTool;
import com.rentalio.palette.view.tool.SelectTool;

public class ToolManager implements ToolSet {

    /**
     * The same paint object is handed to the board and to the pen and shape tools, so color or
     * width changes made here reach them, and eraser mode changes its transfer mode in place.
     */
    public Paint paint;
    private TextTool textTool;
    /**
     * One instance is passed to every DashLineTool, so setShape also reaches a shape tool that
     * already exists.
     */
    private DelegateShape shape = new DelegateShape();
    private boolean enabled = true;
    private Context context;
    private BoardView boardView;

    public ToolManager(Context context, BoardView boardView) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
        this.boardView = boardView;
        this.boardView.setPaint(paint);
        this.boardView.setBackgroundColor(Color.WHITE);
    }

    public void setBoardView(BoardView boardView) {
        this.boardView = boardView;
    }

    /**
     * 设置图形所用的画笔设置
     */
    public void setShape(BrushSettings shapeSettings) {
        shape.setDelegate(shapeSettings);
    }

    public TextHandler getTextHandler() {
        // Created on first request and kept until text mode is left or its layer recycles; both of
        // those set it back to null.
        if (textTool == null) {
            textTool = new TextTool();
        }
        return textTool;
    }

    /**
     * 撤销某一断笔迹
     */
    public void undo() {
        // The guard skips the history undo when there is nothing to undo.
        if (canUndo())
            boardView.undo();
    }

    /**
     * 是否可撤销某一断笔迹
     */
    public boolean canUndo() {
        return boardView.canUndo();
    }

    /**
     * 恢复上一笔迹
     */
    public void redo() {
        if (canRedo())
            boardView.redo();
    }

    /**
     * 是否可恢复上一笔迹
     */
    public boolean canRedo() {
        return boardView.canRedo();
    }

    /**
     * 获取宽度
     */
    public int getWidth() {
        return boardView.getWidth();
    }

    /**
     * 获取高度
     */
    public int getHeight() {
        return boardView.getHeight();
    }

    /**
     * 获取位图
     */
    public Bitmap getBitmap() {
        return boardView.getBitmapCopy();
    }

    /**
     * 设置当前操作模式
     */
    public void setMode(ToolMode mode) {
        // Choosing the current mode again only repeats the assignment at the end, so an existing
        // layer is not rebuilt.
        if (boardView.mode != mode) {
            switch (boardView.mode) {
                case DRAW:
                    boardView.setCacheLayer(null);
                    break;
                case ERASER:
                    // Removing the CLEAR transfer mode restores normal drawing with the shared
                    // paint.
                    boardView.getPaint().setXfermode(null);
                    break;
                case SHAPE:
                    boardView.setCacheLayer(null);
                    break;
                case TEXT:
                    // Because the handler is dropped here, a later return to text mode needs
                    // getTextHandler to be called again.
                    textTool = null;
                    boardView.setCacheLayer(null);
                    break;
                case EXPLODE:
                    boardView.setCacheLayer(null);
                    boardView.invalidate();
                    break;
                case BITMAP:
                    boardView.setCacheLayer(null);
                    break;
                case DISABLE:
                    break;
            }

            DrawTool tool;
            switch (mode) {
                case DRAW:
                    tool = new PenTool(boardView.getFormat(), this.getWidth(), this.getHeight(),
                            paint);
                    boardView.setCacheLayer(tool);
                    break;
                case ERASER:
                    // No layer is installed for the eraser; BoardView handles eraser touches
                    // itself and draws with this paint, and CLEAR makes those strokes erase
                    // pixels.
                    boardView.getPaint().setXfermode(
                            new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    break;
                case SHAPE:

                    tool = new DashLineTool(boardView.getFormat(), this.getWidth(), this.getHeight(),
                            paint, shape);
                    boardView.setCacheLayer(tool);
                    break;
                case TEXT:
                    // If getTextHandler was not called, nothing is installed and the board has no
                    // layer to take text-mode touches.
                    if (textTool != null) {
                        final com.rentalio.palette.view.tool.TextTool layer = new com.rentalio.palette.view.tool.TextTool(
                                boardView, boardView.getFormat(), this.getWidth(), this.getHeight());
                        textTool.attach(layer);
                        // When the layer recycles itself the handler is dropped, so the next text
                        // session starts with a new one.
                        layer.setRecycleListener(new DrawTool.RecycleListener() {
                            @Override
                            public void onRecycle() {
                                textTool = null;
                            }
                        });
                        boardView.setCacheLayer(layer);
                    }
                    break;
                case EXPLODE:
                    tool = new SelectTool(boardView.getFormat(), this.getWidth(), this.getHeight());
                    boardView.setCacheLayer(tool);
                    // This runs after setCacheLayer because the board loads history only into a
                    // layer that is already its current SelectTool.
                    boardView.loadHistoryIntoSelectTool();
                    break;
                // BITMAP and DISABLE install no layer.
                default:
                    break;
            }

        }
        boardView.mode = mode;
    }

}
