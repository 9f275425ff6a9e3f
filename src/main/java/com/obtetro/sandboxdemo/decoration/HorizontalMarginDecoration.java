package com.obtetro.sandboxdemo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.util.AppUtils;

/**
 * RecyclerView.ItemDecoration that adds an equal left and right margin to every item.
 */
public class HorizontalMarginDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each side gets 6 dp, so neighbouring items sit 12 dp apart and outer edges 6 dp in.
        outRect.left = outRect.right = AppUtils.dpToPx(6.0f);
    }
}
