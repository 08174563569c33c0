/*
 * Drives paged loading for a RecyclerView laid out by a LinearLayoutManager. On each scroll it
 * compares the adapter item count with the last seen total. Once new items have arrived and the
 * user is within five items of the end, it calls onLoadMore with the next page number. Because
 * currentPage starts at 1, the first request is for page 2.
 */
package com.jaldalia.forexstrategies.code.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;

    private int previousTotal = 0;
    // Starts true, so the first scroll only records the initial item count instead of requesting a
    // page.
    private boolean loading = true;
    private int currentPage = 1;

    int visibleItemCount, totalItemCount, firstVisibleItem;

    public OnLoadMoreScrollListener(LinearLayoutManager lm) {
        this.layoutManager = lm;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // loading is cleared only when the item count grows; a page that adds nothing stops
            // any further requests.
            if (totalItemCount > previousTotal) {
                previousTotal = totalItemCount;
                loading = false;
            }
        }

        // Close to the end of the list: load the next page
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
            // For example, 20 items with 8 children on screen and first visible position 7 gives
            // 12 <= 12, which triggers page 2.
            onLoadMore(++currentPage);
            loading = true;
        }
    }
}
