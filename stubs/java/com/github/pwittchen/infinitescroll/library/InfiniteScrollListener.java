package com.github.pwittchen.infinitescroll.library;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Stand-in for the infinite scroll listener: a small working replacement of the members this app calls. */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private final int maxItemsPerRequest;
    private final LinearLayoutManager layoutManager;
    private int lastTotal = -1;

    public InfiniteScrollListener(int maxItemsPerRequest, LinearLayoutManager layoutManager) {
        this.maxItemsPerRequest = maxItemsPerRequest;
        this.layoutManager = layoutManager;
    }

    public abstract void onScrolledToEnd(int firstVisibleItemPosition);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();
        // A layout pass (dx, dy = 0) asks only once per item count, so an empty last page does not loop.
        boolean scrolled = dx != 0 || dy != 0;
        if (total > 0 && last >= total - maxItemsPerRequest && (scrolled || total != lastTotal)) {
            lastTotal = total;
            onScrolledToEnd(layoutManager.findFirstVisibleItemPosition());
        }
    }
}
