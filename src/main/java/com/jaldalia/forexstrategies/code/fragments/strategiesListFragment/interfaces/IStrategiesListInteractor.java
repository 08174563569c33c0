/*
 * Requests for loading strategies, changing the search word, and fetching the next page.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

public interface IStrategiesListInteractor {
    void getItems();

    void setSearchWord(String word);

    void getNextPageItems();
}
