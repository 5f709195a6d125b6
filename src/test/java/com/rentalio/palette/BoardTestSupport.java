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
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One finger: down on the first point, moves through the others, up on the last.
     */
    public static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * An event with two fingers, pointer ids 0 and 1.
     */
    public static void twoFingers(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static boolean isInk(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) < 128 && Color.green(pixel) < 128;
    }

    public static DrawHistory history(BoardView board) throws ReflectiveOperationException {
        Field field = BoardView.class.getDeclaredField("history");
        field.setAccessible(true);
        return (DrawHistory) field.get(board);
    }
}
