/*
 * Checks MainActivity's strategies tab against the local ContentServer. The list's row 0 is a
 * header holding the result count and the filter button, strategy rows start at 1, and while more
 * pages remain a progress row sits at the end. The tests cover paging by scroll, the network error
 * and retry, an empty feed, search, the filter dialog, and how the interactor and adapter handle
 * pages that arrive out of order. Tests that change the server do so before start(), so the
 * activity's first load meets that state.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.StandInTest;
import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.code.adapters.StrategiesRecyclerAdapter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListOutput;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Strategies tab of MainActivity against the stand-in: 20 English strategies, 15 a page.
 */
public class StrategiesListTest extends StandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private RecyclerView list;

    /**
     * Builds a fresh MainActivity and keeps its strategies list. Tests call it after any server
     * setup they need.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.strategiesRecyclerView);
    }

    /** A view of the strategies tab (the other tabs use some of the same ids). */
    private View tabView(int id) {
        // Climbs two parents from the list and searches only there, so a view with the same id in
        // another tab is not returned.
        return ((View) list.getParent().getParent()).findViewById(id);
    }

    private String row(int index) {
        return texts(list.getChildAt(index));
    }

    /** Waits for the header's count and the first row (the header is set before the rows). */
    private void waitForList(String count, String firstRow) throws InterruptedException {
        // row(0) must be the header with the expected count and row(1) the expected first
        // strategy, both joined with " | ".
        waitUntil(() -> list.isShown() && ("Strategies found: | " + count).equals(row(0)) && firstRow.equals(row(1)));
    }

    @Test
    public void firstPageShowsCountAndRowsThenScrollLoadsNextPage() throws Exception {
        start();
        waitForList("20", "Grid Trading System | D1");
        // 17 items are the header, 15 strategies and the progress row.
        assertEquals("header, 15 rows and the progress row", 17, list.getAdapter().getItemCount());

        // Position 16 is the progress row. Showing it loads the next page, and 21 is the header
        // plus all 20 strategies, with no progress row left.
        list.scrollToPosition(16);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // Position 20 is the last strategy.
        list.scrollToPosition(20);
        waitUntil(() -> "Scalping with Bollinger Bands | M5".equals(row(list.getChildCount() - 1)));
    }

    @Test
    public void serverDownShowsErrorAndRetryLoadsTheList() throws Exception {
        // The port is kept so the restarted server answers at the address the activity already
        // uses.
        int port = server.port();
        server.stop();
        start();
        waitUntil(() -> tabView(R.id.network_error_layout).isShown());
        // The joined text is the error message followed by the retry button's label.
        assertEquals("Connection error. Check your internet connection and try again. | Retry", texts(tabView(R.id.network_error_layout)));

        server = ContentServer.start(port);
        tabView(R.id.reload_network_button).performClick();
        waitForList("20", "Grid Trading System | D1");
        assertFalse(tabView(R.id.network_error_layout).isShown());
    }

    @Test
    public void noStrategiesShowsEmptyState() throws Exception {
        // An empty temporary file is handed to serve before the activity starts. The test then
        // expects the empty state instead of the list or an error.
        serve(folder.newFile().toPath());
        start();
        waitUntil(() -> tabView(R.id.empty_box).isShown());
        assertEquals("No strategies found", texts(tabView(R.id.empty_box)));
        assertFalse(list.isShown());
    }

    @Test
    public void searchShowsMatchesAndClearingShowsAllAgain() throws Exception {
        start();
        waitForList("20", "Grid Trading System | D1");

        search(activity, "Scalping");
        waitForList("5", "Asian Session Scalping | M5");
        // Six items are the header and five rows. There is no progress row, since five matches
        // fill less than one page of 15.
        assertEquals("header and 5 rows", 6, list.getAdapter().getItemCount());
        // Starts at 1 to skip the header. Each row is also the failure message, so a failing row
        // names itself.
        for (int i = 1; i < list.getChildCount(); i++) assertTrue(row(i), row(i).contains("Scalping"));

        // An empty query brings back the full unfiltered list.
        search(activity, "");
        waitForList("20", "Grid Trading System | D1");
    }

    @Test
    public void filterSortOrderAndTimeframeReachTheList() throws Exception {
        start();
        waitForList("20", "Grid Trading System | D1");

        // The filter button lives in the header row, child 0.
        list.getChildAt(0).findViewById(R.id.initFiltersButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_sort_by_profit).performClick();
        dialog.findViewById(R.id.radio_sort_type_asc).performClick();
        ((Spinner) dialog.findViewById(R.id.sort_timeframe_spinner)).setSelection(2);
        // The positive button applies the chosen sort field, order and timeframe.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the four M5 strategies, least profit first
        waitForList("4", "Tick Chart Scalping | M1");
        // The second strategy row, which together with the first shows the order the filter
        // applied.
        assertEquals("London Open Range | M5", row(2));
    }

    @Test
    public void refreshDropsTheAnswerToAnEarlierNextPageRequest() throws Exception {
        // The callbacks may run on another thread than the assertion, so a concurrent list
        // collects them.
        List<String> pages = new CopyOnWriteArrayList<>();
        StrategiesListInteractor interactor = new StrategiesListInteractor();
        interactor.setOutput(new IStrategiesListOutput() {
            @Override
            public void onItemsReceived(StrategiesResponseObject response, boolean isNextPage, boolean isLastPage) {
                pages.add((isNextPage ? "next " : "first ") + (response.getItems().isEmpty() ? "none" : response.getItems().get(0).getTitle()));
            }

            @Override
            public void onItemsFail(int title) {
                pages.add("fail");
            }
        });
        refreshDuringNextPage(pages, interactor::getItems, interactor::getNextPageItems);
        // Exactly three answers: the first page, the refreshed first page, and one next page. The
        // next-page answer requested before the refresh is not passed on.
        assertEquals(Arrays.asList("first Grid Trading System", "first Grid Trading System", "next Weekly Breakout"), pages);
    }

    @Test
    public void emptyNextPageRemovesTheProgressRow() throws Exception {
        start();
        waitForList("20", "Grid Trading System | D1");
        StrategiesRecyclerAdapter adapter = (StrategiesRecyclerAdapter) list.getAdapter();
        List<Integer> removed = new ArrayList<>();
        // Records where each removal starts, so the test can check that exactly one removal
        // happened and where.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });

        // With the progress row at position 16, an empty page removes only that row: 17 items
        // become 16, and the observer sees one removal starting at 16.
        adapter.addToList(new ArrayList<>());
        assertEquals(16, adapter.getItemCount());
        assertEquals(Collections.singletonList(16), removed);
    }

    @Test
    public void nextPageThatComesBeforeTheRefreshIsShownJoinsTheRefreshedList() throws Exception {
        start();
        waitForList("20", "Grid Trading System | D1");
        StrategiesRecyclerAdapter adapter = (StrategiesRecyclerAdapter) list.getAdapter();
        // The image URL points at the running server, so the added rows can load their images.
        String image = server.baseUrl() + "/images/1.png";

        // a refreshed first page and then a next page, both before the main thread shows either
        adapter.addAll(new ArrayList<>(Collections.singletonList(new StrategiesObject("31", "Refreshed", "H1", "", image))));
        // Called straight after addAll, so this page arrives before the refreshed list is shown.
        // The expected rows put it right after the refreshed item rather than dropping it or
        // joining it to the old list.
        adapter.addToList(new ArrayList<>(Collections.singletonList(new StrategiesObject("32", "Next", "H4", "", image))));
        // (the short list may then load more pages below them)
        waitUntil(() -> "Refreshed | H1".equals(row(1)) && "Next | H4".equals(row(2)));
    }
}
