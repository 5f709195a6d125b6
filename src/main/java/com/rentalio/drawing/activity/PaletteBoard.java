/*
 * Hosts the drawing board: onCreate builds a ToolManager around the BoardView, seeds its pen from
 * SettingsStore, and wires the PanelManager panels and the ToolSelector so that every choice lands
 * in toolManager. Picking a tool clears panelContainer, switches the ToolManager mode and adds
 * only that tool's panel; touching the board empties the container again. shapeOf turns the kinds
 * from the shape panel into BrushSettings. Up and back both open one save dialog, and its buttons
 * call onClick, which saves or not and then finishes with RESULT_OK.
 */
package com.rentalio.drawing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.analytics.agent.PageStatistics;
import com.rentalio.drawing.R;
import com.rentalio.drawing.listener.OpacityListener;
import com.rentalio.drawing.listener.ShapeSelectListener;
import com.rentalio.drawing.listener.StrokeColorListener;
import com.rentalio.drawing.ui.FontStyleSetView;
import com.rentalio.drawing.ui.PanelManager;
import com.rentalio.drawing.ui.ShapeSelectView;
import com.rentalio.drawing.ui.ToolSelector;
import com.rentalio.drawing.util.Constants;
import com.rentalio.drawing.util.FileUtils;
import com.rentalio.palette.control.FontFamily;
import com.rentalio.palette.control.FontStyle;
import com.rentalio.palette.control.TextHandler;
import com.rentalio.palette.control.ToolManager;
import com.rentalio.palette.control.ToolSet.ToolMode;
import com.rentalio.palette.util.SettingsStore;
import com.rentalio.palette.view.BoardView;
import com.rentalio.palette.view.shape.ArcShape;
import com.rentalio.palette.view.shape.BrushSettings;
import com.rentalio.palette.view.shape.DiamondShape;
import com.rentalio.palette.view.shape.DividerShape;
import com.rentalio.palette.view.shape.LeafShape;
import com.rentalio.palette.view.shape.LineArrow;
import com.rentalio.palette.view.shape.OvalShape;
import com.rentalio.palette.view.shape.QuadLineShape;
import com.rentalio.palette.view.shape.RoundRectShape;
import com.rentalio.palette.view.shape.WedgeShape;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing screen: the board with its five tools (paint 1, change 2, text 3, shape 4, eraser 5),
 * each showing its panel. Leaving asks whether to save the board into Constants.paletteDir.
 */
