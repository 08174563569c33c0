/*
 * Calls made on the list view: replace the items, append a next page, show an error by string
 * resource id, and mark whether the last page has been reached.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

public interface IStrategiesListView {
    void setItems(StrategiesResponseObject response);

    void showError(int title);

    void setNextPageItems(StrategiesResponseObject response);

    void isLastPage(boolean isLastPage);
}
