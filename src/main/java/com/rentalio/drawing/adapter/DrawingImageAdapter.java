/*
 * Shows a list of image file paths in a RecyclerView, one row per path, loading each file into the
 * row's ImageView with Picasso and reporting taps by row position. Every row view gets the adapter
 * itself as click listener. Binding writes the row's position into the view tag, and onClick reads
 * it back and hands the view and position to the listener set through setOnItemClickListener.
 */
package com.rentalio.drawing.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.drawing.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class DrawingImageAdapter extends RecyclerView.Adapter<DrawingImageAdapter.ViewHolder>
implements View.OnClickListener{
    /**
     * Kept by reference, so the row count and rows follow this list; it must be non-null before
     * the RecyclerView asks for getItemCount.
     */
    private List<String> paths = null;
    private OnItemClickListener itemClickListener = null;

    public DrawingImageAdapter(List<String> paths) {
        this.paths = paths;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_drawing_image);
            nameView = view.findViewById(R.id.tv_image_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onClick(View v, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drawing_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = new File(paths.get(position));
        Picasso.with(holder.itemView.getContext())
                .load(file).into(holder.imageView);
        // Rebinding a recycled view overwrites the tag, so a tap reports the position this view
        // currently shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            // The tag is stored as a boxed Integer by onBindViewHolder, so the cast unboxes it;
            // taps are dropped while no listener is set.
            itemClickListener.onClick(v, (int) v.getTag());
        }
    }
}
