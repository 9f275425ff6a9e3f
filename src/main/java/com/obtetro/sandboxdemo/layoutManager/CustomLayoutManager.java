/*
 * Places up to nine items of equal size in two rows, each centered horizontally. The first five
 * items go in the top row and the next four go in the row directly below it. Each layout pass
 * scraps the attached views and takes one slot size from item 0. It then works out each row's left
 * inset from the container width and places the items by index.
 */
package com.obtetro.sandboxdemo.layoutManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends RecyclerView.LayoutManager {

    // 容器的总宽度，用于计算居中偏移
    private int availableWidth;

    // 计算第一行居中偏移时使用的item数量
    private int firstRowCount;

    // 计算第二行居中偏移时使用的item数量
    private int secondRowCount;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            return;
        }

        detachAndScrapAttachedViews(recycler);
        // Item 0 is measured only to read a slot size. Every later placement uses this width and
        // height, whatever each item measures itself.
        View child0 = recycler.getViewForPosition(0);
        // 把这个尺寸作为item的尺寸处理.
        measureChild(child0, 0, 0);

        int topOffset = 0;

        int itemWidth = getDecoratedMeasuredWidth(child0);
        int itemHeight = getDecoratedMeasuredHeight(child0);

        availableWidth = getWidth();
        firstRowCount = Math.min(getItemCount(), 5);
        // With 7 items, a width of 1080 and a slot width of 200, the counts are 5 and 2. The first
        // row then starts at (1080 - 1000) / 2 = 40 and the second at (1080 - 400) / 2 = 340.
        secondRowCount = Math.min(getItemCount() - firstRowCount, 4);

        // 第一行的底部，即第二行的Top值
        int firstRowTop = 0 + itemHeight;
        // 第一行首个item的leftOffset值
        int firstRowLeft = (availableWidth - firstRowCount * itemWidth) / 2;
        // 第二行首个item的leftOffset值
        int secondRowLeft = (availableWidth - secondRowCount * itemWidth) / 2;

        // 前5个item放在第一行，接下来的4个放在第二行，其余不布局
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);

            if (i < 5) {
                measureChildWithMargins(child, 0, 0);
                // 第一行的布局
                layoutDecorated(child, 0 + firstRowLeft + itemWidth * i, topOffset, 0 + firstRowLeft + itemWidth * (i + 1), firstRowTop);

            } else if (i < 9) {
                measureChildWithMargins(child, 0, 0);
                // 第二行的布局
                layoutDecorated(child, 0 + secondRowLeft + itemWidth * (i - 5), firstRowTop, 0 + secondRowLeft + itemWidth * (i - 4), firstRowTop + itemHeight);
            }

        }


    }
}
