/*
 * Loads strategies from the database on a named background queue, filtered by the current search
 * word. It reports either the list or an error string id to the output, and that callback runs on
 * the queue's thread.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.code.DBStorageManager;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListOutput;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.utils.DispatchQueue;

import java.util.ArrayList;

public class FavoritesListInteractor extends BaseInteractor<IFavoritesListOutput> implements IFavoritesListInteractor {
	
	private DispatchQueue queue;
	
	/**
	 * Starts empty and is read when the queued runnable runs, not when getItems is called, so the
	 * latest value set before then is used.
	 */
	private String searchWord = "";
	
	public FavoritesListInteractor() {
		super();
		this.queue = new DispatchQueue("favoritesQueue");
	}
	
	@Override
	public void getItems() {
		
		queue.postRunnable(()->{
			
			// A new manager is made for each request and closed in finally, whether the query
			// succeeds or throws.
			DBStorageManager manager = new DBStorageManager();
			
			try {
				ArrayList<StrategiesObject> list = manager.getAllStrategies(searchWord);
				getOutput().onItemsReceived(list);
			} catch(Exception e) {
				e.printStackTrace();
				// Any exception is reported as the same string resource id.
				getOutput().onItemsFail(R.string.vote_condition_unknown);
			} finally {
				manager.closeDb();
			}
			
		});
		
	}
	
	@Override
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	
}
