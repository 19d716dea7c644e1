/*
 * Builds a new position helper on every onScrolled call, so it always reads the list's current
 * layout manager. The value passed on is an adapter position, or NO_POSITION when no child is
 * visible.
 */
package com.calrerix.custom;

import android.support.v7.widget.RecyclerView;

// Reports the last visible position of the list on every scroll
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public interface ScrollPositionListener {
        void onScrolledPosition(int inListPos);
    }

    private ScrollPositionListener listener;

    public RecyclerViewScrollListener(ScrollPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        listener.onScrolledPosition(RecyclerViewPositionHelper.createHelper(recyclerView).findLastVisibleItemPosition());
    }
}
