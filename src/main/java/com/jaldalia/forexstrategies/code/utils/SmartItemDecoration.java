/*
 * A RecyclerView item decoration that reserves space under items for dividers and adds spacing at
 * the first or last adapter position. getItemOffsets starts from a fixed bottom inset set by
 * dividerHeight. Either the single spacing/type pair or the parallel arrays may then overwrite
 * edges for the first or last item. onDrawOver walks the visible children and filters them by the
 * first, last and pre-last flags and by skip positions. It draws each remaining divider under the
 * child's bottom margin, at the drawable's intrinsic height. Setters take effect on the next
 * layout or draw pass.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.code.Helper;

public class SmartItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    private Drawable lastDividerDrawable;
    /**
     * Parallel to spacesTypes and used only when both arrays are non-null and of equal length. The
     * array constructor leaves spacesType null, which disables the single-type path.
     */
    private int[] spacesArray;
    private SpacesTypeEnum[] spacesTypes;
    private int spacing;
    private SpacesTypeEnum spacesType;
    /**
     * Bottom inset applied to every item when non-zero. Drawing uses the drawable's intrinsic
     * height, not this value.
     */
    private int dividerSize;

    private boolean preLastDivider = true;
    private boolean showLastDivider = true;
    private boolean showFirstDivider = true;
    private boolean onlyFirstDivider = false;
    /**
     * 0 disables the check; a value n suppresses the dividers of adapter positions n-1 and n.
     */
    private int skipPosition = 0;
    private int[] skipPositions;

    public SmartItemDecoration(Drawable divider) {
        dividerDrawable = divider;
        spacing = 0;
        spacesType = SpacesTypeEnum.NONE;
    }

    public SmartItemDecoration(Drawable divider, int spacing, SpacesTypeEnum spacesType) {
        dividerDrawable = divider;
        this.spacing = spacing;
        this.spacesType = spacesType;
    }

    public SmartItemDecoration(Drawable divider, int[] spacesArray, SpacesTypeEnum[] spacesTypes) {
        dividerDrawable = divider;
        this.spacesArray = spacesArray;
        this.spacesTypes = spacesTypes;
    }

    public void dividerHeight(int height) {
        dividerSize = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerSize != 0)
            rect.bottom = dividerSize;

        if (spacesType != null) {
            // At the last adapter position, RIGHT or BOTTOM replaces all four insets, which also
            // drops the dividerSize inset. For example, BOTTOM with spacing 16 gives bottom 16 and
            // the other three edges 0.
            if ((spacesType == SpacesTypeEnum.RIGHT || spacesType == SpacesTypeEnum.BOTTOM) && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                rect.bottom = spacesType == SpacesTypeEnum.BOTTOM ? spacing : 0;
                rect.top = 0;
                rect.right = spacesType == SpacesTypeEnum.RIGHT ? spacing : 0;
                rect.left = 0;
            }

            // At adapter position 0, TOP or LEFT likewise zeroes the bottom inset, so the first
            // item loses its divider space.
            if ((spacesType == SpacesTypeEnum.TOP || spacesType == SpacesTypeEnum.LEFT) && parent.getChildAdapterPosition(view) == 0) {
                rect.bottom = 0;
                rect.top = spacesType == SpacesTypeEnum.TOP ? spacing : 0;
                rect.right = 0;
                rect.left = spacesType == SpacesTypeEnum.LEFT ? spacing : 0;
            }
        }


        if (spacesTypes != null && spacesArray != null && (spacesTypes.length == spacesArray.length)) {
            for (int i = 0; i < spacesTypes.length; i++) {
                int spacesValue = spacesArray[i];
                SpacesTypeEnum spacesTypeEnum = spacesTypes[i];

                // Only two edges are set here and the others keep earlier values, so later entries
                // overwrite earlier ones. For example, types {BOTTOM, RIGHT} end the last item
                // with bottom 0 and right equal to the second value.
                if ((spacesTypeEnum == SpacesTypeEnum.RIGHT || spacesTypeEnum == SpacesTypeEnum.BOTTOM) && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    rect.bottom = spacesTypeEnum == SpacesTypeEnum.BOTTOM ? spacesValue : 0;
                    rect.right = spacesTypeEnum == SpacesTypeEnum.RIGHT ? spacesValue : 0;
                }

                if ((spacesTypeEnum == SpacesTypeEnum.TOP || spacesTypeEnum == SpacesTypeEnum.LEFT) && parent.getChildAdapterPosition(view) == 0) {
                    rect.top = spacesTypeEnum == SpacesTypeEnum.TOP ? spacesValue : 0;
                    rect.left = spacesTypeEnum == SpacesTypeEnum.LEFT ? spacesValue : 0;
                }
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerDrawable == null && lastDividerDrawable == null) return;

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // When only lastDividerDrawable is set, only the last visible child gets a divider.
            if ((dividerDrawable == null && lastDividerDrawable != null) && i != childCount - 1) {
                continue;
            }
            if (onlyFirstDivider && i != 0)
                continue;
            if (!showFirstDivider && i == 0)
                continue;
            // Last and pre-last count visible children on screen, not adapter positions, so these
            // rules follow scrolling.
            if (!showLastDivider && i == childCount - 1)
                continue;
            if (!preLastDivider && i == childCount - 2)
                continue;

            View itemView = parent.getChildAt(i);
            if (skipPositions != null && skipPositions.length > 0) {
                int adapterPos = parent.getChildAdapterPosition(itemView);
                // A listed position n hides both dividers bordering item n: the one below item n-1
                // and the one below item n.
                if (Helper.intArrayContains(skipPositions, adapterPos + 1) || Helper.intArrayContains(skipPositions, adapterPos))
                    continue;
            }

            if (skipPosition != 0) {
                int adapterPos = parent.getChildAdapterPosition(itemView);
                if (skipPosition == adapterPos + 1 || skipPosition == adapterPos)
                    continue;
            }

            // The last visible child uses lastDividerDrawable when it is set; every other child
            // uses dividerDrawable.
            Drawable divDrawable = (lastDividerDrawable != null && i == childCount - 1) ? lastDividerDrawable : dividerDrawable;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            final int top = itemView.getBottom() + params.bottomMargin;
            final int bottom = top + divDrawable.getIntrinsicHeight();
            divDrawable.setBounds(left, top, right, bottom);
            divDrawable.draw(canvas);
        }
    }

    public void setFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setOnlyFirstDivider(boolean onlyFirstDivider) {
        this.onlyFirstDivider = onlyFirstDivider;
    }

    public void setPreLastDivider(boolean preLastDivider) {
        this.preLastDivider = preLastDivider;
    }

    public void setSkipItem(int skipPosition) {
        this.skipPosition = skipPosition;
    }

    public void setSkipItems(int[] skipPositions) {
        this.skipPositions = skipPositions;
    }

    public void setLastDivider(Drawable drawable) {
        // Also turns the last divider back on if setLastDivider(false) had turned it off.
        showLastDivider = true;
        lastDividerDrawable = drawable;
    }

    public enum SpacesTypeEnum {
        TOP, BOTTOM, RIGHT, LEFT, NONE
    }

    /**
     * Unboxes into a new int array. A null or empty argument leaves the current skip list as it
     * is, while the int[] overload assigns its argument directly.
     */
    public void setSkipItems(Integer[] skipPositions) {
        if (skipPositions != null && skipPositions.length != 0) {
            int[] ints = new int[skipPositions.length];

            for (int i = 0; i < skipPositions.length; i++)
                ints[i] = skipPositions[i];

            this.skipPositions = ints;
        }
    }
}
