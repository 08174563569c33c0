/*
 * Fragment that shows the strategies list with swipe-to-refresh, search, a filter dialog and
 * endless scrolling. It switches between four panels through ViewVisibilityManager: list, loading,
 * error and empty. onCreateView shows the loading panel and asks the presenter for the first page.
 * The presenter then calls setItems, setNextPageItems, isLastPage or showError. This fragment is
 * also the adapter's callback: onItemsAdded shows the list and attaches a load-more scroll
 * listener unless the last page was reached. Scroll listeners are removed before each batch is
 * added, so scrolling triggers at most one next-page request per loaded page.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.activity.StrategyInfoActivity;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.jaldalia.forexstrategies.code.CustomDividerItemDecoration;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.ViewVisibilityManager;
import com.jaldalia.forexstrategies.code.adapters.StrategiesRecyclerAdapter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListAdapter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListView;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;
import com.jaldalia.forexstrategies.code.utils.AlertsManager;
import com.jaldalia.forexstrategies.code.utils.OnLoadMoreScrollListener;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

public class StrategiesListView extends BaseViewFragment<IStrategiesListPresenter> implements IStrategiesListView, IStrategiesListAdapter, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private StrongRecyclerView recyclerView;
    private StrategiesRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView errorTitle;
    /**
     * Keys are assigned in setupViews: 0 is the refresh layout with the list, 1 is the loading
     * bar, 2 is the network error layout and 3 is the empty box.
     */
    private ViewVisibilityManager visibilityManager;

    /**
     * This removes the load-more listener while a page is being added; onItemsAdded adds it back
     * if more pages remain.
     */
    private void clearScrollListeners() {
        if (recyclerView != null) recyclerView.clearOnScrollListeners();
    }

    /**
     * This runs on every onCreateView: the recycler view and layout manager are rebuilt each time,
     * but the adapter is created only once.
     */
    private void setupRecyclerView(LayoutInflater inflater) {
        recyclerView = rootView.findViewById(R.id.strategiesRecyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), R.drawable.divider, true, false, false));
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is kept across view recreation, so its items survive while the fragment
        // instance lives.
        if (adapter == null) {
            adapter = new StrategiesRecyclerAdapter(inflater, this, recyclerView, getDisposables());
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupViews() {
        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        refreshLayout.setColorSchemeResources(R.color.colorSwipeToRefresh1,
                R.color.colorSwipeToRefresh2,
                R.color.colorSwipeToRefresh3,
                R.color.colorSwipeToRefresh4);
        refreshLayout.setOnRefreshListener(this);
        LinearLayout loadingBar = rootView.findViewById(R.id.loadingBar);
        LinearLayout networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
        LinearLayout emptyBox = rootView.findViewById(R.id.empty_box);
        errorTitle = rootView.findViewById(R.id.network_error_title);
        Button reload_network_button = rootView.findViewById(R.id.reload_network_button);
        // A retry shows the loading panel and reloads from page 1.
        reload_network_button.setOnClickListener(view -> {
            visibilityManager.show(1);
            getPresenter().onRequireItems();
        });

        // The click listener above reads visibilityManager only when clicked, so creating it after
        // the listener is assigned still works.
        visibilityManager = new ViewVisibilityManager();
        visibilityManager.putView(0, refreshLayout);
        visibilityManager.putView(1, loadingBar);
        visibilityManager.putView(2, networkErrorLayout);
        visibilityManager.putView(3, emptyBox);
    }

    /**
     * Clearing first keeps at most one load-more listener on the list. The page number passed to
     * onLoadMore is ignored because the interactor tracks the page itself.
     */
    private void addLoadMoreListener() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new OnLoadMoreScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    getPresenter().onRequireNextPageItems();
                }
            });
        }
    }

    //Adapter functions
    @Override
    public void isLastPage(boolean is_last_page) {
        // The adapter is null until onCreateView has run.
        if (adapter != null) adapter.isLastPage(is_last_page);
    }

    @Override
    public void onClickAdapterElement(StrategiesObject object) {
        if (activityStillExist()) {
            final Intent intent = new Intent(getContext(), StrategyInfoActivity.class);
            // The detail screen receives the item id, the source "strategies", and the whole
            // serialized item.
            intent.putExtra("itemId", object.getId());
            intent.putExtra("from", "strategies");
            Bundle data = new Bundle();
            data.putSerializable("strategiesItem", object);
            intent.putExtras(data);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClickAdapterFilter() {
        // After the dialog's callback runs, the spinner is shown if it is not already spinning,
        // and page 1 is reloaded. The interactor reads the filter values from LifeInAppProperties
        // on every request, so the new filter applies.
        if (activityStillExist()) showDialog(AlertsManager.createFilterDialog(getContext(), () -> {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
            onRefresh();
        }));
    }

    //Base functions
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This looks up the search item in the menu passed in; no menu is inflated in this method.
        MenuItem searchByTag = menu.findItem(R.id.strategiesSearch);
        SearchView searchView = (SearchView) searchByTag.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    // The word must be stored before onRequireItems, because the interactor reads
                    // it when it builds the request.
                    getPresenter().setSearchWord(text);
                    getPresenter().onRequireItems();
                    Helper.setSoftwareKeyboard(false, true, getActivity());
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    // Clearing the query resets the search and reloads the unfiltered list; typing
                    // other text does nothing until the query is submitted.
                    if (text == null || text.isEmpty()) {
                        getPresenter().setSearchWord("");
                        getPresenter().onRequireItems();
                    }
                    return false;
                }
            });

            searchView.setOnCloseListener(() -> {
                Helper.setSoftwareKeyboard(false, true, getActivity());
                return false;
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_strategies, container, false);
        // This is required for onCreateOptionsMenu to be called, which is where the search
        // listeners are attached.
        setHasOptionsMenu(true);

        // setupViews must come first because it creates visibilityManager, which the show(1) call
        // below needs.
        setupViews();
        setupRecyclerView(inflater);

        visibilityManager.show(1);
        getPresenter().onViewCreated();

        return rootView;
    }

    @Override
    public void onItemsAdded() {
        if (activityStillExist()) {
            visibilityManager.show(0);
            // The load-more listener is attached only when the adapter has not been told this is
            // the last page, so scrolling at the end makes no further requests.
            if (!adapter.getLastPage()) addLoadMoreListener();
        }
    }

    //Swipe refresh
    @Override
    public void onRefresh() {
        getPresenter().onRequireItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one request for an update causes exactly one
        // reload.
        if (LifeInAppProperties.getInstance().requireStrategiesUpdate) {
            LifeInAppProperties.getInstance().requireStrategiesUpdate = false;
            if (activityStillExist()) {
                if (refreshLayout != null && !refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    public void setItems(StrategiesResponseObject object) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // The empty panel is shown only when both values are zero; for example, maxPage 0 with 5
        // items still fills the list. The list panel itself is shown later, by onItemsAdded.
        if (object.getMaxPage() == 0 && object.getItemCount() == 0) {
            visibilityManager.show(3);
        } else {
            adapter.setTotalCount(object.getItemCount());
            clearScrollListeners();
            // When displayRecommendedBlockInList is set, the RECOMMENDED_ITEM marker is inserted
            // into the first page at BuildConfig.RECOMMENDED_BLOCK_POSITION. Next pages never get
            // this marker.
            adapter.addAll(LifeInAppProperties.getInstance().displayRecommendedBlockInList
                    ? Helper.insertArrayList(StrategiesRecyclerAdapter.RECOMMENDED_ITEM, object.getItems(), BuildConfig.RECOMMENDED_BLOCK_POSITION)
                    : object.getItems());
        }
    }

    @Override
    public void setNextPageItems(StrategiesResponseObject object) {
        // A next page is appended without the empty check or the spinner reset that setItems
        // performs.
        adapter.setTotalCount(object.getItemCount());
        clearScrollListeners();
        adapter.addToList(object.getItems());
    }

    @Override
    public void showError(int title) {
        //Connection problem
        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // setText is given the string resource id from the interactor, and the error panel
        // replaces whichever panel was showing.
        errorTitle.setText(title);
        visibilityManager.show(2);
    }
}
