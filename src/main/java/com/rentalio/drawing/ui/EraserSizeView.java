/*
 * Compound view holding a discrete seek bar for the eraser size. It restores the saved size from
 * SettingsStore when attached. When the user releases the bar, it reports the new size to its
 * listener and saves it under the same key.
 */
package com.rentalio.drawing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalio.drawing.R;
import com.rentalio.palette.util.SettingsStore;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EraserSizeView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by all instances; starts at 5 and is replaced by the stored value on each attach.
     */
    public static int eraserSize = 5;

    private final Context context;

    private DiscreteSeekBar seekBar;

    private EraserSizeChangeListener sizeChangeListener;

    public EraserSizeView(Context context) {
        this(context, null);
    }

    public EraserSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EraserSizeView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the layout into this view, so it must come before initViews, which finds the
        // seek bar among the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.eraser_size_item, this);
        initViews();
        setSeekBarListener();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Falls back to 5 when nothing has been stored yet under this key.
        eraserSize = SettingsStore.getInt(context, "eraser_size", 5);
        seekBar.setProgress(eraserSize);
    }

    private void initViews() {
        seekBar = findViewById(R.id.ib_eraser_SeekBar);
    }

    private void setSeekBarListener() {
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Runs only on release, not on each step while dragging, so a drag from 5 to 12
                // reports and stores just 12; the listener is called before the value is saved.
                int value = seekBar.getProgress();
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChanged(value);
                }
                SettingsStore.putInt(context, "eraser_size", value);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void setEraserSizeChangeListener(EraserSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface EraserSizeChangeListener {
        void onSizeChanged(int value);

    }
}
