/*
 * An item decoration that adds the same horizontal spacing on both sides of every RecyclerView
 * item, leaving top and bottom at zero.
 */
package com.rentalio.drawing.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;

    public SpaceItemDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so a spacing of 8 leaves a 16 pixel gap
        // between them.
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
