/*
 * Draws a horizontal divider under each visible RecyclerView row, using either the theme's list
 * divider or a given drawable. It can leave out the divider under the first, last or
 * second-to-last adapter item. Each row is checked against its adapter position and the state's
 * item count on every draw pass.
 */
package com.jaldalia.forexstrategies.code;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    // Theme attribute that the one-argument constructor reads to fetch the platform list divider.
    private static final int[] dividerAttrs = {android.R.attr.listDivider};
    private Drawable divider;
    private boolean skipFirst = false;
    private boolean skipLast = false;
    private boolean skipSecondToLast = false;

    public CustomDividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(dividerAttrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    // The skip flags default to false in the one-argument constructor, so that form draws under
    // every row.
    public CustomDividerItemDecoration(Context context, int drawable, boolean skipFirst, boolean skipLast, boolean skipSecondToLast) {
        divider = ContextCompat.getDrawable(context, drawable);
        this.skipFirst = skipFirst;
        this.skipLast = skipLast;
        this.skipSecondToLast = skipSecondToLast;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height, spanning the width inside the parent's padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            if (!(skipFirst && position == 0)) {
                // The last and second-to-last checks compare the adapter position with the number
                // of items in the list, so they match its true end.
                if (skipLast && state.getItemCount() == position + 1) {
                    continue;
                }
                // Example: with 5 items, position 4 matches the last-item check above and position
                // 3 matches this one.
                if (skipSecondToLast && state.getItemCount() == position + 2) {
                    continue;
                }
                divider.draw(c);
            }
        }
    }
}
