/*
 * Declares what the favorites presenter can ask of its view: show a list of strategy items, or
 * show an error given by a string resource id.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

import androidx.annotation.StringRes;

import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import java.util.ArrayList;

//Presenter -> View
public interface IFavoritesListView {

    void setItems(ArrayList<StrategiesObject> itemsList);

    void showError(@StringRes int messageResource);

}
