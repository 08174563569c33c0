package com.jaldalia.forexstrategies;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.jaldalia.forexstrategies.code.utils.LFSmartUrlUtils;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the content server's stand-in before each test and points the app at it; the router's
 * cached domains are cleared so that each test asks the router again.
 */
public abstract class StandInTest extends AppTest {

    protected ContentServer server;

    @Before
    public void startStandIn() throws Exception {
        // The server starts first, so the properties point at it before any domain lookup.
        serve(Paths.get(ContentServer.DEFAULT_DATA));
        // Cached domains would otherwise keep an earlier test's server address.
        setStatic(LFSmartUrlUtils.class, "actualDomain", null);
        setStatic(LFSmartUrlUtils.class, "localDomain", null);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Serves the given data file instead, for the interactors built from now on. */
    protected void serve(Path data) throws Exception {
        if (server != null) server.stop();
        // Port 0 lets the system pick a free port. baseUrl then carries that port.
        server = ContentServer.start(0, data);
        // Interactors read these properties when built, so ones built earlier keep the old server.
        System.setProperty("api.url", server.baseUrl());
        System.setProperty("router.url", server.baseUrl() + "/router");
    }

    /**
     * Drives a list interactor whose output adds one entry to pages for each answer: the first
     * page, then the next page and, before it has come, the first page again (as a pull to refresh
     * does), then the next page once more; then waits a little for any late answer.
     */
    protected static void refreshDuringNextPage(List<String> pages, Runnable getItems, Runnable getNextPageItems) throws InterruptedException {
        getItems.run();
        waitUntil(() -> pages.size() == 1);
        getNextPageItems.run();
        // Runs before the next page has answered, as a pull to refresh would.
        getItems.run();
        waitUntil(() -> pages.size() >= 2);
        getNextPageItems.run();
        waitUntil(() -> pages.size() >= 3);
        // A late or duplicate answer would add an entry to pages during this pause, for the caller
        // to check.
        Thread.sleep(300);
    }

    /** Submits a query in the toolbar's SearchView, as the keyboard's search key does. */
    protected static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.strategiesSearch).getActionView()).setQuery(query, true);
    }

    /** The texts a view shows, in order, joined by " | ". */
    protected static String texts(View view) {
        // A TextView gives its text even when hidden. Groups count only when visible, and empty
        // texts are skipped so separators never double.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        return texts.toString();
    }
}
