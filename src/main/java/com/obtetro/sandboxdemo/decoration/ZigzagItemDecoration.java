/*
 * Offsets items in a two-column RecyclerView, starting from position 1 and leaving the first item
 * without any offset. Odd positions take a full left and half right margin, and even positions
 * mirror that. With alternateFirstRow set, positions 1 and 2 get a -50 pixel top offset instead of
 * the usual one.
 */
package com.obtetro.sandboxdemo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.util.AppUtils;

public class ZigzagItemDecoration extends RecyclerView.ItemDecoration {

    private boolean alternateFirstRow;

    public ZigzagItemDecoration(boolean alternateFirstRow) {
        this.alternateFirstRow = alternateFirstRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int offset = AppUtils.dpToPx(10.0f);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getLayoutManager().getItemCount();

        if (position == 0) {
            // 第一个条目不加任何偏移
            return;
        }
        if (position == 1 && alternateFirstRow) {
            outRect.top = -50;
            outRect.left = offset;
            outRect.right = offset / 2;
            return;
        }
        if (position == 2 && alternateFirstRow) {
            outRect.top = -50;
            outRect.left = offset / 2;
            outRect.right = offset;
            return;
        }
        
        if (position % 2 == 1) {
            // An odd item is in the last row when it is the final item or sits just before the
            // final even item. For example, with count 5, positions 3 and 4 both get the bottom
            // margin.
            if (position == count - 1 || position == count - 2) {
                outRect.bottom = AppUtils.dpToPx(10.0f);
            }
            outRect.left = offset;
            outRect.right = offset / 2;
        } else {
            outRect.left = offset / 2;
            outRect.right = offset;
            if (position == count - 1) {
                outRect.bottom = AppUtils.dpToPx(10.0f);
            }
        }
        outRect.top = offset;
    }
}
