/*
 * Declares the callback that the favorites list adapter uses to report a tapped strategy item to
 * its view.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

//Adapter -> View
public interface IFavoritesListAdapter {

    void onClickAdapterElement(StrategiesObject item);

}
