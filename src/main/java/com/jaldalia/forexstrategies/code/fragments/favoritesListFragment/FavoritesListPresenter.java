/*
 * Passes view requests (load, reload, search word) on to the interactor. It receives the
 * interactor's results on its background thread and posts them to the UI thread through the
 * fragment's activity. Results are dropped when the activity no longer exists.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment;

import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListOutput;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListRouter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListView;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import java.util.ArrayList;

public class FavoritesListPresenter extends BasePresenter<IFavoritesListView, IFavoritesListRouter, IFavoritesListInteractor> implements IFavoritesListPresenter, IFavoritesListOutput {
	
	@Override
	public void onItemsFail(int error) {
		
		// This callback comes from the interactor's queue thread. The guard drops the error when
		// the activity is gone; otherwise runOnUiThread has no target.
		if(activityExist() && getFragmentActivity() != null) {
			getFragmentActivity().runOnUiThread(()-> getView().showError(error));
		}
		
	}
	
	@Override
	public void onItemsReceived(ArrayList<StrategiesObject> items) {
		
		if(activityExist() && getFragmentActivity() != null) {
			getFragmentActivity().runOnUiThread(()-> getView().setItems(items));
		}
		
	}
	
	/**
	 * onRequireItems and onViewCreated both start the same load.
	 */
	@Override
	public void onRequireItems() {
		getInteractor().getItems();
	}
	
	@Override
	public void onViewCreated() {
		getInteractor().getItems();
	}
	
	/**
	 * Only stores the word; callers follow it with onRequireItems to reload.
	 */
	@Override
	public void setSearchWord(String val) {
		getInteractor().setSearchWord(val);
	}
	
}
