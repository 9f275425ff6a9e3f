/*
 * Sets the gaps around cells of a two-per-row grid. Position 0 gets no offset. When hasHeader is
 * set, positions 1 and 2 are pulled up 50 pixels to overlap what sits above them. Other cells
 * alternate sides: odd positions take the full padding on the left and half on the right, even
 * positions the reverse, and cells in the final row also get a bottom gap.
 */
package com.obtetro.sandboxdemo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtetro.sandboxdemo.utils.AnalyticsLogger;

/**
 * Item布局之间的间隔
 */

public class LibraryRecyclerViewDecoration extends RecyclerView.ItemDecoration {

    /**
     * 是否需要特殊处理第一个和第二个item的padding
     */
    private boolean hasHeader;

    public LibraryRecyclerViewDecoration(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // If dpToPx(10) gives 20px, the outer edges get 20px and the gap inside a pair is 10 + 10
        // = 20px, the same as the outer margin.
        int padding = AnalyticsLogger.dpToPx(10.0F);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getLayoutManager().getItemCount();

        if (position == 0) {
            //第一个位置不设置间隔
        } else if (position == 1 && hasHeader) {
            //如果有header，第一个位置需要额外处理
            outRect.top = -50;
            outRect.left = padding;
            outRect.right = padding / 2;
        } else if (position == 2 && hasHeader) {
            //如果有header，第二个位置需要额外处理
            outRect.top = -50;
            outRect.left = padding / 2;
            outRect.right = padding;
        } else if (position % 2 == 1) {
            // Odd cells start a row, so they need the bottom gap when last or second-to-last. With
            // itemCount 7 the rows are (1,2),(3,4),(5,6), and position 5 is itemCount - 2. With
            // itemCount 6, position 5 sits alone in the last row.
            if(position == itemCount - 1){
                //如果是最后一个位置
                outRect.bottom = AnalyticsLogger.dpToPx(10.0F);
            }else if(position == itemCount - 2){
                //如果是倒数第二个位置
                outRect.bottom = AnalyticsLogger.dpToPx(10.0F);
            }
            outRect.left = padding;
            outRect.right = padding / 2;
            outRect.top = padding;
        } else {
            if(position == itemCount - 1){
                //如果是最后一个位置
                outRect.bottom = AnalyticsLogger.dpToPx(10.0F);
            }
            outRect.left = padding / 2;
            outRect.right = padding;
            outRect.top = padding;
        }
    }
}
