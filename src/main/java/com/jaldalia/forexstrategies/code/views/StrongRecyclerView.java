/*
 * Adds no behaviour of its own: each constructor forwards unchanged to RecyclerView, so it takes
 * the same attributes, and the layout inflater builds it through the two-argument constructor.
 */
package com.jaldalia.forexstrategies.code.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the app's layouts name.
 */
public class StrongRecyclerView extends RecyclerView {

    public StrongRecyclerView(Context context) {
        super(context);
    }

    public StrongRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StrongRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
