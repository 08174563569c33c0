/*
 * View events the list presenter handles: creation, a search word, first-page and next-page loads,
 * and filter taps.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

public interface IStrategiesListPresenter {
    void onViewCreated();

    void setSearchWord(String word);

    void onRequireItems();

    void onRequireNextPageItems();

    void onFilterClick();
}
