/*
 * Seeds the favourites database through DBStorageManager and checks MainActivity's favourites tab.
 * Rows are listed in the order the test expects, last stored first. A row click starts
 * StrategyInfoActivity with the item id and the serialized StrategiesObject. Resuming after a new
 * insert reloads the list, and the toolbar search filters rows or shows the empty box when nothing
 * matches.
 */
package com.jaldalia.forexstrategies.code.fragments.favoritesListFragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.AppTest;
import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.activity.MainActivity;
import com.jaldalia.forexstrategies.activity.StrategyInfoActivity;
import com.jaldalia.forexstrategies.code.DBStorageManager;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesListViewTest extends AppTest {

    private static void store(String id, String title) {
        // A fresh manager for each insert, closed right after, so the activity opens its own
        // connection to the stored rows.
        DBStorageManager db = new DBStorageManager();
        db.insertStrategy(new StrategiesObject(id, title, "H1", "2020-01-01", "http://127.0.0.1:1/" + id + ".png"));
        db.closeDb();
    }

    /**
     * Gives the titles of the bound rows in screen order, each followed by ';', or an empty string
     * when no rows are bound.
     */
    private static String shownTitles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        // Measuring and laying out at a fixed 480x800 makes the RecyclerView bind child views for
        // its current adapter contents, so the titles reflect the data at the moment of the call.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void listsReloadsSearchesAndOpensStoredStrategies() throws Exception {
        store("7", "Scalping M5");
        store("9", "Trend H4");
        PreferencesManager preferences = new PreferencesManager();
        // Set and committed before the activity is built, so it is read at launch. The test then
        // expects the favourites list to be the one on screen.
        preferences.setString("default_tab_preference", "0");
        preferences.commitAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        waitUntil(() -> shownTitles(activity).equals("Trend H4;Scalping M5;"));

        // a row opens the strategy screen with its id and object
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        // Child 1 is the second row, "Scalping M5", whose id is 7.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrategyInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("itemId"));
        assertEquals("Scalping M5", ((StrategiesObject) started.getSerializableExtra("strategiesItem")).getTitle());

        // back from elsewhere: the list is read again
        controller.pause();
        store("11", "Breakout D1");
        // Pausing and resuming with a new row stored in between shows that resume reads the
        // database again rather than reusing the old list.
        controller.resume();
        waitUntil(() -> shownTitles(activity).equals("Breakout D1;Trend H4;Scalping M5;"));

        // the toolbar search filters the stored rows; no match shows the empty state
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.strategiesSearch).getActionView();
        // Submitting the lowercase "trend" matches "Trend H4", so the filter ignores case.
        search.setQuery("trend", true);
        waitUntil(() -> shownTitles(activity).equals("Trend H4;"));
        search.setQuery("nothing like it", true);
        // A query with no match shows favorites_box and hides favoritesLayout.
        waitUntil(() -> activity.findViewById(R.id.favorites_box).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.favoritesLayout).getVisibility());
    }
}
