/*
 * Shows the strategies list in a recycler view with three states (list, error and empty) switched
 * through a visibility manager. On view creation it wires the state views and the recycler, then
 * asks the presenter to load. The search field in the options menu sets the search word and
 * triggers a reload, and results arrive in setItems or showError on the UI thread. Tapping an item
 * opens StrategyInfoActivity.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.activity.StrategyInfoActivity;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.jaldalia.forexstrategies.code.CustomDividerItemDecoration;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.ViewVisibilityManager;
import com.jaldalia.forexstrategies.code.adapters.StrategiesRecyclerAdapter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListAdapter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListView;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

import java.util.ArrayList;

public class FavoritesListView extends BaseViewFragment<IFavoritesListPresenter> implements IFavoritesListView, IFavoritesListAdapter {

	/**
	 * Keys: 0 is the list, 1 the error layout, 2 the empty-favorites box.
	 */
	private ViewVisibilityManager visibilityManager;
	private StrategiesRecyclerAdapter adapter;
	private View rootView;
	private TextView errorTitle;
	
	private void setupRecyclerView(LayoutInflater inflater) {
		
		StrongRecyclerView recyclerView = rootView.findViewById(R.id.favoritesRecyclerView);
		recyclerView.setHasFixedSize(false);
		recyclerView.setVerticalScrollBarEnabled(false);
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutAnimation(null);
		recyclerView.setClipToPadding(false);
		recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), R.drawable.divider, false, false, false));
		
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};
		
		recyclerView.setLayoutManager(mLayoutManager);
		
		// The adapter is created once and reattached when the view is created again, so it keeps
		// its data.
		if(adapter == null) {
		
			adapter = new StrategiesRecyclerAdapter(inflater, this, recyclerView, getDisposables());
			adapter.isLastPage();
			
		}
		
		recyclerView.setAdapter(adapter);
		
	}
	
	private void setupStateViews() {
		
		LinearLayout list = rootView.findViewById(R.id.favoritesLayout);
		LinearLayout error = rootView.findViewById(R.id.network_error_layout);
		LinearLayout emptyList = rootView.findViewById(R.id.favorites_box);
		
		errorTitle = rootView.findViewById(R.id.network_error_title);
		
		Button buttonAction = rootView.findViewById(R.id.reload_network_button);
		// Reload runs again with whatever search word is currently stored.
		buttonAction.setOnClickListener(v-> getPresenter().onRequireItems());
		
		visibilityManager = new ViewVisibilityManager();
		visibilityManager.putView(0, list);
		visibilityManager.putView(1, error);
		visibilityManager.putView(2, emptyList);
		
	}
	
	@Override
	public void onClickAdapterElement(StrategiesObject item) {
	
		// Guards getContext, which is used below to build and start the intent.
		if(activityStillExist()) {
			
			Intent intent = new Intent(getContext(), StrategyInfoActivity.class);
			// The item is passed twice, as its id under "itemId" and serialized under
			// "strategiesItem", with "from" set to "strategies".
			intent.putExtra("itemId", item.getId());
			intent.putExtra("from", "strategies");
			
			Bundle b = new Bundle();
			b.putSerializable("strategiesItem", item);
			intent.putExtras(b);
			
			getContext().startActivity(intent);
			
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// This expects the menu to already contain strategiesSearch; it is not inflated here, and
		// a missing item would make getActionView throw.
		final MenuItem searchItem = menu.findItem(R.id.strategiesSearch);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		
		if (searchView != null) {
			
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextChange(String newText) {
				
					// Clearing the field resets the filter and reloads; typing other text does not
					// query until submit.
					if(newText == null || newText.isEmpty()) {
						
						getPresenter().setSearchWord("");
						getPresenter().onRequireItems();
						
					}
					return false;
					
				}
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					
					// The word is stored before the reload so that the queued query reads it.
					getPresenter().setSearchWord(query);
					getPresenter().onRequireItems();
					Helper.setSoftwareKeyboard(false, true, getActivity());
					return false;
					
				}
				
			});
			
			// Only hides the keyboard; the filter itself is reset by onQueryTextChange when the
			// text is emptied.
			searchView.setOnCloseListener(()->{
				Helper.setSoftwareKeyboard(false, true, getActivity());
				return false;
			});
			
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
		// Without this, onCreateOptionsMenu is not called and the search field gets no listener.
		setHasOptionsMenu(true);
		
		// Both setups must run before onViewCreated, so that results coming back find
		// visibilityManager, errorTitle and adapter assigned.
		setupStateViews();
		setupRecyclerView(inflater);
		
		getPresenter().onViewCreated();
		
		return rootView;
		
	}
	
	/**
	 * A no-argument reload for callers outside the presenter flow; it is not an overload of the
	 * setter below.
	 */
	public void setItems() {
		getPresenter().onRequireItems();
	}
	
	@Override
	public void showError(int errorId) {
		// errorId is a string resource id from the interactor; the text is set before the error
		// layout is shown.
		errorTitle.setText(errorId);
		visibilityManager.show(1);
	}
	
	@Override
	public void setItems(ArrayList<StrategiesObject> values) {
		
		// A null or empty result shows the empty box (key 2), and the adapter keeps its previous
		// contents.
		if(values != null && values.size() != 0) {
		
			// addAll replaces the adapter's list with these results, so a search or a reload shows
			// only them.
			adapter.addAll(values);
			visibilityManager.show(0);
			
		} else {
			
			visibilityManager.show(2);
			
		}
		
	}
	
}
