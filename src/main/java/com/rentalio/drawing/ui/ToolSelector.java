/*
 * Handles a row of five tool buttons found under a root view. A tap marks that button selected,
 * clears the rest, sets the static selectedTool to the tool's number and tells the listener. A
 * boolean flag flips on every tap and is reported before it flips.
 */
package com.rentalio.drawing.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rentalio.drawing.R;

import java.util.ArrayList;
import java.util.List;

public class ToolSelector implements View.OnClickListener {

    /**
     * Starts false and flips after each tap of any button, so the first tap reports false, the
     * second true and the third false, whichever buttons are tapped.
     */
    boolean toggled = false;

    /**
     * Shared by all instances; taps set it to 1 to 5 in button order paint, change, text, shape,
     * eraser.
     */
    public static int selectedTool = 1;

    ImageView paintButton;
    ImageView changeButton;
    ImageView textButton;
    ImageView shapeButton;
    ImageView eraserButton;

    Context context;
    View root;
    private OnToolClickListener toolClickListener;

    List<Integer> buttonIds = new ArrayList<>();

    public static void setSelectedTool(int selectedTool) {
        ToolSelector.selectedTool = selectedTool;
    }

    public ToolSelector(Context context, View root) {
        this.context = context;
        this.root = root;
        // Buttons must be found before listeners are attached, since initListeners uses the fields
        // that findButtons fills.
        findButtons();
        initListeners();
    }

    private void initListeners() {
        paintButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
    }

    private void findButtons() {
        paintButton = root.findViewById(R.id.ib_paint);
        buttonIds.add(R.id.ib_paint);
        changeButton = root.findViewById(R.id.ib_change);
        buttonIds.add(R.id.ib_change);
        textButton = root.findViewById(R.id.ib_text);
        buttonIds.add(R.id.ib_text);
        shapeButton = root.findViewById(R.id.ib_shape);
        buttonIds.add(R.id.ib_shape);
        eraserButton = root.findViewById(R.id.ib_eraser);
        buttonIds.add(R.id.ib_eraser);
        // Highlights the shape button at construction; selectedTool is not changed here.
        updateSelection(shapeButton);
    }

    @Override
    public void onClick(View v) {
        updateSelection(v);

        switch (v.getId()) {
            case R.id.ib_paint:
                setSelectedTool(1);
                break;
            case R.id.ib_change:
                setSelectedTool(2);
                break;
            case R.id.ib_text:
                setSelectedTool(3);
                break;
            case R.id.ib_shape:
                setSelectedTool(4);
                break;
            case R.id.ib_eraser:
                setSelectedTool(5);
                break;
            default:
                break;
        }

        // Receives the flag value from before this tap, together with the tool number just set.
        if(toolClickListener != null) {
            toolClickListener.onToolClick(toggled, selectedTool);
        }

        toggled = !toggled;
    }

    public void updateSelection(View v) {
        for (int i=0; i<buttonIds.size(); i++) {
            // Selection state is set on views looked up through the Activity, so context must be
            // the Activity that shows these buttons; a view whose id is not in buttonIds clears
            // all five.
            if (buttonIds.get(i).equals(v.getId())) {
                ((Activity)context).findViewById(v.getId()).setSelected(true);
            }else {
                ((Activity)context).findViewById(buttonIds.get(i)).setSelected(false);
            }
        }
    }

    public void setOnToolClickListener(OnToolClickListener toolClickListener) {
        this.toolClickListener = toolClickListener;
    }

    public interface OnToolClickListener {
        void onToolClick(boolean toggled, int tool);
    }
}
