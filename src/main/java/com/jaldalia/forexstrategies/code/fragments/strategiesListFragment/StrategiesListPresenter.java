/*
 * Connects the strategies list view, router and interactor: view events are forwarded to the
 * interactor or the router, and interactor results come back through the IStrategiesListOutput
 * methods. Those results can arrive on the interactor's callback thread, so each one is posted
 * with runUiThreadTask before the view is called.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment;

import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListOutput;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListRouter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListView;
import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

public class StrategiesListPresenter extends BasePresenter<IStrategiesListView, IStrategiesListRouter, IStrategiesListInteractor> implements IStrategiesListPresenter, IStrategiesListOutput {
    @Override
    public void onFilterClick() {
        getRouter().openFilter();
    }

    @Override
    public void onItemsFail(int title) {
        // The title is a string resource id, such as the connection error string the interactor
        // sends when a request fails.
        runUiThreadTask(() -> getView().showError(title));
    }

    @Override
    public void onItemsReceived(StrategiesResponseObject body, boolean isNextPage, boolean isLastPage) {
        runUiThreadTask(() -> {
            // The last-page flag reaches the view before the items do, so the adapter already
            // holds the flag for this answer when the new items are added.
            getView().isLastPage(isLastPage);
            // A next-page answer is appended, and a first-page answer replaces the list.
            if (isNextPage)
                getView().setNextPageItems(body);
            else
                getView().setItems(body);
        });
    }

    @Override
    public void onRequireItems() {
        getInteractor().getItems();
    }

    @Override
    public void onRequireNextPageItems() {
        getInteractor().getNextPageItems();
    }

    @Override
    public void onViewCreated() {
        // The first load uses the same first-page request as a refresh.
        getInteractor().getItems();
    }

    @Override
    public void setSearchWord(String word) {
        // This only stores the word; the view follows it with onRequireItems so the list is
        // reloaded.
        getInteractor().setSearchWord(word);
    }
}
