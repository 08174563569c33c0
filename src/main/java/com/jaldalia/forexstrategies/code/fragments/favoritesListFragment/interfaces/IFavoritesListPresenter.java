/*
 * Declares the view events that the favorites presenter handles: view creation, item requests and
 * search word changes.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

//View -> Presenter
public interface IFavoritesListPresenter {

    void onViewCreated();

    void onRequireItems();

    void setSearchWord(String word);

}
