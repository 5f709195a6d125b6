/*
 * Compound view with eight round color swatches and a discrete seek bar for the paint size. The
 * order of the swatch list is the color index. A tap stores that index in the static colorKind,
 * saves it, redraws the swatch borders and tells the listener. Attaching to a window reloads the
 * saved color index and size, so a new instance shows the last choice. Size changes are reported
 * and saved only when the seek bar is released.
 */
package com.rentalio.drawing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalio.drawing.R;
import com.rentalio.palette.util.SettingsStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PaintChangeView extends LinearLayout implements View.OnClickListener {

    private final Context context;

    CircleImageView darkView;
    CircleImageView redView;
    CircleImageView orangeView;
    CircleImageView yellowView;
    CircleImageView greenView;
    CircleImageView youngView;
    CircleImageView blueView;
    CircleImageView purpleView;
    /**
     * Filled by findViews in a fixed order; the position in this list is the colorKind value, and
     * updateBorders relies on that.
     */
    List<CircleImageView> colorViews = new ArrayList<>();

    DiscreteSeekBar seekBar;

    /**
     * Static, so all instances share one current color index.
     */
    public static int colorKind = 0;

    public static void setColorKind(int colorKind) {
        PaintChangeView.colorKind = colorKind;
    }

    /**
     * Shared across instances like colorKind; loaded from the store on attach, default 5.
     */
    public static int paintSize = 5;

    private PaintSetListener paintSetListener;

    public PaintChangeView(Context context) {
        this(context, null);
    }

    public PaintChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintChangeView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before findViews, whose lookups search the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.paint_change_item, this);
        findViews();
        setListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A default of 0 selects the first swatch when nothing was saved.
        colorKind = SettingsStore.getInt(context, "color_kind", 0);
        updateBorders();
        paintSize = SettingsStore.getInt(context, "paint_size", 5);
        seekBar.setProgress(paintSize);
    }

    private void findViews() {
        seekBar = findViewById(R.id.discreteSeekBar);

        // Each lookup is followed by its add, keeping list index and swatch paired.
        darkView = findViewById(R.id.iv_dark);
        colorViews.add(darkView);
        redView = findViewById(R.id.iv_red);
        colorViews.add(redView);
        orangeView = findViewById(R.id.iv_orange);
        colorViews.add(orangeView);
        yellowView = findViewById(R.id.iv_yellow);
        colorViews.add(yellowView);
        greenView = findViewById(R.id.iv_green);
        colorViews.add(greenView);
        youngView = findViewById(R.id.iv_young);
        colorViews.add(youngView);
        blueView = findViewById(R.id.iv_blue);
        colorViews.add(blueView);
        purpleView = findViewById(R.id.iv_purple);
        colorViews.add(purpleView);
    }

    private void setListeners() {

        darkView.setOnClickListener(this);
        redView.setOnClickListener(this);
        orangeView.setOnClickListener(this);
        yellowView.setOnClickListener(this);
        greenView.setOnClickListener(this);
        youngView.setOnClickListener(this);
        blueView.setOnClickListener(this);
        purpleView.setOnClickListener(this);

        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Only the released value is reported and stored; steps while dragging are
                // ignored.
                int value = seekBar.getProgress();
                if(paintSetListener != null) {
                    paintSetListener.onPaintSizeChanged(value);
                }
                SettingsStore.putInt(context, "paint_size", value);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Maps the tapped swatch to its list index, e.g. iv_green gives 4, the fifth entry added
        // in findViews. An unknown id keeps the previous index, which is still saved and reported
        // below.
        switch (v.getId()) {
            case R.id.iv_dark:
                setColorKind(0);
                break;
            case R.id.iv_red:
                setColorKind(1);
                break;
            case R.id.iv_orange:
                setColorKind(2);
                break;
            case R.id.iv_yellow:
                setColorKind(3);
                break;
            case R.id.iv_green:
                setColorKind(4);
                break;
            case R.id.iv_young:
                setColorKind(5);
                break;
            case R.id.iv_blue:
                setColorKind(6);
                break;
            case R.id.iv_purple:
                setColorKind(7);
                break;
            default:break;
        }

        // Saved before redrawing so the next attach restores this choice.
        SettingsStore.putInt(context, "color_kind", colorKind);

        updateBorders();

        if (paintSetListener !=null){
            paintSetListener.onColorChanged(colorKind);
        }
    }

    public void updateBorders() {
        for (int i=0; i < colorViews.size(); i++) {
            // With colorKind 2 the orange swatch gets border width 4 and the other seven get 0; an
            // index outside 0 to 7 leaves every border at 0.
            if (i == colorKind) {
                colorViews.get(i).setBorderWidth(4);
            }else {
                colorViews.get(i).setBorderWidth(0);
            }

        }
    }

    public void setPaintSetListener(PaintSetListener paintSetListener){
        this.paintSetListener = paintSetListener;
    }

    public interface PaintSetListener {
        void onPaintSizeChanged(int value);
        void onColorChanged(int colorKind);
    }
}
