/*
 * Callbacks the list adapter raises: items were added, one item was tapped, or the filter control
 * was tapped.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

public interface IStrategiesListAdapter {
    void onItemsAdded();

    void onClickAdapterElement(StrategiesObject item);

    void onClickAdapterFilter();
}
