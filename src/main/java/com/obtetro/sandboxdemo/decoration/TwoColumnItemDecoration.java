/*
 * Gives each item in a two-column RecyclerView grid a full margin on its outer edge and half on
 * its inner edge, so the gap between the columns adds up to one full offset.
 */
package com.obtetro.sandboxdemo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.util.AppUtils;

/**
 * 两列布局的 ItemDecoration，不同的列定制不同的 margin 属性
 */
public class TwoColumnItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int offset = AppUtils.dpToPx(10.0f);
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            // 定制
            outRect.top = offset;
            // Positions 0 and 1 form the first row and take a full top offset. Every later row
            // takes half on top and half on bottom, so the space between rows is also one full
            // offset.
            outRect.bottom = offset / 2;
            outRect.left = offset;
            outRect.right = offset / 2;
        } else if (position == 1) {
            // 定制
            outRect.top = offset;
            outRect.bottom = offset / 2;
            outRect.right = offset;
            outRect.left = offset / 2;
        } else if (position % 2 == 1) {
            // 右列
            outRect.right = offset;
            outRect.left = offset / 2;
            outRect.top = outRect.bottom = offset / 2;
        } else {
            // 左列
            outRect.left = offset;
            outRect.right = offset / 2;
            outRect.top = outRect.bottom = offset / 2;
        }
    }
}
