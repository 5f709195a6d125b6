/*
 * Compound view with a grid of shape buttons, one of which is shown selected at a time. A tap
 * saves the button's view id and marks it selected. It then turns the id into a numeric shape code
 * in the static kind, saves that code and passes it to the listener. On attach the saved button id
 * is read back and its button is marked selected again; kind itself is not reloaded here.
 * Selection is drawn by looking the buttons up through the hosting Activity, so the context given
 * to the constructor must be that Activity.
 */
package com.rentalio.drawing.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalio.drawing.R;
import com.rentalio.palette.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class ShapeSelectView extends LinearLayout implements View.OnClickListener {

    private final Context context;

    /**
     * Shape code shared by all instances; 1 is the code the ink button sets, so the default
     * matches ink.
     */
    public static int kind = 1;
    /**
     * -1 means no button has been chosen yet; onAttachedToWindow replaces it with the ink button's
     * id.
     */
    public static int buttonId = -1;

    ImageView inkView;
    ImageView rectangleView;
    ImageView roundRectangleView;
    ImageView equilateralTriangleView;
    ImageView rightTriangleView;
    ImageView diamondView;
    ImageView circleView;
    ImageView dashedCircleView;
    ImageView ovalView;
    ImageView positiveHalfCircleView;  //正半圆
    ImageView negativeHalfCircleView;  //负半圆
    ImageView positiveOneThirdCircleView;
    ImageView negativeOneThirdCircleView;
    ImageView positiveQuarterCircleView;
    ImageView negativeQuarterCircleView;
    ImageView topTrapezoidView;
    ImageView bottomTrapezoidView;
    ImageView leftTrapezoidView;
    ImageView rightTrapezoidView;
    ImageView leftAngleTrapezoidView;
    ImageView rightAngleTrapezoidView;
    ImageView topPipeView;    //上半管
    ImageView bottomPipeView;
    ImageView leftPipeView;
    ImageView rightPipeView;
    ImageView lineView;
    ImageView dashedLineView;
    ImageView dottedLineView;
    ImageView arrowView;

    /**
     * View ids in the order initViews adds them; setSelectShape walks this list to set or clear
     * each button's selected state.
     */
    List<Integer> shapeIds = new ArrayList<>();

    /**
     * These static accessors read or set the current code without needing an instance.
     */
    public static int getKind() {
        return kind;
    }

    public static void setKind(int kind) {
        ShapeSelectView.kind = kind;
    }
    public static void setButtonId(int buttonId) {
        ShapeSelectView.buttonId = buttonId;
    }

    private OnShapeKindListener kindListener;

    public ShapeSelectView(Context context) {
        this(context, null);
    }

    public ShapeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeSelectView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before initViews, whose lookups search the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.shape_item, this);
        initViews();
        setClickListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ink button's id is the default when nothing has been saved, so a first run shows ink
        // selected.
        buttonId = SettingsStore.getInt(context, "button_shape_id", inkView.getId());
        // Catches a stored -1, which the default above cannot produce.
        if (buttonId == -1) buttonId = inkView.getId();
        // The highlight comes from the saved button id, not from kind.
        setSelectShape(buttonId);
    }

    private void initViews() {
        // Each lookup is paired with an add, so every button here also appears in shapeIds; a
        // button found but not added would never be highlighted or cleared.
        inkView = findViewById(R.id.iv_ink);
        shapeIds.add(R.id.iv_ink);
        rectangleView = findViewById(R.id.iv_rectangle);
        shapeIds.add(R.id.iv_rectangle);
        roundRectangleView = findViewById(R.id.iv_round_rectangle);
        shapeIds.add(R.id.iv_round_rectangle);
        equilateralTriangleView = findViewById(R.id.ic_equilateral_triangle);
        shapeIds.add(R.id.ic_equilateral_triangle);
        rightTriangleView = findViewById(R.id.ic_right_triangle);
        shapeIds.add(R.id.ic_right_triangle);
        diamondView = findViewById(R.id.iv_diamond);
        shapeIds.add(R.id.iv_diamond);
        circleView = findViewById(R.id.iv_circle);
        shapeIds.add(R.id.iv_circle);
        dashedCircleView = findViewById(R.id.iv_dashed_circle);
        shapeIds.add(R.id.iv_dashed_circle);
        ovalView = findViewById(R.id.iv_oval);
        shapeIds.add(R.id.iv_oval);
        positiveHalfCircleView = findViewById(R.id.positive_half_circle);
        shapeIds.add(R.id.positive_half_circle);
        negativeHalfCircleView = findViewById(R.id.negative_half_circle);
        shapeIds.add(R.id.negative_half_circle);
        positiveOneThirdCircleView = findViewById(R.id.positive_one_third_circle);
        shapeIds.add(R.id.positive_one_third_circle);
        negativeOneThirdCircleView = findViewById(R.id.negative_one_third_circle);
        shapeIds.add(R.id.negative_one_third_circle);
        positiveQuarterCircleView = findViewById(R.id.positive_quarter_circle);
        shapeIds.add(R.id.positive_quarter_circle);
        negativeQuarterCircleView = findViewById(R.id.negative_quarter_circle);
        shapeIds.add(R.id.negative_quarter_circle);
        topTrapezoidView = findViewById(R.id.ic_top_trapezoid);
        shapeIds.add(R.id.ic_top_trapezoid);
        bottomTrapezoidView = findViewById(R.id.ic_bottom_trapezoid);
        shapeIds.add(R.id.ic_bottom_trapezoid);
        leftTrapezoidView = findViewById(R.id.ic_left_trapezoid);
        shapeIds.add(R.id.ic_left_trapezoid);
        rightTrapezoidView = findViewById(R.id.ic_right_trapezoid);
        shapeIds.add(R.id.ic_right_trapezoid);
        leftAngleTrapezoidView = findViewById(R.id.ic_left_angle_trapezoid);
        shapeIds.add(R.id.ic_left_angle_trapezoid);
        rightAngleTrapezoidView = findViewById(R.id.ic_right_angle_trapezoid);
        shapeIds.add(R.id.ic_right_angle_trapezoid);
        topPipeView = findViewById(R.id.ic_top_pipe);
        shapeIds.add(R.id.ic_top_pipe);
        bottomPipeView = findViewById(R.id.ic_bottom_pipe);
        shapeIds.add(R.id.ic_bottom_pipe);
        leftPipeView = findViewById(R.id.ic_left_pipe);
        shapeIds.add(R.id.ic_left_pipe);
        rightPipeView = findViewById(R.id.ic_right_pipe);
        shapeIds.add(R.id.ic_right_pipe);
        lineView = findViewById(R.id.ic_line);
        shapeIds.add(R.id.ic_line);
        dashedLineView = findViewById(R.id.ic_dashed_line);
        shapeIds.add(R.id.ic_dashed_line);
        dottedLineView = findViewById(R.id.ic_dotted_line);
        shapeIds.add(R.id.ic_dotted_line);
        arrowView = findViewById(R.id.ic_arrow);
        shapeIds.add(R.id.ic_arrow);
    }

    private void setClickListeners() {
        // All 29 buttons share this one listener, and onClick tells them apart by view id.
        inkView.setOnClickListener(this);
        rectangleView.setOnClickListener(this);
        roundRectangleView.setOnClickListener(this);
        equilateralTriangleView.setOnClickListener(this);
        rightTriangleView.setOnClickListener(this);
        diamondView.setOnClickListener(this);
        circleView.setOnClickListener(this);
        dashedCircleView.setOnClickListener(this);
        ovalView.setOnClickListener(this);
        positiveHalfCircleView.setOnClickListener(this);
        negativeHalfCircleView.setOnClickListener(this);
        positiveOneThirdCircleView.setOnClickListener(this);
        negativeOneThirdCircleView.setOnClickListener(this);
        positiveQuarterCircleView.setOnClickListener(this);
        negativeQuarterCircleView.setOnClickListener(this);
        topTrapezoidView.setOnClickListener(this);
        bottomTrapezoidView.setOnClickListener(this);
        leftTrapezoidView.setOnClickListener(this);
        rightTrapezoidView.setOnClickListener(this);
        leftAngleTrapezoidView.setOnClickListener(this);
        rightAngleTrapezoidView.setOnClickListener(this);
        topPipeView.setOnClickListener(this);
        bottomPipeView.setOnClickListener(this);
        leftPipeView.setOnClickListener(this);
        rightPipeView.setOnClickListener(this);
        lineView.setOnClickListener(this);
        dashedLineView.setOnClickListener(this);
        dottedLineView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is saved before anything else, so the next attach highlights this button even if
        // the switch below matches no case.
        SettingsStore.putInt(context, "button_shape_id", v.getId());
        setSelectShape(v.getId());
        // Maps the button id to a shape code. The codes do not follow button order: rectangle sets
        // 4 while round rectangle sets 26. Each positive/negative arc pair takes consecutive codes
        // with the negative one first, e.g. 5 and 6 for the half circles. Ink is 1 and the arrow
        // is 30. An id with no case leaves kind at its previous value.
        switch (v.getId()) {
            case R.id.iv_ink:
                setKind(1);
                break;
            case R.id.ic_line:
                setKind(21);
                break;
            case R.id.ic_dashed_line:
                setKind(22);
                break;
            case R.id.ic_dotted_line:
                setKind(23);
                break;
            case R.id.ic_arrow:
                setKind(30);
                break;
            case R.id.ic_equilateral_triangle:
                setKind(27);
                break;
            case R.id.ic_right_triangle:
                setKind(28);
                break;
            case R.id.iv_rectangle:
                setKind(4);
                break;
            case R.id.iv_round_rectangle:
                setKind(26);
                break;
            case R.id.iv_diamond:
                setKind(29);
                break;
            case R.id.iv_circle:
                setKind(2);
                break;
            case R.id.iv_dashed_circle:
                setKind(25);
                break;
            case R.id.iv_oval:
                setKind(3);
                break;
            case R.id.positive_half_circle:
                setKind(6);
                break;
            case R.id.negative_half_circle:
                setKind(5);
                break;
            case R.id.positive_one_third_circle:
                setKind(8);
                break;
            case R.id.negative_one_third_circle:
                setKind(7);
                break;
            case R.id.positive_quarter_circle:
                setKind(10);
                break;
            case R.id.negative_quarter_circle:
                setKind(9);
                break;
            case R.id.ic_top_trapezoid:
                setKind(11);
                break;
            case R.id.ic_bottom_trapezoid:
                setKind(12);
                break;
            case R.id.ic_left_trapezoid:
                setKind(13);
                break;
            case R.id.ic_right_trapezoid:
                setKind(14);
                break;
            case R.id.ic_left_angle_trapezoid:
                setKind(15);
                break;
            case R.id.ic_right_angle_trapezoid:
                setKind(16);
                break;
            case R.id.ic_top_pipe:
                setKind(17);
                break;
            case R.id.ic_bottom_pipe:
                setKind(18);
                break;
            case R.id.ic_left_pipe:
                setKind(19);
                break;
            case R.id.ic_right_pipe:
                setKind(20);
                break;
            default:break;
        }

        // Saved under its own key, separate from the button id saved above.
        SettingsStore.putInt(context, "shape_kind", kind);

        // The listener gets the code after both values are saved.
        if(kindListener != null) {
            kindListener.onKindChanged(kind);
        }
    }

    /**
     * Marks the button whose id equals buttonId as selected and clears all others in shapeIds; an
     * id not in the list clears every button. Lookups go through the Activity's views, so this
     * throws ClassCastException if context is not an Activity.
     */
    public void setSelectShape(int buttonId) {
        for (int i=0; i < shapeIds.size(); i++) {
            // Compares with equals because the list holds boxed Integer values; the int argument
            // is boxed for the comparison.
            if (shapeIds.get(i).equals(buttonId)) {
                ((Activity)context).findViewById(buttonId).setSelected(true);
            }else {
                ((Activity)context).findViewById(shapeIds.get(i)).setSelected(false);
            }
        }
    }

    public void setOnShapeKindListener(OnShapeKindListener kindListener) {
        this.kindListener = kindListener;
    }

    public interface OnShapeKindListener {
        void onKindChanged(int kind);
    }
}
