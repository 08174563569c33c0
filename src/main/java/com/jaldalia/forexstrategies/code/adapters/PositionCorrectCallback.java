/*
 * The adapter dispatches its DiffUtil results through this callback, and onCorrect adds the
 * adapter's headerOffset to each position. A list index therefore becomes an adapter row, for
 * example 0 becomes 1 when the header is shown.
 */
package com.jaldalia.forexstrategies.code.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.code.utils.ALUCorrectCallback;

class PositionCorrectCallback extends ALUCorrectCallback {
    /**
     * The adapter whose headerOffset is read on every onCorrect call, so a changed offset takes
     * effect at once.
     */
    final StrategiesRecyclerAdapter strategiesAdapter;

    PositionCorrectCallback(StrategiesRecyclerAdapter strategiesRecyclerAdapter, RecyclerView.Adapter adapter) {
        super(adapter);
        this.strategiesAdapter = strategiesRecyclerAdapter;
    }

    // Shifts list positions past the header row
    @Override
    public int onCorrect(int position) {
        return position + strategiesAdapter.headerOffset;
    }

}
