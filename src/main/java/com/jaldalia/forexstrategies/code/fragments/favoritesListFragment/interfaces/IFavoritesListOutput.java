/*
 * Declares how the favorites interactor reports back to its presenter: either with a list of
 * strategy items or with a string resource id describing the failure.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

import androidx.annotation.StringRes;

import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import java.util.ArrayList;

//Interactor -> Presenter
public interface IFavoritesListOutput {

    void onItemsReceived(ArrayList<StrategiesObject> items);

    void onItemsFail(@StringRes int messageResource);

}