public class PaletteBoard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate and shared by every listener; it holds the pen paint, the current mode,
     * undo and redo, and the bitmap that gets saved.
     */
    private ToolManager toolManager;
    private PanelManager panelManager;
    /**
     * The single container every panel is added to; clearing it is how a panel closes.
     */
    private LinearLayout panelContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette_board);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BoardView board = findViewById(R.id.board);
        // A SurfaceView skips onDraw unless told otherwise, and the board draws only there.
        board.setWillNotDraw(false);
        // ToolManager needs the board before anything touches toolManager.paint, so this line
        // stays ahead of the two pen lines below.
        toolManager = new ToolManager(this, board);
        // The pen starts from the colour and size that the paint panel shows.
        setPaintColor(SettingsStore.getInt(this, "color_kind", 0));
        // The stored width is applied as is, so when nothing has been stored yet the default gives
        // a 5 px stroke.
        toolManager.paint.setStrokeWidth(SettingsStore.getInt(this, "paint_size", 5));

        panelContainer = findViewById(R.id.ll_panel);
        panelManager = new PanelManager(this, panelContainer);
        panelManager.setPaintListener(new StrokeColorListener() {
            @Override
            public void onSizeChanged(int value) {
                toolManager.paint.setStrokeWidth(value);
            }

            @Override
            public void onColorChanged(int colorKind) {
                setPaintColor(colorKind);
            }
        });
        panelManager.setShapeListener(new ShapeSelectListener() {
            @Override
            public void onShapeSelected(int kind) {
                selectShape(kind);
            }
        });
        panelManager.setEraserListener(new OpacityListener() {
            @Override
            public void onEraserSizeChanged(int value) {
                // The board reads the stored "eraser_size" at each eraser stroke.
            }
        });
        // Touching the board closes the open panel.
        board.setHideListOnTouchListener(new BoardView.HideListListener() {
            @Override
            public void onHide() {
                panelContainer.removeAllViews();
            }
        });

        // selectTool reacts to the tool number alone, so tapping the active tool again clears and
        // rebuilds its panel.
        ToolSelector toolSelector = new ToolSelector(this, findViewById(android.R.id.content));
        toolSelector.setOnToolClickListener(new ToolSelector.OnToolClickListener() {
            @Override
            public void onToolClick(boolean toggled, int tool) {
                selectTool(tool);
            }
        });
    }

    /**
     * Turns a swatch index into a colour through Constants.paletteColors and ContextCompat. The
     * stored default 0 gives the first swatch, and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setPaintColor(int colorKind) {
        toolManager.paint.setColor(ContextCompat.getColor(this, Constants.paletteColors[colorKind]));
    }

    /**
     * Every branch starts from an empty panelContainer, so at most one panel shows. Tool 2 leaves
     * the container empty, and a number outside 1 to 5 only closes the open panel.
     */
    private void selectTool(int tool) {
        panelContainer.removeAllViews();
        switch (tool) {
            case 1:
                toolManager.setMode(ToolMode.DRAW);
                panelManager.addPaintView();
                break;
            case 2:
                toolManager.setMode(ToolMode.EXPLODE);
                break;
            case 3:
                // The handler is taken before TEXT mode, which attaches it to the new text layer.
                TextHandler textHandler = toolManager.getTextHandler();
                toolManager.setMode(ToolMode.TEXT);
                // Size and colour fall back to 14 and the drawing_blank colour when the font panel
                // has never stored them; a stored style of 2 picks index 1, BOLD.
                textHandler.setTextSize(SettingsStore.getInt(this, "font_size", 14));
                textHandler.setTextColor(SettingsStore.getInt(this, "font_color",
                        ContextCompat.getColor(this, R.color.drawing_blank)));
                // The font panel stores 1 normal, 2 bold, 3 italic.
                textHandler.setTypeface(FontFamily.宋体,
                        FontStyle.values()[SettingsStore.getInt(this, "font_style", 1) - 1]);
                panelContainer.addView(new FontStyleSetView(this));
                break;
            case 4:
                // Reapplies the kind last chosen in the shape panel, so reopening the shape tool
                // draws the same shape, or uses the pen for kind 1.
                selectShape(ShapeSelectView.getKind());
                panelManager.addShapeView();
                break;
            case 5:
                toolManager.setMode(ToolMode.ERASER);
                panelManager.addEraserView();
                break;
            default:
                break;
        }
    }

    /**
     * Kind 1 is the ink pen; every other kind of ShapeSelectView draws its shape.
     */
    private void selectShape(int kind) {
        if (kind == 1) {
            toolManager.setMode(ToolMode.DRAW);
        } else {
            // The shape is set before SHAPE mode is entered, and a fresh BrushSettings is built on
            // every selection.
            toolManager.setShape(shapeOf(kind));
            toolManager.setMode(ToolMode.SHAPE);
        }
    }

    /**
     * Checks run in order, so the single kinds 2, 3, 4, 25 and 26 win over the ranges after them.
     * Kinds 5 to 10 and 25 give ArcShape(kind), but 2 gives ArcShape(24). Then 11 to 16 give
     * WedgeShape, 17 to 20 DividerShape, 21 to 23 QuadLineShape, and 24, 27 and 28 LeafShape. Kind
     * 29 gives DiamondShape, and 30 or more a LineArrow. For example, 26 stops at the
     * RoundRectShape test before the LeafShape range, and 19 falls through to DividerShape(19).
     */
    private BrushSettings shapeOf(int kind) {
        if (kind == 2) {
            return new ArcShape(24);
        } else if (kind == 3) {
            return new OvalShape(false);
        } else if (kind == 4 || kind == 26) {
            return new RoundRectShape(kind);
        } else if (kind == 25 || kind <= 10) {
            return new ArcShape(kind);
        } else if (kind <= 16) {
            return new WedgeShape(kind);
        } else if (kind <= 20) {
            return new DividerShape(kind);
        } else if (kind <= 23) {
            return new QuadLineShape(kind);
        } else if (kind <= 28) {
            return new LeafShape(kind);
        } else if (kind == 29) {
            return new DiamondShape();
        }
        return new LineArrow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_palette, menu);
        return true;
    }

    /**
     * Undo and redo go to ToolManager; up is caught so that leaving by the toolbar asks about
     * saving, just as back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showSaveDialog();
                return true;
            case R.id.action_undo:
                toolManager.undo();
                return true;
            case R.id.action_redo:
                toolManager.redo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the dialog's onClick does.
        showSaveDialog();
    }

    private void showSaveDialog() {
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        View save = dialogContentView.findViewById(R.id.save);
        View noSave = dialogContentView.findViewById(R.id.no_save);
        save.setOnClickListener(this);
        noSave.setOnClickListener(this);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogContentView).show();
        // The tag can be set only after show returns the dialog; onClick reads it back to dismiss
        // the dialog that holds the pressed button.
        save.setTag(alertDialog);
        noSave.setTag(alertDialog);
    }

    /**
     * Handles both dialog buttons: it dismisses the dialog taken from the tag, saves only for the
     * save button, and in either case sets RESULT_OK and finishes.
     */
    @Override
    public void onClick(View view) {
        ((AlertDialog) view.getTag()).dismiss();
        if (view.getId() == R.id.save) {
            saveDrawing();
        }
        // Entrance reloads its grid on any return with request code 101.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Writes the board as a PNG named after the current time in milliseconds, so each save makes a
     * new file. The directory is created first so that the stream can open. PNG ignores the
     * quality of 100. A failed write is only printed, and onClick still finishes with RESULT_OK.
     */
    private void saveDrawing() {
        FileUtils.createDirectory(Constants.paletteDir);
        File file = new File(Constants.paletteDir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            toolManager.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPagePause(this);
    }
}
