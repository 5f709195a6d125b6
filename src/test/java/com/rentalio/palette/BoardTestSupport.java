/*
 * Does for a BoardView under Robolectric what the platform would normally do: it fires the
 * surfaceChanged callback and dispatches touch events built from coordinates. drag and fingers
 * build gestures out of such events. isInk decides whether a pixel counts as drawn, and history
 * reads the board's private history field by reflection so tests can inspect stored items.
 */
package com.rentalio.palette;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.view.BoardView;

import java.lang.reflect.Field;

/**
 * What the system does for a board under Robolectric: its surface, and the touches of a finger.
 */
public class BoardTestSupport {

    /**
     * Reports the board's surface with its laid-out size, as the system does once it exists.
     */
    public static void createSurface(BoardView board) {
        board.surfaceChanged(board.getHolder(), 0, board.getWidth(), board.getHeight());
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, and the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One finger: down on the first point, moves through the others, up on the last.
     */
    public static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // xy must hold x, y pairs. For (20, 20, 50, 50, 80, 80) this sends DOWN at (20, 20), MOVE
        // at (50, 50) and at (80, 80), then UP at (80, 80).
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * An event with the given fingers, each an id, then its x and y.
     */
    public static void fingers(View view, int action, float... idXY) {
        // Each finger takes three values, so 0, 20, 50, 1, 20, 150 gives two pointers, id 0 at
        // (20, 50) and id 1 at (20, 150).
        int count = idXY.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) idXY[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[3 * i + 1];
            coords[i].y = idXY[3 * i + 2];
        }
        // Precision is 1 on both axes and the device, edge flags, source and flags are 0. For
        // POINTER_DOWN or POINTER_UP, the caller must already have put the pointer index into the
        // action.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static boolean isInk(int pixel) {
        // An opaque pixel with red and green both below 128 counts as ink, which takes in black or
        // blue strokes but not red, white or transparent ones.
        return Color.alpha(pixel) == 255 && Color.red(pixel) < 128 && Color.green(pixel) < 128;
    }

    public static DrawHistory history(BoardView board) throws ReflectiveOperationException {
        // Tied to the private field name "history"; renaming that field in BoardView breaks every
        // test that uses this helper.
        Field field = BoardView.class.getDeclaredField("history");
        field.setAccessible(true);
        return (DrawHistory) field.get(board);
    }
}
