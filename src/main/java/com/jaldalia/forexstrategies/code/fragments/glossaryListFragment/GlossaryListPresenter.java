/*
 * Passes view events on to the interactor or router and delivers interactor results back to the
 * view. Interactor callbacks arrive on the interactor's executor thread, so both output methods
 * wrap their view calls in runUiThreadTask. Initial display and reload requests both go to
 * getItems, which restarts paging at page 1.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment;

import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListInteractor;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListOutput;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListPresenter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListRouter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListView;
import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;

//View -> Presenter -> Router / Interactor. Interactor -> Presenter -> View
public class GlossaryListPresenter extends BasePresenter<IGlossaryListView, IGlossaryListRouter, IGlossaryListInteractor> implements IGlossaryListPresenter, IGlossaryListOutput {

    @Override
    public void onFilterClick() {
        getRouter().openFilter();
    }

    @Override
    public void onViewCreated() {
        getInteractor().getItems();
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
    public void setSearchWord(String searchWord) {
        getInteractor().setSearchWord(searchWord);
    }

    @Override
    public void onItemsReceived(final GlossaryResponseObject items, final boolean nextPage, final boolean lastPage) {
        runUiThreadTask(
                () -> {
                    // Runs before the rows are handed over, so the adapter's last-page flag, which
                    // the view's onItemsAdded reads, already matches this answer when the new rows
                    // arrive.
                    getView().isLastPage(lastPage);
                    // A next-page answer is appended to the list; any other answer goes to
                    // setItems as a fresh load.
                    if (nextPage) {
                        getView().setNextPageItems(items);
                    } else {
                        getView().setItems(items);
                    }
                });
    }

    @Override
    public void onItemsFail(final int messageResource) {
        runUiThreadTask(
                () -> getView().showError(messageResource));
    }

}
