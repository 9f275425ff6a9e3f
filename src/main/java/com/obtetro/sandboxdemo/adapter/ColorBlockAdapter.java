/*
 * Binds a list of ColorBlockBean entries to CustomImageView cells in a RecyclerView, giving each
 * cell its bean's key as the color and its bean's index as the count. One TouchListener, set
 * through setColorClickListener, is handed to each cell. The cell whose count equals selectedIndex
 * is marked as clicked. The selection is read only while binding, so setSelectedIndex changes only
 * rows bound after it.
 */
package com.obtetro.sandboxdemo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.bean.ColorBlockBean;
import com.obtetro.sandboxdemo.listener.TouchListener;
import com.obtetro.sandboxdemo.view.CustomImageView;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

public class ColorBlockAdapter extends RecyclerView.Adapter<ColorBlockAdapter.ColorViewHolder> {
    private ArrayList<ColorBlockBean> colorBlocks;
    private TouchListener colorClickListener;
    private ArrayList<Boolean> clickedFlags;
    private int selectedIndex = 0;

    public ColorBlockAdapter(ArrayList<ColorBlockBean> colorBlocks) {
        this.colorBlocks = colorBlocks;
        clickedFlags = new ArrayList<>();
        for (int i = 0; i < colorBlocks.size(); i++) {
            clickedFlags.add(false);
        }
    }

    /**
     * Only stores the index. It is matched against each bean's index, not its adapter position,
     * and rows change only when rebound, for example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setColorClickListener(TouchListener colorTouchListener) {
        this.colorClickListener = colorTouchListener;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public CustomImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.color_iv);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // getItemCount returns colorBlocks.size(), so the positions the RecyclerView binds fall in
        // this branch; the gray fallback runs only for a position past the end of the list.
        if (position < colorBlocks.size()) {
            holder.colorView.setStartAnim(false);
            holder.colorView.setColor(colorBlocks.get(position).getKey());
            holder.colorView.setCount(colorBlocks.get(position).getIndex());
            holder.colorView.setAdapterPosition(position);

            // A view receives the listener only while it has none. A recycled view keeps the first
            // listener it was given, and a listener set later does not replace it.
            if (colorClickListener != null && holder.colorView.getColorClickListener() == null) {
                holder.colorView.setColorClickListener(colorClickListener);
            }

            // Both branches set the click state, since a recycled view still carries the state of
            // the row it showed before.
            if (holder.colorView.getCount() == selectedIndex) {
                holder.colorView.setClick(true);
            } else {
                holder.colorView.setClick(false);
            }
        } else {
            holder.colorView.setColor(Color.GRAY);
        }
    }

    @Override
    public int getItemCount() {
        return colorBlocks.size();
    }
}
