/*
 * Exercises the drawing screen end to end, starting every test from an empty drawings folder. The
 * start screen is launched, new drawing is pressed, and the board screen is built from the intent
 * the start screen sent for a result. Robolectric never creates the board's surface, so it is
 * reported by hand and drags then reach the drawing code. Pixel checks read a copy of the board's
 * bitmap. The kept intent lets a test hand the result back to the start screen.
 */
package com.rentalio.drawing.activity;

import static com.rentalio.drawing.AppTestSupport.drawings;
import static com.rentalio.drawing.AppTestSupport.idle;
import static com.rentalio.drawing.AppTestSupport.launchEntrance;
import static com.rentalio.palette.BoardTestSupport.createSurface;
import static com.rentalio.palette.BoardTestSupport.drag;
import static com.rentalio.palette.BoardTestSupport.isInk;
import static com.rentalio.palette.BoardTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.drawing.R;
import com.rentalio.drawing.ui.FrameLayoutView;
import com.rentalio.drawing.util.Constants;
import com.rentalio.palette.util.SettingsStore;
import com.rentalio.palette.view.BoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing screen as the start screen opens it, its board's surface created as the system does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteBoardTest {
    private Entrance entrance;
    /**
     * Kept so a test can return a result to the start screen with the same intent that screen
     * sent.
     */
    private ShadowActivity.IntentForResult opened;
    private PaletteBoard screen;
    private BoardView board;

    @Before
    public void openTheBoardFromTheStartScreen() throws Exception {
        drawings(0);
        entrance = launchEntrance(true);
        entrance.findViewById(R.id.btn_new_drawing).performClick();
        // Takes the started-for-result record, so both its intent and its request code can be
        // checked.
        opened = shadowOf(entrance).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(PaletteBoard.class, opened.intent).setup().get();
        board = screen.findViewById(R.id.board);
        // Must come after setup(), because the surface is reported with the board's laid-out width
        // and height, which are zero before layout.
        createSurface(board);
    }

    private int pixel(int x, int y) {
        // Copies the bitmap on every read, so each check sees the board after the latest event.
        return board.getBitmapCopy().getPixel(x, y);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idles so that work posted by the click, such as opening a panel, is done before the next
        // touch.
        idle();
    }

    @Test
    public void aPenStrokeDraws() {
        // The start screen opens the board for a result with request code 101.
        assertEquals(101, opened.requestCode);
        click(R.id.ib_paint);
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        assertTrue(isInk(pixel(50, 50)));
    }

    @Test
    public void aColourAndASizeFromThePanelChangeTheNextStroke() {
        click(R.id.ib_paint);
        click(R.id.iv_red);
        SeekBar size = screen.findViewById(R.id.discreteSeekBar);
        // Down then up at 60 percent of the bar's width moves the discrete size bar, whose
        // progress must then be above 20.
        touch(size, MotionEvent.ACTION_DOWN, size.getWidth() * 0.6f, size.getHeight() / 2f);
        touch(size, MotionEvent.ACTION_UP, size.getWidth() * 0.6f, size.getHeight() / 2f);
        assertTrue(size.getProgress() > 20);

        drag(board, 20, 100, 60, 100, 100, 100, 140, 100);
        // The second palette entry is the red swatch picked above, resolved to a colour int so
        // pixels can be compared exactly.
        int red = ContextCompat.getColor(screen, Constants.paletteColors[1]);
        assertEquals(red, pixel(80, 100));
        // Counts red pixels in column x = 80 from y = 70 to 129, across the horizontal stroke at y
        // = 100. At least 18 shows that the larger size took effect.
        int thickness = 0;
        for (int y = 70; y < 130; y++) {
            thickness += pixel(80, y) == red ? 1 : 0;
        }
        assertTrue(thickness >= 18);
    }

    @Test
    public void twoShapeKindsDrawTheirShapes() {
        click(R.id.ib_shape);
        click(R.id.iv_rectangle);
        // The rectangle spans (20, 20) to (100, 100): (60, 20) lies on its top edge and (60, 60)
        // inside it, so only the outline is drawn.
        drag(board, 20, 20, 60, 60, 100, 100);
        assertTrue(isInk(pixel(60, 20)));
        assertFalse(isInk(pixel(60, 60)));

        click(R.id.ib_shape);
        click(R.id.iv_circle);
        // (160, 110) is expected on the circle's outline and (160, 150) inside it, so circles are
        // also drawn unfilled.
        drag(board, 120, 150, 160, 160, 200, 152);
        assertTrue(isInk(pixel(160, 110)));
        assertFalse(isInk(pixel(160, 150)));
    }

    @Test
    public void theTextToolUsesTheStoredFontAndTheNextTapCommits() {
        // Stored before the text tool opens, so the popup takes its colour and style from
        // settings; style 2 must give a bold typeface.
        SettingsStore.putInt(screen, "font_color", Color.BLUE);
        SettingsStore.putInt(screen, "font_style", 2);
        click(R.id.ib_text);
        touch(board, MotionEvent.ACTION_DOWN, 30, 40);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText editText = (EditText) popup.getContentView();
        assertEquals(Color.BLUE, editText.getCurrentTextColor());
        assertEquals(Typeface.BOLD, editText.getTypeface().getStyle());

        editText.setText("Hi");
        // A tap elsewhere closes the popup and commits "Hi". The text is then searched for as blue
        // pixels below and to the right of the first tap.
        touch(board, MotionEvent.ACTION_DOWN, 200, 200);
        assertFalse(popup.isShowing());
        boolean blue = false;
        for (int x = 30; x < 90; x++) {
            for (int y = 40; y < 120; y++) {
                blue |= pixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(blue);
    }

    @Test
    public void theFontPanelShowsTheDefaultColourWhenNoneIsStored() {
        click(R.id.ib_text);
        View swatch = screen.findViewById(R.id.iv_font_color_recent);
        // Draws the swatch into a bitmap of its own size and samples the centre, which must be the
        // drawing_blank colour when no font colour is stored.
        Bitmap shown = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(shown));
        assertEquals(ContextCompat.getColor(screen, R.color.drawing_blank), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void theEraserClears() {
        // With no tool picked, a drag on a fresh board draws with the pen.
        drag(board, 20, 50, 60, 50, 100, 50, 140, 50);
        assertTrue(isInk(pixel(80, 50)));
        click(R.id.ib_eraser);
        // A vertical eraser drag across the horizontal stroke clears the point where they cross,
        // (80, 50).
        drag(board, 80, 20, 80, 50, 80, 90);
        assertFalse(isInk(pixel(80, 50)));
    }

    @Test
    public void theChangeToolMovesAnItem() {
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        click(R.id.ib_change);
        // The change tool drags the item under (50, 50) forty pixels to the right, so ink is now
        // at (90, 50) and the old spot is clear.
        drag(board, 50, 50, 90, 50);
        assertTrue(isInk(pixel(90, 50)));
        assertFalse(isInk(pixel(50, 50)));
    }

    @Test
    public void undoThenRedo() {
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        shadowOf(screen).clickMenuItem(R.id.action_undo);
        assertFalse(isInk(pixel(50, 50)));
        shadowOf(screen).clickMenuItem(R.id.action_redo);
        assertTrue(isInk(pixel(50, 50)));
    }

    private void leave(int answer) {
        // Back asks whether to save; answer is the id of the dialog button to press, and either
        // answer finishes the screen.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWithSaveWritesTheDrawingAndTheStartScreenListsIt() {
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        leave(R.id.save);
        File[] saved = new File(Constants.paletteDir).listFiles();
        assertEquals(1, saved.length);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Hands the result back to the start screen with the intent it sent, after which its
        // gallery must list the one saved drawing.
        shadowOf(entrance).receiveResult(opened.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, ((RecyclerView) entrance.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void leavingWithoutSavingWritesNothing() {
        drag(board, 20, 20, 50, 50, 80, 80, 110, 110);
        leave(R.id.no_save);
        assertEquals(0, new File(Constants.paletteDir).listFiles().length);
    }

    @Test
    public void theBoardsContainerPansItsContentWhileDragIsOn() {
        FrameLayoutView container = screen.findViewById(R.id.fl_board);
        container.setDrag(true);
        // With drag on, a finger moving from (100, 100) to (70, 80) scrolls the content by the
        // reverse of its travel: 30 in x and 20 in y. Nothing is drawn, so the board has nothing
        // to undo.
        drag(container, 100, 100, 70, 80);
        assertEquals(30, container.getScrollX());
        assertEquals(20, container.getScrollY());
        assertFalse(board.canUndo());
    }
    @Test
    public void theShapePanelShowsEveryButtonAndItsWordWhole() {
        click(R.id.ib_shape);
        // The top of the tool bar, taken from the shape button on it; every panel control must end
        // above it.
        int toolBarTop = visible(screen.findViewById(R.id.ib_shape)).top;
        List<View> controls = new ArrayList<>();
        collect(screen.findViewById(R.id.ll_panel), controls);
        int buttons = 0;
        for (View control : controls) {
            Rect shown = visible(control);
            // A control clipped by its parent or by the screen edge has a visible rect smaller
            // than its own size.
            assertEquals(control.getWidth(), shown.width());
            assertEquals(control.getHeight(), shown.height());
            assertTrue(shown.bottom <= toolBarTop);
            if (control instanceof TextView) {
                // Labels must fit on one line; every other leaf counts as a button, and the shape
                // panel must have 29.
                assertEquals(1, ((TextView) control).getLineCount());
            } else {
                buttons++;
            }
        }
        assertEquals(29, buttons);
    }

    private static Rect visible(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /**
     * Walks the view tree depth first and keeps only the leaves, so the panel's nested rows become
     * one flat list.
     */
    private static void collect(View view, List<View> controls) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        } else {
            controls.add(view);
        }
    }
}
