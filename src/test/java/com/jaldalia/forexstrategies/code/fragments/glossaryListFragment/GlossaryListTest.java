/*
 * Checks MainActivity's glossary tab against the local server: a first page of 30 terms, a scroll
 * that loads the remaining 5, and search. It also checks two parts directly.
 * GlossaryListInteractor must drop a next-page answer requested before a refresh.
 * GlossaryRecyclerAdapter must show a page added while it holds no items. Each test gets a fresh
 * activity with the glossary tab selected and at least one row bound.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.StandInTest;
import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.code.adapters.GlossaryRecyclerAdapter;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListOutput;
import com.jaldalia.forexstrategies.code.objects.GlossaryObject;
import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The Glossary tab of MainActivity against the stand-in: 35 English terms, 30 a page.
 */
public class GlossaryListTest extends StandInTest {

    /**
     * Both fields are filled anew by openGlossaryTab before every test.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openGlossaryTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_INDEX_GLOSSARY).select();
        list = activity.findViewById(R.id.glossaryRecyclerView);
        // Waits until the list is visible and has bound a row, so each test starts with the first
        // page on screen.
        waitUntil(() -> list.isShown() && list.getChildCount() > 0);
    }

    private String row(int index) {
        return texts(list.getChildAt(index));
    }

    @Test
    public void firstPageThenScrollLoadsNextPage() throws Exception {
        assertEquals("Ask | The price at which the market sells a currency to you.", row(0));
        // 31 items are the 30 terms of the first page plus the progress row at the end.
        assertEquals("30 terms and the progress row", 31, list.getAdapter().getItemCount());

        // Position 30 is the progress row. Bringing it on screen triggers the next page, and the
        // total of 35 then leaves no progress row because no more pages remain.
        list.scrollToPosition(30);
        waitUntil(() -> list.getAdapter().getItemCount() == 35);
        list.scrollToPosition(34);
        // The last bound row is the last term served.
        waitUntil(() -> row(list.getChildCount() - 1).startsWith("Cross Rate | "));
    }

    @Test
    public void searchShowsMatchingTerms() throws Exception {
        search(activity, "pip");
        // Two items with no progress row, and both are bound, so the result fits in one page.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Pip | The smallest usual price step of a pair, 0.0001 for most pairs.", row(0));
        assertEquals("Scalping | A style of very short trades that aim for a few pips each.", row(1));
    }

    @Test
    public void refreshDropsTheAnswerToAnEarlierNextPageRequest() throws Exception {
        // The callbacks may run on another thread than the assertion, so a concurrent list
        // collects them.
        List<String> pages = new CopyOnWriteArrayList<>();
        GlossaryListInteractor interactor = new GlossaryListInteractor();
        interactor.setOutput(new IGlossaryListOutput() {
            @Override
            public void onItemsFail(int title) {
                pages.add("fail");
            }

            @Override
            public void onItemsReceived(GlossaryResponseObject body, boolean isNextPage, boolean isLastPage) {
                pages.add((isNextPage ? "next " : "first ") + (body.getItems().isEmpty() ? "none" : body.getItems().get(0).getTitle()));
            }
        });
        refreshDuringNextPage(pages, interactor::getItems, interactor::getNextPageItems);
        // Exactly three answers: the first page, the refreshed first page, and one next page. The
        // next-page answer requested before the refresh is not passed on.
        assertEquals(Arrays.asList("first Ask", "first Ask", "next Drawdown"), pages);
    }

    @Test
    public void pageAddedToAListWithNoItemsYetIsShown() throws Exception {
        // The adapter is built with null for its first two arguments and starts with no items.
        GlossaryRecyclerAdapter adapter = new GlossaryRecyclerAdapter(null, null, new CompositeDisposable());
        adapter.addToList(new ArrayList<>(Collections.singletonList(new GlossaryObject("Pip", "A price step."))));
        // Two items are the added term plus the progress row. The count is waited for rather than
        // read at once.
        waitUntil(() -> adapter.getItemCount() == 2);
    }
}
