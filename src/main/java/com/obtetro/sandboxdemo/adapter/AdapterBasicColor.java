/*
 * Feeds a RecyclerView of color blocks, each row inflating adapter_color and binding one
 * CustomImageView. Binding copies a block's key as the color, its index as the count and the row
 * position into the view. The view whose count equals selectedCount is marked clicked, so the
 * caller changes the highlight by calling setSelectedCount and then refreshing the list. A
 * listener set before binding is handed to each view that has none yet.
 */
package com.obtetro.sandboxdemo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetro.sandboxdemo.listener.ColorClickListener;
import com.obtetro.sandboxdemo.bean.ColorBlockBean;
import com.obtetro.sandboxdemo.view.CustomImageView;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

public class AdapterBasicColor extends RecyclerView.Adapter {

    private ArrayList<ColorBlockBean> colorBlocks;
    private ArrayList<Boolean> checkedStates;
    private ColorClickListener colorClickListener;
    // Number of the currently selected color block
    private int selectedCount=0;

    public AdapterBasicColor(ArrayList<ColorBlockBean> colorBlocks) {
        this.colorBlocks = colorBlocks;
        checkedStates = new ArrayList<>();

        // Starts every block unchecked; for an empty list checkedStates stays empty and
        // getItemCount is 0.
        for (int i = 0; i < colorBlocks.size(); i++) {
            checkedStates.add(false);
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old highlight until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setColorClickListener(ColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindColorHolder((ColorHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return colorBlocks.size();
    }

    public ColorHolder createColorHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false);
        return new ColorHolder(view);
    }

    public void bindColorHolder(ColorHolder holder, final int position) {
        // getItemCount returns colorBlocks.size(), so positions normally fall inside; the guard
        // keeps get() from throwing if the list has shrunk since the bind was scheduled.
        if (position < colorBlocks.size()) {
            // Reset first because a recycled view may still carry the animation state of the block
            // it last showed.
            holder.colorImage.setStartAnim(false);
            holder.colorImage.setColor(colorBlocks.get(position).getKey());
            holder.colorImage.setCount(colorBlocks.get(position).getIndex());
            // Pass the adapter position of the color block to the view
            holder.colorImage.setAdapterPosition(position);

            // The listener is attached only while the view has none, so a recycled view keeps
            // whichever listener it got first.
            if (colorClickListener != null && holder.colorImage.getColorClickListener() == null) {
                holder.colorImage.setColorClickListener(colorClickListener);
            }

            // Determine if the current block is the currently selected color block (the color block that needs to be colored)
            if (holder.colorImage.getCount() == selectedCount) {
                // Matching is by block index, not row position: with selectedCount 3, the block
                // whose getIndex() is 3 is highlighted wherever it sits in the list.
                holder.colorImage.setClick(true);
            } else {
                holder.colorImage.setClick(false);
            }

        } else {
            // Position outside the color block data: show gray
            holder.colorImage.setColor(Color.GRAY);
        }
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public CustomImageView colorImage;

        public ColorHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.color_iv);
        }
    }
}
