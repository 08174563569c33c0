/*
 * Shows exactly one view out of an indexed list and sets every other view to GONE.
 */
package com.jaldalia.forexstrategies.code;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewVisibilityManager {
    private List<View> views = new ArrayList<>();

    public void putView(int place, View view) {
        // ArrayList.add inserts at the index and shifts later views up. A place beyond the current
        // size throws.
        views.add(place, view);
    }

    public void show(int place) {
        for (int i = 0; i < views.size(); i++) {
            if (i != place) {
                if (views.get(i).getVisibility() != View.GONE) {
                    views.get(i).setVisibility(View.GONE);
                }
            } else {
                if (views.get(i).getVisibility() != View.VISIBLE) {
                    views.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
