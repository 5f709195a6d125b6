/*
 * Drives ToolManager directly on a BoardView placed in a bare activity at 200 by 200 pixels.
 * Touches go to the board, and the manager's paint, mode and shape settings decide what the next
 * gesture does. Results are read from the manager's bitmap, or through reflection from the top of
 * the board's undo stack. Tests cover pen and multi-finger strokes, stacking order across redraws,
 * undo and redo of moves, shape paths and dashes, eraser size, text entry and line spacing, and
 * the select tool's move, turn and scale gestures.
 */
package com.rentalio.palette.control;

import static com.rentalio.palette.BoardTestSupport.createSurface;
import static com.rentalio.palette.BoardTestSupport.drag;
import static com.rentalio.palette.BoardTestSupport.history;
import static com.rentalio.palette.BoardTestSupport.isInk;
import static com.rentalio.palette.BoardTestSupport.touch;
import static com.rentalio.palette.BoardTestSupport.fingers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentalio.palette.control.ToolSet.ToolMode;
import com.rentalio.palette.util.SettingsStore;
import com.rentalio.palette.view.BoardView;
import com.rentalio.palette.view.shape.ArcShape;
import com.rentalio.palette.view.shape.BrushSettings;
import com.rentalio.palette.view.shape.QuadLineShape;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawing library through ToolManager on a 200 x 200 board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolManagerTest {
    private Activity activity;
    private BoardView board;
    private ToolManager tools;

    @Before
    public void setUpBoard() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        board = new BoardView(activity);
        activity.setContentView(board, new ViewGroup.LayoutParams(200, 200));
        // Layout has to run before createSurface, which reports the board's current width and
        // height; before it they would still be zero.
        shadowOf(Looper.getMainLooper()).idle();
        tools = new ToolManager(activity, board);
        createSurface(board);
    }

    private boolean ink(int x, int y) {
        return isInk(tools.getBitmap().getPixel(x, y));
    }

    @Test
    public void aPenStrokeLandsInTheHistoryAndThePixels() {
        assertFalse(ink(50, 50));
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        assertTrue(tools.canUndo());
        assertTrue(ink(50, 50));
    }

    /**
     * One finger draws while another goes down, then the first lifts before the second.
     */
    @Test
    public void twoFingersDrawTwoStrokesThatBothReachTheHistory() {
        touch(board, MotionEvent.ACTION_DOWN, 20, 50);
        // The second finger goes down with pointer index 1 encoded in the action, while the first,
        // id 0, stays at (20, 50).
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 20, 50, 1, 20, 150);
        // Both fingers move together to x = 60, 100 and 140, each drawing its own horizontal line,
        // at y = 50 and y = 150.
        for (int x = 60; x <= 140; x += 40) {
            fingers(board, MotionEvent.ACTION_MOVE, 0, x, 50, 1, x, 150);
        }
        // The first finger lifts while both are still in the event, then the second ends the
        // gesture alone; both strokes must still be committed.
        fingers(board, MotionEvent.ACTION_POINTER_UP, 0, 140, 50, 1, 140, 150);
        fingers(board, MotionEvent.ACTION_UP, 1, 140, 150);
        assertTrue(ink(80, 50));
        assertTrue(ink(80, 150));
    }

    /**
     * A blue stroke drawn across a red one stays on top through every rebuild of the picture.
     */
    @Test
    public void newerItemsStayOverOlderOnesWhenThePictureIsRebuilt() {
        // A width of 10 keeps the crossing at (100, 100) fully covered by whichever stroke is on
        // top.
        tools.paint.setStrokeWidth(10);
        tools.paint.setColor(Color.RED);
        drag(board, 20, 100, 60, 100, 100, 100, 140, 100, 180, 100);
        tools.paint.setColor(Color.BLUE);
        drag(board, 100, 20, 100, 60, 100, 100, 100, 140, 100, 180);
        // Each later step redraws the picture from stored items: undoing a third stroke, entering
        // select mode, moving the blue stroke 20 down, then undoing and redoing that move. The
        // blue stroke must still cover the crossing after each.
        drag(board, 20, 20, 40, 20, 60, 20);
        tools.undo();
        assertEquals(Color.BLUE, tools.getBitmap().getPixel(100, 100));
        tools.setMode(ToolMode.EXPLODE);
        assertEquals(Color.BLUE, tools.getBitmap().getPixel(100, 100));
        drag(board, 100, 50, 100, 70);
        tools.undo();
        tools.redo();
        assertEquals(Color.BLUE, tools.getBitmap().getPixel(100, 100));
    }

    @Test
    public void undoTakesBackAnItemsOwnChangeFirstAndRedoReplaysInOrder() {
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        tools.setMode(ToolMode.EXPLODE);
        // In select mode, a drag from (50, 50) moves the stroke 40 to the right. The move is its
        // own history step, so the first undo brings the stroke back and the second removes it.
        drag(board, 50, 50, 90, 50);
        assertTrue(ink(90, 50));
        assertFalse(ink(50, 50));

        tools.undo();
        assertTrue(ink(50, 50));
        assertFalse(ink(90, 50));
        assertTrue(tools.canUndo());
        tools.undo();
        assertFalse(ink(50, 50));
        assertFalse(tools.canUndo());

        // Redo replays the stroke first and then the move, after which there is nothing left to
        // redo.
        tools.redo();
        assertTrue(ink(50, 50));
        tools.redo();
        assertTrue(ink(90, 50));
        assertFalse(tools.canRedo());
    }

    /**
     * Draws the shape from (40, 40) to (120, 90) and returns the path and paint that the stored
     * item draws with.
     */
    private Object[] drawShape(BrushSettings shape) throws Exception {
        // The shape is set before the mode, and the drag runs from (40, 40) through (80, 60) to
        // (120, 90).
        tools.setShape(shape);
        tools.setMode(ToolMode.SHAPE);
        drag(board, 40, 40, 80, 60, 120, 90);
        final Object[] drawn = new Object[2];
        // Draws the top undo item onto a canvas whose drawPath only records its arguments, so
        // nothing reaches a real bitmap. The path is copied so later changes to the item's own
        // path do not alter what was recorded.
        history(board).undoStack.peek().draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn[0] = new Path(path);
                drawn[1] = paint;
            }
        });
        return drawn;
    }

    private static RectF bounds(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void aShapeStrokeStoresTheShapesPathDashedOnlyForTheDashedTypes() throws Exception {
        // Type 21 is a plain line whose bounds span the drag's end points, and its paint has no
        // path effect.
        Object[] line = drawShape(new QuadLineShape(21));
        assertEquals(new RectF(40, 40, 120, 90), bounds((Path) line[0]));
        assertNull(((Paint) line[1]).getPathEffect());

        ArcShape dashedCircle = new ArcShape(25);
        Object[] circle = drawShape(dashedCircle);
        // The circle's stored path must have the same bounds as the path the shape builds for the
        // same corners. Types 25, 22 and 23 must all get a dash effect.
        assertEquals(bounds(dashedCircle.buildPath(40, 40, 120, 90)), bounds((Path) circle[0]));
        assertNotNull(((Paint) circle[1]).getPathEffect());
        assertNotNull(((Paint) drawShape(new QuadLineShape(22))[1]).getPathEffect());
        assertNotNull(((Paint) drawShape(new QuadLineShape(23))[1]).getPathEffect());
    }

    @Test
    public void theEraserClearsWithTheStoredEraserSize() {
        // The eraser size is stored before eraser mode is set. With a width of 30, a vertical wipe
        // at x = 100 clears to about x = 115, so (112, 50) is cleared while (140, 50) keeps its
        // ink.
        tools.paint.setStrokeWidth(20);
        drag(board, 20, 50, 60, 50, 100, 50, 140, 50, 180, 50);
        assertTrue(ink(112, 50));
        SettingsStore.putInt(activity, "eraser_size", 30);
        tools.setMode(ToolMode.ERASER);
        drag(board, 100, 10, 100, 50, 100, 90);
        assertFalse(ink(100, 50));
        assertFalse(ink(112, 50));
        assertTrue(ink(140, 50));
    }

    @Test
    public void aTextTapOpensThePopupAndTheNextTapCommitsTheText() {
        // The text handler is fetched before text mode is set. The first tap opens the popup but
        // adds nothing to history yet.
        tools.getTextHandler();
        tools.setMode(ToolMode.TEXT);
        touch(board, MotionEvent.ACTION_DOWN, 30, 40);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView()).setText("Hi");
        assertFalse(tools.canUndo());

        // A second tap away from the text closes the popup and commits the item, which becomes
        // undoable and inks pixels near the first tap.
        touch(board, MotionEvent.ACTION_DOWN, 150, 150);
        assertFalse(popup.isShowing());
        assertTrue(tools.canUndo());
        int inked = 0;
        for (int x = 30; x < 90; x++) {
            for (int y = 40; y < 120; y++) {
                inked += ink(x, y) ? 1 : 0;
            }
        }
        assertTrue(inked > 0);
    }

    private void commitText(String text) {
        tools.getTextHandler();
        tools.setMode(ToolMode.TEXT);
        touch(board, MotionEvent.ACTION_DOWN, 30, 40);
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).setText(text);
        touch(board, MotionEvent.ACTION_DOWN, 150, 150);
    }

    @Test
    public void textRowsStandAFontLineApart() {
        // The text has two lines of the same word. The scans find the first inked row, the end of
        // that run of ink, and the next inked row.
        commitText("ace\nace");
        int top = 0;
        while (inkBox(0, top, 200, top + 1).isEmpty()) {
            top++;
        }
        int end = top;
        while (!inkBox(0, end, 200, end + 1).isEmpty()) {
            end++;
        }
        int next = end;
        while (inkBox(0, next, 200, next + 1).isEmpty()) {
            next++;
        }
        // The gap between the two runs must be at least the height of the first run: ink from y =
        // 40 to 52 needs the next ink at y = 64 or later.
        assertTrue(next - end >= end - top);
    }

    /**
     * The smallest box that holds every inked pixel inside the given one.
     */
    private Rect inkBox(int left, int top, int right, int bottom) {
        // Unioning into an empty Rect yields the first pixel's box, so a region with no ink gives
        // an empty rect; the row scans above rely on that.
        Rect box = new Rect();
        Bitmap bitmap = tools.getBitmap();
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (isInk(bitmap.getPixel(x, y))) {
                    box.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return box;
    }

    @Test
    public void twoFingersTurnATextItemByTheirOwnAngle() {
        commitText("aceace");
        // The centre of the text is taken from its ink, so the fingers land on the text; they
        // start 15 pixels to its left and right, on a horizontal line.
        Rect box = inkBox(0, 0, 200, 200);
        int x = box.centerX();
        int y = box.centerY();
        tools.setMode(ToolMode.EXPLODE);
        touch(board, MotionEvent.ACTION_DOWN, x - 15, y);
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, x - 15, y, 1, x + 15, y);
        // The fingers end above and below the centre, a quarter turn, so the wide one-line text
        // must end up more than twice as tall as it is wide.
        fingers(board, MotionEvent.ACTION_MOVE, 0, x, y - 15, 1, x, y + 15);
        touch(board, MotionEvent.ACTION_UP, x, y - 15);
        Rect turned = inkBox(0, 0, 200, 200);
        assertTrue(turned.height() > 2 * turned.width());
    }

    /**
     * Two fingers on the line y = 140 go down at from0 and from1 and move to to0 and to1.
     */
    private void pinch(float from0, float from1, float to0, float to1) {
        touch(board, MotionEvent.ACTION_DOWN, from0, 140);
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                0, from0, 140, 1, from1, 140);
        fingers(board, MotionEvent.ACTION_MOVE, 0, to0, 140, 1, to1, 140);
        touch(board, MotionEvent.ACTION_UP, to0, 140);
    }

    @Test
    public void theSelectToolPicksTheTouchedItemMovesItAndScalesItWithinHalfToDouble() {
        tools.setShape(new QuadLineShape(21));
        tools.setMode(ToolMode.SHAPE);
        // Draws a nearly flat line from (80, 100) to (120, 101). The first drag, at (20, 20),
        // touches no item and must leave the line where it is.
        drag(board, 80, 100, 120, 101);
        tools.setMode(ToolMode.EXPLODE);

        drag(board, 20, 20, 60, 20);
        assertTrue(ink(100, 100));
        drag(board, 100, 100, 100, 140);
        assertTrue(ink(100, 140));
        assertFalse(ink(100, 100));

        // Fingers 20 apart spread to 200 apart, a tenfold stretch that is held at double. The
        // 40-pixel line centred on x = 100 at y = 141 grows to about x = 60 to 140, so 135 is
        // inked and 150 is not.
        pinch(90, 110, 0, 200);
        assertTrue(ink(135, 141));
        assertFalse(ink(150, 141));

        // A squeeze from 10 apart to 2 apart is held at the lower bound, so the line still reaches
        // x = 105 but not x = 125.
        pinch(95, 105, 99, 101);
        assertTrue(ink(105, 141));
        assertFalse(ink(125, 141));
    }

    @Test
    public void afterAPinchTheFingerLeftDownMovesTheItemOnFromWhereItIs() {
        tools.setShape(new QuadLineShape(21));
        tools.setMode(ToolMode.SHAPE);
        // A long line from (40, 100) to (160, 101), so both fingers, at x = 60 and x = 140, land
        // on it.
        drag(board, 40, 100, 160, 101);
        tools.setMode(ToolMode.EXPLODE);
        touch(board, MotionEvent.ACTION_DOWN, 60, 100);
        fingers(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 60, 100, 1, 140, 100);
        fingers(board, MotionEvent.ACTION_MOVE, 0, 60, 120, 1, 140, 120);
        fingers(board, MotionEvent.ACTION_POINTER_UP, 0, 60, 120, 1, 140, 120);
        // After the first finger lifts, the second moves from (140, 120) to (140, 140). The line
        // follows by those 20 pixels from where the pinch left it, ending on y = 140 instead of
        // jumping.
        fingers(board, MotionEvent.ACTION_MOVE, 1, 140, 140);
        fingers(board, MotionEvent.ACTION_UP, 1, 140, 140);
        assertTrue(ink(50, 140));
        assertFalse(ink(50, 100));
    }
}
