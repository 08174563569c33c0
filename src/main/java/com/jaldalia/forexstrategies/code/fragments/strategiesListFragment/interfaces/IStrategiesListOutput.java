package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

/**
 * Receives fetch results from the interactor. Implementations cannot assume they are called on the
 * UI thread.
 */
public interface IStrategiesListOutput {
    /**
     * isNextPage flags results for a next-page request, to be appended. isLastPage tells the view
     * to stop asking for more pages.
     */
    void onItemsReceived(StrategiesResponseObject response, boolean isNextPage, boolean isLastPage);

    /**
     * title is the string resource id passed on to the view's showError.
     */
    void onItemsFail(int title);
}
