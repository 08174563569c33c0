package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

//Presenter -> Router
public interface IFavoritesListRouter {

}
