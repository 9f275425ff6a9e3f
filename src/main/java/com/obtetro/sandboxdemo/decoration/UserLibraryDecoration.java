/*
 * Spaces grid cells in two columns. Positions 0 and 1 form the first row with a full top margin,
 * and later rows get half margins above and below. Even positions take the full padding on the
 * left and odd ones take it on the right.
 */
package com.obtetro.sandboxdemo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtetro.sandboxdemo.utils.AnalyticsLogger;

/**
 * Item布局之间的间隔
 */

public class UserLibraryDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int padding = AnalyticsLogger.dpToPx(10.0F);
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            outRect.top = padding;
            outRect.bottom = padding / 2;
            outRect.left = padding;
            outRect.right = padding / 2;
        } else if (position == 1) {
            outRect.top = padding;
            outRect.bottom = padding / 2;
            outRect.right = padding;
            outRect.left = padding / 2;
        } else if (position % 2 == 1) {
            outRect.right = padding;
            outRect.left = padding / 2;
            outRect.top = padding / 2;
            outRect.bottom = padding / 2;
        } else {
            outRect.right = padding / 2;
            outRect.left = padding;
            outRect.top = padding / 2;
            outRect.bottom = padding / 2;
        }
    }
}
