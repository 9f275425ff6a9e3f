/*
 * Shows tag entries as colored "#tag" chips in a RecyclerView and reports taps to an ITagOnClick
 * listener. Binding paints each chip with the entry's color string, outlines the entry at
 * clickPosition, and hides some tags by name. clickPosition starts from the value stored on the
 * application object; setClickPosition replaces it but does not refresh the list.
 */
package com.obtetro.sandboxdemo.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.appInterface.ITagOnClick;
import com.obtetro.sandboxdemo.bean.LocalTagInfoBean;
import com.obtetro.sandboxdemo.tools.Utils;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

/**
 * 标签列表适配器
 */
public class AdapterTags extends RecyclerView.Adapter<AdapterTags.TagHolder> {

    private ArrayList<LocalTagInfoBean> localTagInfoBeanArrayList;

    private ITagOnClick iTagOnClick;

    /**
     * Index of the outlined entry; -1 outlines none because no adapter position is negative. A new
     * value only shows on rows bound afterwards, so the caller must trigger a rebind.
     */
    private int clickPosition = -1;

    public AdapterTags(ArrayList<LocalTagInfoBean> localTagInfoBeanArrayList) {
        this.localTagInfoBeanArrayList = localTagInfoBeanArrayList;
        clickPosition = SandBoxDemoApplication.getInstance().getTagClickPosition();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tag, viewGroup, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, final int position) {


        // The casts below need a GradientDrawable background, and Color.parseColor throws
        // IllegalArgumentException if the entry's color string is not a recognised color.
        String tag = localTagInfoBeanArrayList.get(position).getTag();
        holder.tag_tv.setText("#" + tag);
        ((GradientDrawable) holder.tag_tv.getBackground()).setColor(Color.parseColor(localTagInfoBeanArrayList.get(position).getColor()));

        holder.tag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, not a fresh adapter
                // position.
                if (iTagOnClick != null) {
                    iTagOnClick.onTagClick(position, localTagInfoBeanArrayList.get(position).getTag(), localTagInfoBeanArrayList.get(position).getFileNameList(), localTagInfoBeanArrayList.get(position).getColor());
                }
            }
        });

        // Rows are recycled, so the else branch must reset the outline width to 0, or a reused row
        // would keep an earlier outline.
        if (clickPosition == position) {
            ((GradientDrawable) holder.tag_tv.getBackground()).setStroke(Utils.dip2px(2), Color.parseColor("#212121"));
        } else {
            ((GradientDrawable) holder.tag_tv.getBackground()).setStroke(0, 0xffffffff);
        }

        if (tag.equalsIgnoreCase("Hide") || tag.equalsIgnoreCase("IP")) {
            holder.tag_tv.setVisibility(View.GONE);
            holder.tag_ll.setVisibility(View.GONE);
        } else if (tag.equalsIgnoreCase("Christmas")) {
            // Christmas tags are hidden while isChristmas() returns true and shown otherwise.
            if (SandBoxDemoApplication.getInstance().isChristmas()) {
                holder.tag_ll.setVisibility(View.GONE);
                holder.tag_tv.setVisibility(View.GONE);
            } else {
                holder.tag_ll.setVisibility(View.VISIBLE);
                holder.tag_tv.setVisibility(View.VISIBLE);
            }
        } else {
            // Restoring visibility here matters for recycled rows that were hidden for a Hide, IP
            // or Christmas tag.
            holder.tag_ll.setVisibility(View.VISIBLE);
            holder.tag_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return localTagInfoBeanArrayList.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {

        LinearLayout tag_ll;
        TextView tag_tv;

        public TagHolder(View itemView) {
            super(itemView);
            tag_ll = itemView.findViewById(R.id.tag_ll);
            tag_tv = itemView.findViewById(R.id.tag_tv);
        }
    }

    public void setiTagOnClick(ITagOnClick iTagOnClick) {
        this.iTagOnClick = iTagOnClick;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
