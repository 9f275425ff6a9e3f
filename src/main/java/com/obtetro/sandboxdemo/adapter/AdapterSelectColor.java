/*
 * Shows a list of color swatches built from hex strings and reports the tapped color. Each string
 * in colors gets a '#' prefix and is parsed into an int that both paints the CustomImageView and
 * goes to onColorSelected on click. colors and colorListener are package-visible fields assigned
 * from outside the class, since there is no constructor or setter.
 */
package com.obtetro.sandboxdemo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetro.sandboxdemo.listener.SelectColorListener;
import com.obtetro.sandboxdemo.view.CustomImageView;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

public class AdapterSelectColor extends RecyclerView.Adapter {

    ArrayList<String> colors;
    SelectColorListener colorListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectColorHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindSelectColorHolder((SelectColorHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public SelectColorHolder createSelectColorHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_color,parent,false);
        return new SelectColorHolder(view);
    }

    public void bindSelectColorHolder(SelectColorHolder holder, final int position) {
        // Color.parseColor accepts six or eight hex digits after the '#', so "FF0000" becomes
        // opaque red 0xFFFF0000; any other string makes it throw IllegalArgumentException.
        final int color= Color.parseColor("#"+colors.get(position));
        holder.swatch.setColor(color);

        // The same two flags are set on every bind, so all swatches share one drawing mode.
        holder.swatch.setDrawColor(false);
        holder.swatch.setDrawSelectColor(true);

        // A new listener replaces the old one on each bind, so a recycled swatch reports the color
        // of its current row through the captured final color.
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorListener != null) {
                    colorListener.onColorSelected(color);
                }
            }
        });
    }

    class SelectColorHolder extends RecyclerView.ViewHolder {
        CustomImageView swatch;

        public SelectColorHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_display);
        }
    }

}
