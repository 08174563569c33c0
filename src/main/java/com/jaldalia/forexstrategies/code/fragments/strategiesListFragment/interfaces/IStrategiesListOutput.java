package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

/**
 * Receives fetch results from the interactor. Implementations cannot assume they are called on the
 * UI thread.
 */
public interface IStrategiesListOutput {
    /**
     * searchFetching flags results from a search request. isLastPage tells the view to stop asking
     * for more pages.
     */
    void onItemsReceived(StrategiesResponseObject response, boolean searchFetching, boolean isLastPage);

    /**
     * code is the error code passed on to the view's showError.
     */
    void onItemsFail(int code);
}
