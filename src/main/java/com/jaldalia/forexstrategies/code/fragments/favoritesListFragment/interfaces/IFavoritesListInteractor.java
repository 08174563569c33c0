/*
 * Declares the presenter's requests to the favorites interactor: load the items, and store a
 * search word for later loads.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

//Presenter -> Interactor
public interface IFavoritesListInteractor {

    void getItems();

    void setSearchWord(String word);

}
