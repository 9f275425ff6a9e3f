/*
 * A RecyclerView that sets up its own two-column grid and fires a load-more callback when a
 * downward scroll reaches the bottom. The callback fires only when both the enable flag and the
 * listener are set. The refresh flag and the refresh listener are stored and not used here. The
 * nested footer view hides itself on reset.
 */
package com.obtetro.sandboxdemo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 两列网格的 RecyclerView，第 0 项（头部）占满一行；可上拉加载更多
 */
public class RefreshLoadMoreRecyclerView extends RecyclerView {

    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    private LoadMoreListener loadMoreListener;
    private RefreshListener refreshListener;

    public RefreshLoadMoreRecyclerView(Context context) {
        // Passing null attributes sends the one-argument constructor through the same grid setup.
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns, so with 2 columns items 1 and 2 share the second
                // row.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        setLayoutManager(layoutManager);
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false means the
        // list is at its end. Each scroll event that still meets this calls the listener again, so
        // it can be called several times in a row.
        if (pullLoadEnable && loadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface RefreshListener {
    }

    /**
     * 列表底部的加载更多视图
     */
    public static class CustomDragRecyclerFooterView extends LinearLayout {

        public CustomDragRecyclerFooterView(Context context) {
            super(context);
        }

        public void reset() {
            setVisibility(GONE);
        }
    }
}
