/*
 * Forwards list-diff update events to a RecyclerView adapter, passing each position (but never a
 * count or payload) through onCorrect first so a subclass can shift indices before the adapter is
 * notified.
 */
package com.jaldalia.forexstrategies.code.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public class ALUCorrectCallback implements ListUpdateCallback {
    @NonNull private final RecyclerView.Adapter adapter;

    public ALUCorrectCallback(@NonNull RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(onCorrect(position), count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(onCorrect(position), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(onCorrect(fromPosition), onCorrect(toPosition));
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(onCorrect(position), count, payload);
    }

    /**
     * Hook for subclasses to remap a position. The base version returns its argument, so an insert
     * reported at position 3 notifies the adapter at position 3.
     */
    public int onCorrect(int position) {
        return position;
    }
}
