/*
 * Inflates font_style_adjust_item into this LinearLayout and lets the user pick the text size,
 * color and style. The constructor finds the child views, restores the saved color and style, and
 * then wires the listeners. The saved size is restored later, in onAttachedToWindow. Size is saved
 * only when the user releases the seek bar, style on every radio change, and color when the picker
 * with dialog id 1 returns a color. The picker is shown through the context's support fragment
 * manager, so the context must be an AppCompatActivity.
 */
package com.rentalio.drawing.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.rentalio.drawing.R;
import com.rentalio.palette.util.SettingsStore;

import de.hdodenhof.circleimageview.CircleImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Panel for the text font: size, color and style. Each change is written straight to SettingsStore,
 * under "font_size", "font_color" and "font_style".
 */
public class FontStyleSetView extends LinearLayout implements View.OnClickListener, ColorPickerDialogListener {

    DiscreteSeekBar fontSizeSeekBar;            //seekbar seek selected font size
    CircleImageView recentColorView;            //view show user latest selected font color
    CircleImageView moreColorView;              //view for more color selection
    RadioGroup fontStyleGroup;                  //radio group for font style selection
    /**
     * Used for every SettingsStore read and write, and cast to AppCompatActivity in onClick to
     * host the color dialog.
     */
    private final Context context;

    public FontStyleSetView(Context context) {
        this(context, null);
    }

    public FontStyleSetView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FontStyleSetView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        // Inflation must come before initViews, which looks up children of this layout by id.
        // initListeners in turn uses the fields that initViews sets.
        LayoutInflater.from(this.context).inflate(R.layout.font_style_adjust_item, this);
        initViews();
        initListeners();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The saved size is 14 when nothing has been stored. The progress listener saves only in
        // onStopTrackingTouch, so this restore writes nothing back.
        fontSizeSeekBar.setProgress(SettingsStore.getInt(context, "font_size", 14));
    }

    private void initViews() {
        fontSizeSeekBar = findViewById(R.id.discreteSeekBar);
        recentColorView = findViewById(R.id.iv_font_color_recent);
        moreColorView = findViewById(R.id.iv_font_color_more);
        // The swatch starts tinted with the saved color, falling back to the drawing_blank
        // resource color.
        recentColorView.setColorFilter(SettingsStore.getInt(context, "font_color", ContextCompat.getColor(context, R.color.drawing_blank)));
        fontStyleGroup = findViewById(R.id.rg_font_style);
        // This runs before the listener is attached, so restoring the saved style does not write
        // it back. If the stored value is outside 1 to 3, getCheckID gives -1, which leaves no
        // button checked.
        fontStyleGroup.check(getCheckID());
        fontStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // stored style: 1 = normal, 2 = bold, 3 = italic
                int style = 1;
                // For example, rb_italic stores 3. Any id other than bold or italic, including
                // rb_normal, stores 1.
                switch (checkedId) {
                    case R.id.rb_bold:
                        style = 2;
                        break;
                    case R.id.rb_italic:
                        style = 3;
                        break;
                    default:
                        break;
                }
                SettingsStore.putInt(context, "font_style", style);
            }
        });
    }

    private int getCheckID() {
        int id = -1;
        // The inverse of the mapping in the check listener. For example, a stored 2 selects
        // rb_bold and an unknown value gives -1.
        switch (SettingsStore.getInt(context, "font_style", 1)) {
            case 1:
                id = R.id.rb_normal;
                break;
            case 2:
                id = R.id.rb_bold;
                break;
            case 3:
                id = R.id.rb_italic;
                break;
            default:
                break;
        }
        return id;
    }

    private void initListeners() {
        moreColorView.setOnClickListener(this);
        fontSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                // Reads the final position only on release, so a drag writes the size once rather
                // than on every step.
                int value = discreteSeekBar.getProgress();
                SettingsStore.putInt(context, "font_size", value);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_font_color_more) {
            // The dialog opens on the saved color, with the same fallback as the swatch.
            int currentColor = SettingsStore.getInt(context, "font_color", ContextCompat.getColor(context, R.color.drawing_blank));
            // Dialog id 1 must match the check in onColorSelected. The alpha slider is shown and
            // presets are off.
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(currentColor)
                    .setDialogTitle(R.string.paint_color)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setShowAlphaSlider(true)
                    .setDialogId(1)
                    .setAllowPresets(false)
                    .setSelectedButtonText(R.string.color_ok)
                    .create();
            dialog.setColorPickerDialogListener(this);
            dialog.show(((AppCompatActivity) (context)).getSupportFragmentManager(), "color-picker-dialog");
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        if (dialogId == 1) {
            if (recentColorView != null) {
                // Formats the ARGB int as eight hex digits and parses it back, so 0x80FF0000
                // becomes "#80FF0000" and the alpha is kept.
                String colorHex = "#" + String.format("%08X", color);
                recentColorView.setColorFilter(Color.parseColor(colorHex));
            }
            // The raw int is stored, alpha included, and is read by initViews and onClick.
            SettingsStore.putInt(context, "font_color", color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
