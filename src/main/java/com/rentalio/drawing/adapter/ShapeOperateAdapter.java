/*
 * Lists shape operations in a RecyclerView. Each item shows the operation's name, with a left icon
 * chosen by its numeric type, and taps are reported with the item's position. The adapter itself
 * is the single click listener for every item view. onBindViewHolder stores the position in the
 * view's tag, and onClick reads it back before passing it to the registered OnItemClickListener.
 */
package com.rentalio.drawing.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.drawing.R;
import com.rentalio.drawing.bean.ShapeOperate;

import java.util.List;

/**
 * 形状操作adapter
 */

public class ShapeOperateAdapter extends RecyclerView.Adapter<ShapeOperateAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    private List<ShapeOperate> operates = null;

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public ShapeOperateAdapter(List<ShapeOperate> operates) {
        this.operates = operates;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape_operate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // 设置点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShapeOperate operate = operates.get(position);
        holder.operateNameView.setText(operate.getOperateName());
        Drawable drawable = null;
        // Types 1 to 7 each map to one icon, for example 3 to the rotate-right-90 icon and 6 to
        // horizontal flip. Any other type leaves drawable null, and this call sets no icon.
        switch (operate.getOperateType()) {
            case 2:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_delete);
                break;
            case 1:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_copy);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_l90);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_r90);
                break;
            case 5:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_180);
                break;
            case 7:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_flipping_v);
                break;
            case 6:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_operate_flipping_h);
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds it is given, so they are set here to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.operateNameView.setCompoundDrawables(drawable, null, null, null);
        }


        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return operates.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag holds the position as it was at the last bind. Unboxing it needs the tag to
            // be set, which onBindViewHolder does before the view can be clicked.
            itemClickListener.onClick(view, (int) view.getTag());
        }
    }

    /**
     * Looks up the name view once per item view, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView operateNameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            operateNameView = itemView.findViewById(R.id.operate_type);
        }
    }

    // item点击接口
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
