/*
 * Fragment that shows the glossary list with pull-to-refresh, a search box and paging, and
 * displays one of four panes at a time. onCreateView builds the views, shows the loading pane and
 * asks the presenter for data. The answers come back through setItems, setNextPageItems or
 * showError, and each of these picks a pane. Every batch of items removes the load-more scroll
 * listener, and onItemsAdded puts it back only while the adapter is not on its last page. This
 * allows at most one next-page request per batch. onResume reloads once when a shared flag asks
 * for it.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.jaldalia.forexstrategies.code.CustomDividerItemDecoration;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.ViewVisibilityManager;
import com.jaldalia.forexstrategies.code.adapters.GlossaryRecyclerAdapter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListAdapter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListPresenter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListView;
import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;
import com.jaldalia.forexstrategies.code.utils.OnLoadMoreScrollListener;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

public class GlossaryListView extends BaseViewFragment<IGlossaryListPresenter> implements IGlossaryListView, SwipeRefreshLayout.OnRefreshListener, IGlossaryListAdapter {

    /**
     * Set from the inflated layout in onCreateView; setupViews and setupRecyclerView look up their
     * views in it, so both must run after inflation.
     */
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StrongRecyclerView recyclerView;
    private GlossaryRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView errorTitle;
    private ViewVisibilityManager visibilityManager;

    private void setupViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorSwipeToRefresh1,
                R.color.colorSwipeToRefresh2,
                R.color.colorSwipeToRefresh3,
                R.color.colorSwipeToRefresh4);
        swipeRefreshLayout.setOnRefreshListener(this); // calls onRefresh

        LinearLayout loadingBar = rootView.findViewById(R.id.loadingBar);
        LinearLayout error = rootView.findViewById(R.id.network_error_layout);
        LinearLayout emptyBox = rootView.findViewById(R.id.empty_box);
        errorTitle = rootView.findViewById(R.id.network_error_title);
        Button button = rootView.findViewById(R.id.reload_network_button);

        // The lambda reads visibilityManager only when the button is clicked, so it can be
        // assigned later in this method. The click shows the loading pane and reloads from page 1.
        button.setOnClickListener(
                v -> {
                    visibilityManager.show(1);
                    getPresenter().onRequireItems();
                });

        // view keys: 0 content, 1 loading, 2 network error, 3 empty
        visibilityManager = new ViewVisibilityManager();
        visibilityManager.putView(0, swipeRefreshLayout);
        visibilityManager.putView(1, loadingBar);
        visibilityManager.putView(2, error);
        visibilityManager.putView(3, emptyBox);
    }

    private void setupRecyclerView(LayoutInflater inflater) {
        recyclerView = rootView.findViewById(R.id.glossaryRecyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setClipToPadding(false);

        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), R.drawable.divider, false, false, false));

        // A LinearLayoutManager subclass that reports no support for predictive item animations.
        layoutManager =
                new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean supportsPredictiveItemAnimations() {
                        return false;
                    }
                };

        recyclerView.setLayoutManager(layoutManager);

        // Built once per fragment instance and reused, then attached to whichever RecyclerView
        // this call found.
        if (adapter == null) {
            adapter = new GlossaryRecyclerAdapter(recyclerView, this, getDisposables());
        }
        recyclerView.setAdapter(adapter);
    }

    private void clearScrollListeners() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    private void addLoadMoreListener() {
        if (recyclerView != null) {
            // Cleared first so only one load-more listener is ever attached. The page number the
            // listener passes is ignored because the interactor tracks the page itself.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(
                    new OnLoadMoreScrollListener(layoutManager) {

                        @Override
                        public void onLoadMore(int current_page) {
                            getPresenter().onRequireNextPageItems();
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1; setItems or showError stops the spinner.
        getPresenter().onRequireItems();
    }

    @Override
    public void isLastPage(boolean isLastPage) {
        // Skipped if no adapter has been built yet.
        if (adapter != null) {
            adapter.isLastPage(isLastPage);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the menu item has no action view, no search listeners are set.
        SearchView searchView = (SearchView) menu.findItem(R.id.strategiesSearch).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Stores the word before reloading, because the interactor reads it when it
                    // builds the page 1 request. Returning false lets SearchView's default submit
                    // handling also run.
                    getPresenter().setSearchWord(query);
                    getPresenter().onRequireItems();
                    Helper.setSoftwareKeyboard(false, true, getActivity());
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Only clearing the field acts at once: it resets the word to empty and
                    // reloads. Other edits wait until the query is submitted.
                    if (query == null || query.isEmpty()) {
                        getPresenter().setSearchWord("");
                        getPresenter().onRequireItems();
                    }
                    return false;
                }
            });

            // Returning false lets the SearchView go on closing normally after the keyboard is
            // hidden.
            searchView.setOnCloseListener(() -> {
                Helper.setSoftwareKeyboard(false, true, getActivity());
                return false;
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_glossary, container, false);
        // Without this, onCreateOptionsMenu is not called and the search box gets no listeners.
        setHasOptionsMenu(true);
        setupViews();
        setupRecyclerView(inflater);
        // Relies on setupViews having created visibilityManager; the loading pane stays until an
        // answer picks another pane.
        visibilityManager.show(1);
        getPresenter().onViewCreated();
        return rootView;
    }

    @Override
    public void onItemsAdded() {
        // No listener is added on the last page, so further scrolling sends no more requests.
        if (activityStillExist() && !adapter.getLastPage()) {
            addLoadMoreListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LifeInAppProperties.getInstance().requireGlossaryUpdate) {
            // The flag is cleared before refreshing, so one setting of it triggers exactly one
            // reload.
            LifeInAppProperties.getInstance().requireGlossaryUpdate = false;
            if (activityStillExist()) {
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    // Setting the spinner from code does not call the refresh listener, so
                    // onRefresh is invoked directly below.
                    swipeRefreshLayout.setRefreshing(true);
                }
                onRefresh();
            }
        }
    }

    @Override
    public void setItems(GlossaryResponseObject items) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The empty pane appears only when both counts are zero; for example, maxPage 0 with 0
        // items shows pane 3, while maxPage 1 with 0 items goes to the adapter and shows the
        // content pane.
        if (items.getMaxPage() == 0 && items.getItemCount() == 0) {
            visibilityManager.show(3);
        } else {
            // Removes the load-more listener so scrolling during the update cannot fire another
            // request; onItemsAdded decides whether to add it back.
            clearScrollListeners();
            adapter.addAll(items.getItems());
            visibilityManager.show(0);
        }
    }

    @Override
    public void setNextPageItems(GlossaryResponseObject items) {
        clearScrollListeners();
        // No empty check is made here, so an empty next page still leaves the content pane
        // showing.
        adapter.addToList(items.getItems());
        visibilityManager.show(0);
    }

    @Override
    public void showError(int messageResource) {
        // Stops the spinner if a refresh caused this error; the error pane's reload button goes
        // back to the loading pane.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        errorTitle.setText(messageResource);
        visibilityManager.show(2);
    }

}
