/*
 * Arranges items in a flow layout whose rows are centered on the display width. Items are measured
 * one at a time, with a 5dp gap added to each width. When an item would overflow the row, the
 * finished row is placed, that item starts the next row, and the top offset moves down by the
 * finished row's tallest item. The local row variables carry this state across iterations, and
 * lastWrapMode makes the iteration after a wrap open the new row at the old rowEnd.
 */
package com.obtetro.sandboxdemo.layoutManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.util.AppUtils;

/**
 * 流式布局
 */

public class TagLayoutManager extends RecyclerView.LayoutManager {


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 对于每个子view的展示(将item集合填充到当前ViewGroup)
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 异常情况处理
        if (getItemCount() < 0) {
            return;
        }
        // 获取全部view后进行扫描回收
        detachAndScrapAttachedViews(recycler);
        int totalHeight = 0;
        int totalWidth = 0;
        int screenWidth = AppUtils.getScreenWidth();
        // 当前行的起始位置(包含)
        int rowStart = 0;
        // 当前行的结束位置(不包含)
        int rowEnd = 0;
        int rowMaxHeight = -1;
        boolean lastWrapMode = false;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // 测量计算
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child) + AppUtils.dpToPx(5);
            int childHeight = getDecoratedMeasuredHeight(child);
            totalWidth += childWidth;
            boolean isWrapMode = true;
            boolean isOverflow;
            // 上一次刚换过行，新的一行从上一行结束处开始
            if (lastWrapMode) {
                rowStart = rowEnd;
            }
            if (totalWidth <= screenWidth) {
                isOverflow = false;
            } else {
                totalWidth -= childWidth;
                rowEnd = i;
                isOverflow = true;
            }

            // 最后一个item时把剩余的item作为最后一行布局
            if (i == (getItemCount() - 1) && rowEnd <= rowStart) {
                // When the last item fits, the open row has no end yet. So the row is closed at
                // the item count and laid out together with the items before it.
                rowEnd = getItemCount();
            } else {
                isWrapMode = isOverflow;
            }

            if (isWrapMode) {
                // Take a 1000px screen and four items that are each 300px wide including the gap.
                // The fourth item raises the sum to 1200, so its width is removed and rowEnd is 3.
                // The offset is then (1000 - 900) / 2 = 50, which puts the items at 55-350,
                // 355-650 and 655-950.
                int startOffset = (screenWidth - totalWidth) / 2;
                totalWidth = 0;
                for (int j = 0; j < getItemCount(); j++) {
                    if (j >= rowStart && j < rowEnd) {
                        View rowChild = recycler.getViewForPosition(j);
                        measureChildWithMargins(rowChild, 0, 0);
                        int newChildWidth = getDecoratedMeasuredWidth(rowChild) + AppUtils.dpToPx(5);
                        int newChildHeight = getDecoratedMeasuredHeight(rowChild);
                        totalWidth += newChildWidth;
                        layoutDecorated(rowChild, totalWidth - newChildWidth + AppUtils.dpToPx(5) + startOffset, totalHeight, totalWidth + startOffset, totalHeight + newChildHeight);
                        rowMaxHeight = rowMaxHeight > newChildHeight ? rowMaxHeight : newChildHeight;
                        addView(rowChild);
                    } else if (j == rowEnd) {
                        View rowChild = recycler.getViewForPosition(j);
                        measureChildWithMargins(rowChild, 0, 0);
                        totalWidth = getDecoratedMeasuredWidth(rowChild) + AppUtils.dpToPx(5);
                        int lastRowHeight = rowMaxHeight;
                        rowMaxHeight = getDecoratedMeasuredHeight(rowChild);
                        // lastRowHeight is the finished row's tallest item. It is -1 only if no
                        // item was laid out in that row, and then the new item's height is used
                        // instead.
                        totalHeight += (lastRowHeight == -1) ? rowMaxHeight : lastRowHeight;
                    }
                }
            }

            // 最后一个item换行时，独自作为最后一行布局
            if (i == getItemCount() - 1 && rowEnd == i) {
                // This is reached only when the last item itself overflowed. totalWidth now holds
                // just that item's width, so the item is centered alone on the new row: (1000 -
                // 300) / 2 = 350 places it at 355-650.
                int startOffset = (screenWidth - totalWidth) / 2;
                layoutDecorated(child, startOffset + AppUtils.dpToPx(5), totalHeight, startOffset + totalWidth, totalHeight + childHeight);
            }

            lastWrapMode = isWrapMode;
        }
    }
}
